// Engine stand-in: libGDX's Android backend. An Activity that runs the game's ApplicationListener
// on the main looper: create and resize once its view has a size, render every frame, pause,
// resume and dispose with the activity, and touches and BACK to the registered InputProcessor.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;

public class AndroidApplication extends Activity {
	private AndroidGraphics graphics;

	public View initializeForView(ApplicationListener listener) {
		graphics = new AndroidGraphics(this, listener);
		Gdx.graphics = graphics;
		Gdx.input = new AndroidInput();
		Gdx.gl = new GLCommon();
		return graphics;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Gdx.input != null && Gdx.input.catchBack) {
			if (Gdx.input.processor != null)
				Gdx.input.processor.keyDown(Input.Keys.BACK);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (graphics != null)
			graphics.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (graphics != null)
			graphics.resume();
	}

	@Override
	protected void onDestroy() {
		if (graphics != null)
			graphics.dispose();
		super.onDestroy();
	}
}
