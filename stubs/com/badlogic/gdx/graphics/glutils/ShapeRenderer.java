// Engine stand-in: libGDX's ShapeRenderer, whose real class needs a GL context. A plain stand-in,
// not a renderer: every call does nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

public class ShapeRenderer {
	public void setProjectionMatrix(Matrix4 projection) {
	}

	public void begin(ShapeType shapeType) {
	}

	/** The colour's alpha; the colour stays black. */
	public void setColor(float alpha) {
	}

	/** Fills the whole world. */
	public void filledRect() {
	}

	public void end() {
	}

	public void dispose() {
	}

	public enum ShapeType {
		FilledRectangle
	}
}
