// Engine stand-in: libGDX's Gdx, the static handles the game reads. The Android backend stand-in
// fills them in initializeForView.
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GLCommon;

public class Gdx {
	public static AndroidGraphics graphics;
	public static AndroidInput input;
	public static GLCommon gl;
}
