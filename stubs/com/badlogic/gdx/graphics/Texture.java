// Engine stand-in: libGDX's Texture, whose real class needs a GL context. It keeps the file it was
// loaded from and holds no pixels; nothing is drawn.
package com.badlogic.gdx.graphics;

public class Texture {
	public final String path;

	public Texture(String path) {
		this.path = path;
	}

	/** Drawing is not done here, so the filter is not kept. */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public enum TextureFilter {
		Linear
	}
}
