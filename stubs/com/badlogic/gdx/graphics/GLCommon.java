// Engine stand-in: libGDX's GL handle (GLCommon, the type of Gdx.gl). A plain stand-in, not a
// renderer: every call does nothing.
package com.badlogic.gdx.graphics;

public class GLCommon {
	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glClear(int mask) {
	}

	public void glEnable(int cap) {
	}

	public void glBlendFunc(int sfactor, int dfactor) {
	}
}
