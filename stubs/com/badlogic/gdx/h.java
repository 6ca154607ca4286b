// Engine stand-in: libGDX's Gdx (obfuscated "h"), the static handles the game reads. The
// Android backend stand-in fills them in initializeForView.
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.n;

public class h {
	public static AndroidGraphics b;
	public static AndroidInput d;
	public static n f;
}
