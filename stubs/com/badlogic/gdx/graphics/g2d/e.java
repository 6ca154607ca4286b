// Engine stand-in: libGDX's SpriteBatch (obfuscated "e"). A plain stand-in, not a renderer: every
// call does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.math.Matrix4;

public class e {
	/** maxSpritesInBatch */
	public int a_4;

	public e(byte unused) {
	}

	/** begin */
	public void a() {
	}

	/** end */
	public void b() {
	}

	/** disableBlending */
	public void c() {
	}

	/** enableBlending */
	public void d() {
	}

	/** setProjectionMatrix */
	public void a(Matrix4 projection) {
	}

	/** setColor(1, 1, 1, alpha) */
	public void a(float alpha) {
	}

	/** draw(region, x, y, width, height) */
	public void a(k region, float x, float y, float width, float height) {
	}

	/** draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, false, true) */
	public void a(g texture, float x, float y, float width, float height, int srcX, int srcY,
			int srcWidth, int srcHeight) {
	}
}
