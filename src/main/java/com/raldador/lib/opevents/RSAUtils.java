package com.raldador.lib.opevents;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Despite the name, the requests are encrypted with DES (ECB, PKCS5 padding; the key's first 8 bytes). */
public class RSAUtils {
	public static byte[] desCrypto(byte[] data, String key) throws Exception {
		// A key shorter than 8 UTF-8 bytes makes DESKeySpec throw InvalidKeyException.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// PKCS5 padding always adds 1 to 8 bytes: 13 bytes encrypt to 16, and 16 bytes to 24.
		return cipher.doFinal(data);
	}
}
