// Engine stand-in: libGDX's ShapeRenderer (obfuscated "j"). A plain stand-in, not a renderer:
// every call does nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

public class j {
	public j(byte unused) {
	}

	/** setProjectionMatrix */
	public void a(Matrix4 projection) {
	}

	/** begin(shapeType) */
	public void a(n shapeType) {
	}

	/** setColor(0, 0, 0, alpha) */
	public void a(float alpha) {
	}

	/** filledRect over the whole world */
	public void a() {
	}

	/** end */
	public void b() {
	}

	/** dispose */
	public void c() {
	}
}
