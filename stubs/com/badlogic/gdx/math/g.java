// Engine stand-in: libGDX's Vector3 (obfuscated "g"), with the members the game calls.
package com.badlogic.gdx.math;

public class g {
	public float a, b, c;

	/** set(x, y, z) */
	public g a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}

	/** set(other) */
	public g a(g other) {
		return a(other.a, other.b, other.c);
	}
}
