/*
 * Integer result codes: one marks success, zero marks failure.
 */
package com.doodlemobile.gamecenter.util;

public final class Constants {
	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;
}
