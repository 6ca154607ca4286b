// Engine stand-in: libGDX's Texture (obfuscated "g"). It keeps the file it was loaded from and
// holds no pixels; nothing is drawn.
package com.badlogic.gdx.graphics;

public class g {
	public final String path;

	public g(String path) {
		this.path = path;
	}

	/** setFilter: drawing is not done here, so the filter is not kept. */
	public void a(b minFilter, b magFilter) {
	}
}
