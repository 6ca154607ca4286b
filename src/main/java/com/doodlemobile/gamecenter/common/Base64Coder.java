/*
 * Wraps java.util.Base64's basic encoder and decoder; decode throws IllegalArgumentException on
 * malformed text.
 */
package com.doodlemobile.gamecenter.common;

import java.util.Base64;

public final class Base64Coder {
	public static byte[] encode(byte[] in) {
		return Base64.getEncoder().encode(in);
	}

	public static byte[] decode(String in) {
		return Base64.getDecoder().decode(in);
	}
}
