// Engine stand-in: libGDX's Texture.TextureFilter (obfuscated "b").
package com.badlogic.gdx.graphics;

public enum b {
	Linear
}
