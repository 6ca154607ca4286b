// Engine stand-in: libGDX's ShapeRenderer.ShapeType (obfuscated "n").
package com.badlogic.gdx.graphics.glutils;

public enum n {
	FilledRectangle
}
