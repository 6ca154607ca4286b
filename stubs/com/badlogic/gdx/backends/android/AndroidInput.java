// Engine stand-in: libGDX's Android input (the type of Gdx.input). It keeps the registered
// InputProcessor and whether the game asked for the BACK key.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.InputProcessor;

public class AndroidInput {
	InputProcessor processor;
	boolean catchBack;

	/** As setCatchBackKey(true). */
	public void setCatchBackKey() {
		catchBack = true;
	}

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}
}
