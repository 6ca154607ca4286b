package com.doodlemobile.gamecenter.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Turns a cache key such as an image link into a file name: the MD5 of its bytes in hex. */
public final class KeyEncoder {
	public static char[] encode(byte[] key) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(key))).toCharArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
