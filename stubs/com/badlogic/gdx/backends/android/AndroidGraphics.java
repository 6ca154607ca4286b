// Engine stand-in: libGDX's Android graphics, as the plain View the game is drawn into. It draws
// nothing; it runs the listener's frame loop on the main looper (so a test's clock drives it) and
// hands touches to the registered InputProcessor in view pixels.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Gdx;

/**
 * Drives the listener from the main looper, rendering every 16 ms, where libGDX uses its own GL
 * thread; pause, resume and dispose stop or restart that loop.
 */
public class AndroidGraphics extends View implements Runnable {
	private static final long FRAME_MILLIS = 16;
	private final ApplicationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean created, paused, running;
	private long lastFrame;
	private float deltaTime;

	AndroidGraphics(Context context, ApplicationListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (width == 0 || height == 0)
			return;
		if (!created) {
			created = true;
			listener.create();
		}
		listener.resize(width, height);
		start();
	}

	private void start() {
		if (running || paused || !created)
			return;
		running = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(this, FRAME_MILLIS);
	}

	@Override
	public void run() {
		if (!running)
			return;
		long now = SystemClock.uptimeMillis();
		deltaTime = (now - lastFrame) / 1000f;
		lastFrame = now;
		listener.render();
		handler.postDelayed(this, FRAME_MILLIS);
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	void pause() {
		paused = true;
		running = false;
		handler.removeCallbacks(this);
		if (created)
			listener.pause();
	}

	void resume() {
		if (!paused)
			return;
		paused = false;
		if (created)
			listener.resume();
		start();
	}

	void dispose() {
		running = false;
		handler.removeCallbacks(this);
		if (created)
			listener.dispose();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputProcessor processor = Gdx.input.processor;
		if (processor == null)
			return true;
		int index = event.getActionIndex();
		int pointer = event.getPointerId(index);
		int x = (int) event.getX(index), y = (int) event.getY(index);
		// Touches go straight to the processor on the UI thread, where libGDX queues them for its
		// render thread.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			processor.touchDown(x, y, pointer, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			processor.touchUp(x, y, pointer, 0);
			break;
		}
		return true;
	}
}
