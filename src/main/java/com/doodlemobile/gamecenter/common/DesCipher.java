/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding under one fixed key built
 * when the class loads. encrypt turns UTF-8 text into Base64 ciphertext and decrypt undoes those
 * steps. Any failure is printed and reported as an empty string.
 */
package com.doodlemobile.gamecenter.common;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
	private static Key key = buildKey("DES_KEY_PLACEHOLDER");

	public static String encrypt(String text) {
		try {
			// Any exception along the way, including one from a null input, gives an empty string
			// rather than a throw.
			return new String(Base64Coder.encode(encryptBytes(text.getBytes("UTF8"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private static byte[] encryptBytes(byte[] in) {
		byte[] out = null;
		try {
			// A new Cipher is made on each call, so no cipher state is kept between calls.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			out = cipher.doFinal(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static String decrypt(String text) {
		try {
			return new String(decryptBytes(Base64Coder.decode(text)), "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private static byte[] decryptBytes(byte[] in) {
		byte[] out = null;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			out = cipher.doFinal(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
	
	// DES uses only the first 8 bytes of the key string, zero-padded if shorter
	private static Key buildKey(String keyString) {
		Key k = null;
		try {
			// getBytes here uses the platform default charset, unlike the UTF-8 encoding of the
			// text itself.
			byte[] b = keyString.getBytes();
			byte[] des = new byte[8];
			for (int i = 0; i < b.length; i++) {
				if (i < des.length)
					des[i] = b[i];
				else
					break;
			}
			k = new SecretKeySpec(des, "DES");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return k;
	}
}
