// Engine stand-in: libGDX's OrthographicCamera (obfuscated "o"). It does the real maths the touch
// handlers need: a y-down world of 480x800 seen through the whole view.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.h;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.g;

public class o {
	/** position */
	public final g a = new g();
	/** combined; only handed to the batches, which draw nothing. */
	public final Matrix4 f = new Matrix4();
	private float viewportWidth, viewportHeight;

	/** setToOrtho(true, 480, 800): y grows downwards. */
	public void b() {
		viewportWidth = 480;
		viewportHeight = 800;
		a.a(viewportWidth / 2, viewportHeight / 2, 0);
	}

	/** update */
	public void a() {
	}

	/** unproject: view pixels (y down) into world units, in place. */
	public g a(g screen) {
		screen.a = (screen.a / h.b.getWidth() - 0.5f) * viewportWidth + a.a;
		screen.b = (screen.b / h.b.getHeight() - 0.5f) * viewportHeight + a.b;
		return screen;
	}
}
