// Engine stand-in: libGDX's SpriteBatch, whose real class needs a GL context. A plain stand-in,
// not a renderer: every call does nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
	public int maxSpritesInBatch;

	public void begin() {
	}

	public void end() {
	}

	public void disableBlending() {
	}

	public void enableBlending() {
	}

	public void setProjectionMatrix(Matrix4 projection) {
	}

	/** The tint's alpha; the tint stays white. */
	public void setColor(float alpha) {
	}

	public void draw(TextureRegion region, float x, float y, float width, float height) {
	}

	/** Draws a part of the texture, flipped in y for the y-down camera. */
	public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
			int srcWidth, int srcHeight) {
	}
}
