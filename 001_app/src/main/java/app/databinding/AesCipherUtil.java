/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, keyed from keyHex
 * whatever key the caller passes. Ciphertext travels as uppercase hex: encryptAes turns cipher
 * bytes into text through toHexString and byteAppend16, and decryptAes parses that text back with
 * hexToBytes before deciphering. Every exception in either method is caught, and the method then
 * returns null.
 */
package app.databinding;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {

    // AES 密钥，32 个十六进制字符
    public static byte[] keyHex = {'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0'};

    /**
     * AES 解密，密文为十六进制字符串；传入的 key 不参与运算，使用内置密钥
     */
    public static String decryptAes(String base64Key, String base64Msg) {
        byte[] keyBytes, aesKeyBytes;
        try {
            keyBytes = base64Key.getBytes();
            keyBytes = new String(keyHex, 0, 32).getBytes();
            aesKeyBytes = hexToBytes(new String(keyBytes));
            byte[] baseMessage = hexToBytes(base64Msg);
            SecretKeySpec secretKey = new SecretKeySpec(aesKeyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is a new block-size array built the same way in both methods, so text from
            // encryptAes decrypts here.
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] decrypt = cipher.doFinal(baseMessage);
            // Bytes become a String in the platform default charset, the same charset encryptAes
            // used with getBytes.
            return new String(decrypt);
        } catch (Exception e) {

        }
        return null;
    }

    public static byte[] hexToBytes(String hex) {
        int rate = 2;
        // Length is halved with integer division, so an odd trailing character is dropped; e.g.
        // "0AFF" gives {10, -1}, since byteValue keeps the low 8 bits of 255, and a non-hex pair
        // throws NumberFormatException.
        byte[] value = new byte[hex.length() / rate];
        for (int i = 0; i < value.length; i++) {
            value[i] = Integer.valueOf(hex.substring(i * rate, (i + 1) * rate), 16).byteValue();
        }
        return value;
    }

    /**
     * AES 加密，返回十六进制字符串；传入的 key 不参与运算，使用内置密钥
     */
    public static String encryptAes(String base64Key, String base64Msg) {
        byte[] keyBytes, aesKeyBytes;
        byte[] encodeBytes = null;
        try {
            keyBytes = base64Key.getBytes();
            keyBytes = new String(keyHex, 0, 32).getBytes();
            aesKeyBytes = hexToBytes(new String(keyBytes));

            byte[] baseMessage = base64Msg.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(aesKeyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            encodeBytes = cipher.doFinal(baseMessage);
        } catch (Exception e) {

        }
        if (encodeBytes != null) {
            return toHexString(encodeBytes);
        }
        return null;
    }

    private static String toHexString(byte[] buf) {
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            byteAppend16(result, buf[i]);
        }
        return result.toString();
    }

    private static void byteAppend16(StringBuffer sb, byte b) {
        String hex = "0123456789ABCDEF";
        // b is sign-extended, but masking with 0x0f keeps one nibble each time; e.g. (byte) 0xAB
        // is -85, so -85 >> 4 is -6, -6 & 0x0f is 10 ('A'), and -85 & 0x0f is 11 ('B').
        int bint = b;
        sb.append(hex.charAt((bint >> 4) & 0x0f)).append(hex.charAt(bint & 0x0f));
    }
}
