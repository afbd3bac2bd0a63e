/*
 * Static helpers for AES-ECB decryption of byte arrays and for calling a static method by name
 * through reflection. Decryption reports failure by returning null, while a reflective call
 * rethrows any failure unchecked, without wrapping it.
 */
package app.stream;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 反射调用帮助类
 */
public class ReflectUtil {
	/**
	 * AES Key 位数只能是 128 位
	 * AES解密
	 *
	 * @param srcData 待解密的字节数组
	 * @param key     解密密钥
	 * @return byte[]
	 */
	public static byte[] aesDecrypt(byte[] srcData, byte[] key) {
		byte[] data = null;
		if (srcData != null && key != null) {
			// The key is fitted to 16 bytes: a shorter key is zero-padded and a longer one
			// truncated. A 10-byte key gets six trailing zeros, and a 20-byte key uses only its
			// first 16 bytes.
			if(key.length != 16) {
				byte[] realKeyBytes = new byte[16];
				for (int i = 0; i < realKeyBytes.length; i++) {
					if (i < key.length) {
						realKeyBytes[i] = key[i];
					} else {
						realKeyBytes[i] = 0;
					}
				}
				key = realKeyBytes;
			}
			try {
				//构造AES的Cipher实例
				Cipher decryptCipher = Cipher.getInstance(String.format("%s/%s/%s", "AES", "ECB", "PKCS5Padding"));
				decryptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
				// doFinal strips the PKCS5 padding; a wrong key or corrupt input usually throws
				// here, the stack trace is printed and data stays null.
				data = decryptCipher.doFinal(srcData);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static Object invokeMethod(Object obj, Class clazz, String methodName, Object[] parameters) {
		if(clazz == null) {
			Log.w("xj_helper", "ReflectUtil: Class parameter cannot be empty");
			return null;
		}
		if(methodName.trim().length() == 0) {
			Log.w("xj_helper", "ReflectUtil: Method name cannot be empty");
			return null;
		}
		// Parameter types are inferred from runtime values. Boxed primitives map to primitive
		// types, and Application, Activity, Context, Map and List map to those types, so the
		// target method must declare exactly them. A null parameter throws NullPointerException at
		// getClass.
		Class[] classes = new Class[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			Object object = parameters[i];
			if (object instanceof Application) {
				classes[i] = Application.class;
			} else if (object instanceof Activity) {
				classes[i] = Activity.class;
			} else if (object instanceof Context) {
				classes[i] = Context.class;
			} else if (object instanceof Boolean) {
				classes[i] = boolean.class;
			} else if (object instanceof Byte) {
				classes[i] = byte.class;
			} else if (object instanceof Short) {
				classes[i] = short.class;
			} else if (object instanceof Integer) {
				classes[i] = int.class;
			} else if (object instanceof Long) {
				classes[i] = long.class;
			} else if (object instanceof Float) {
				classes[i] = float.class;
			} else if (object instanceof Double) {
				classes[i] = double.class;
			} else if (object instanceof Character) {
				classes[i] = char.class;
			} else if (object instanceof Map) {
				classes[i] = Map.class;
			} else if (object instanceof List) {
				classes[i] = List.class;
			} else {
				classes[i] = object.getClass();
			}
		}
		try {
			Method method = clazz.getMethod(methodName, classes);
			// The method is invoked with a null receiver, so it must be static, or invoke throws
			// NullPointerException.
			return method.invoke(null, parameters);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * The cast to the type variable is erased at runtime, so checked exceptions such as
	 * InvocationTargetException leave invokeMethod undeclared and unwrapped; the RuntimeException
	 * return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T)throwable;
	}

}
