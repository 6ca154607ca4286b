// Engine stand-in: libGDX's OrthographicCamera, whose real class reads the view size through the
// GL backend. It does the real maths the touch handlers need: a y-down world of 480x800 seen
// through the whole view.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
	public final Vector3 position = new Vector3();
	/** Only handed to the batches, which draw nothing. */
	public final Matrix4 combined = new Matrix4();
	private float viewportWidth, viewportHeight;

	/** As setToOrtho(true, 480, 800): y grows downwards. */
	public void setToOrtho() {
		viewportWidth = 480;
		viewportHeight = 800;
		position.set(viewportWidth / 2, viewportHeight / 2, 0);
	}

	public void update() {
	}

	/** View pixels (y down) into world units, in place. */
	public Vector3 unproject(Vector3 screen) {
		screen.x = (screen.x / Gdx.graphics.getWidth() - 0.5f) * viewportWidth + position.x;
		screen.y = (screen.y / Gdx.graphics.getHeight() - 0.5f) * viewportHeight + position.y;
		return screen;
	}
}
