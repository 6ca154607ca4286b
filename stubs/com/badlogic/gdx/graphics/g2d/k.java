// Engine stand-in: libGDX's TextureRegion (obfuscated "k"): a rectangle of a texture. Its size
// sets the drawn size and, through the buttons, the hit areas.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g;

public class k {
	public final g texture;
	final int x, y, width, height;

	public k(g texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public k(k region) {
		this(region.texture, region.x, region.y, region.width, region.height);
	}

	/** TextureRegion(region, x, y, width, height): a part of region, x and y counted from its corner. */
	public k(k region, int x, int y, int width, int height) {
		this(region.texture, region.x + x, region.y + y, width, height);
	}

	/** getRegionWidth */
	public int b() {
		return width;
	}

	/** getRegionHeight */
	public int c() {
		return height;
	}
}
