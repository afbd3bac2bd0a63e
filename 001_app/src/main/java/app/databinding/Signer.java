package app.databinding;

/**
 * Signs module-check requests: HashUtil.hash (MD5 hex) of the text followed by the module
 * server's key. The key is kept only as its character codes; the server checks with the same.
 */
public final class Signer {
    public static final int[] keyCodes = {68, 84, 49, 104, 116, 111, 106, 81, 57, 83, 53, 103, 104, 83, 51, 104};

    public static String sign(String text) {
        StringBuilder builder = new StringBuilder(text);
        // The key goes after the text, never before; the server must join them in the same order.
        for (int code : keyCodes) {
            builder.append((char) code);
        }
        return HashUtil.hash(builder.toString());
    }
}
