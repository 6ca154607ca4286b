package com.xs.monsterwar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.levelscreen.LevelScreen;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a player does: starts MonsterWarActivity in Robolectric, runs its frame loop
 * by advancing the main looper clock, touches the game view at 480x800 world coordinates,
 * presses BACK and reads the current screen.
 */
public final class GameDriver {
	public ActivityController<MonsterWarActivity> controller;
	public MonsterWarActivity activity;

	/**
	 * Starts the activity as a new process does (the level screen opens on the first world) and
	 * runs the frames the main menu needs to come up.
	 */
	public GameDriver() {
		LevelScreen.currentWorld = 0;
		start();
	}

	private void start() {
		controller = Robolectric.buildActivity(MonsterWarActivity.class).setup();
		activity = controller.get();
		frames(25);
	}

	/** Runs n frames of 16 ms. */
	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		return this;
	}

	/** The current screen of the game. */
	@SuppressWarnings("unchecked")
	public <T> T screen() {
		return (T) SoundPlayer.game.currentScreen;
	}

	private GameDriver touch(int action, float x, float y) {
		View view = Gdx.graphics;
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x * view.getWidth() / 480f,
				at[1] + y * view.getHeight() / 800f, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
		return frames(1);
	}

	public GameDriver press(float x, float y) {
		return touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public GameDriver drag(float x, float y) {
		return touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public GameDriver release(float x, float y) {
		return touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Presses and releases at one point, then runs a frame. */
	public GameDriver tap(float x, float y) {
		return press(x, y).release(x, y);
	}

	public GameDriver back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(1);
	}

	/** Destroys the activity, as the system does, and starts it again in the same process. */
	public GameDriver restart() {
		controller.pause().stop().destroy();
		start();
		return this;
	}
}
