/*
 * Entry point and shared state for the full-screen ad. show and showLong reset one static
 * instance, stamp lastShowTime and post a PrepareTask to the worker thread's looper. PrepareTask
 * signals ReadyHandler, which wakes TimerHandler; TimerHandler waits out delaySeconds from
 * lastShowTime before AdCheckHandler attaches the view, and DismissHandler is scheduled to close
 * it. The handlers read and write the package-private fields directly, so instance and isShowing
 * are the state they share. dismiss drops the instance, so the next start builds a fresh one.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.doodlemobile.gamecenter.net.NetworkChecker;
import com.doodlemobile.gamecenter.util.Constants;
import com.doodlemobile.gamecenter.worker.WorkerThread;

public final class FullScreenAd {
	static long lastShowTime = 0;
	static boolean isShowing = false;
	/**
	 * Every handler checks this for null first, because dismiss may clear it between their
	 * messages.
	 */
	static FullScreenAd instance = null;
	static Handler timerHandler = null;
	static Handler checkHandler = null;
	static Handler dismissHandler = null;
	int showSeconds = 10;
	Activity activity = null;
	FullScreenImageLoader imageLoader = null;
	FullScreenGame adInfo = null;
	AdView adView = null;
	DisplayMetrics metrics = null;
	/**
	 * Seconds after lastShowTime before the ad may appear; start sets it to 1.
	 */
	int delaySeconds = 5;
	boolean paused = false;
	boolean needsFetch = true;

	private boolean landscape = false;
	private Context context = null;
	int status = Constants.FAILURE;
	ReadyHandler prepareHandler = null;

	static {
		// Created without a Looper, these handlers bind to the Looper of the thread that first
		// loads this class, so that thread must have one, and it must be the UI thread because
		// they change views.
		timerHandler = new TimerHandler();
		checkHandler = new AdCheckHandler();
		dismissHandler = new DismissHandler();
	}

	public static void show(Context activity) {
		FullScreenAd.start(activity, 10);
	}

	/**
	 * With no network nothing is scheduled and only a warning is logged. A context that is not an
	 * Activity fails the cast below; the exception is caught and printed, and no task is posted.
	 */
	private static void start(Context activity, int showSeconds) {
		if (NetworkChecker.isNetworkAvailable(activity)) {
			FullScreenAd.lastShowTime = System.currentTimeMillis();
			FullScreenAd.isShowing = false;
			try {
				if (instance == null) {
					instance = new FullScreenAd();
					instance.imageLoader = new FullScreenImageLoader(activity);
				}
				if (instance != null) {
					instance.showSeconds = showSeconds;
					// Starting paused makes TimerHandler take its countdown branch first instead
					// of showing at once.
					instance.paused = true;
					instance.delaySeconds = 1;
					// Forces PrepareTask to ask the server for ad info again on every start.
					instance.needsFetch = true;
					instance.activity = (Activity) activity;
					instance.setScreenMetrics(instance.activity);
					// A new ReadyHandler on the worker thread's looper keeps the network and
					// decode work in PrepareTask off the caller's thread.
					instance.prepareHandler = new ReadyHandler(WorkerThread.getInstance().getLooper());
					instance.prepareHandler.post(new PrepareTask(instance));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.w("FullScreen", "no network to download fullscreen image");
		}
	}

	public static boolean isShowing() {
		return isShowing;
	}

	/**
	 * Returns true only when Back was consumed to close a visible overlay, so the caller should
	 * then skip its own Back handling.
	 */
	public static boolean onBackPressed(int keycode) {
		try {
			if (keycode == KeyEvent.KEYCODE_BACK && instance != null && instance.adView != null && instance.adView.getVisibility() == View.VISIBLE) {
				// 12321 asks the dismiss handler to close the ad
				dismissHandler.sendEmptyMessage(12321);
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static void showLong(Context activity) {
		FullScreenAd.start(activity, 30);
	}

	public static boolean isLandscape() {
		// Reports the orientation found by the latest start and needs a live instance.
		return instance.landscape;
	}

	public static void markShown() {
		isShowing = true;
	}

	public static void dismiss() {
		try {
			isShowing = false;
			// Each branch clears the instance; the first two also hide the view, whichever
			// visibility it had.
			if (FullScreenAd.instance != null && FullScreenAd.instance.adView != null && FullScreenAd.instance.adView.getVisibility() == View.VISIBLE) {
				FullScreenAd.instance.adView.setVisibility(View.GONE);
				FullScreenAd.instance = null;
				System.gc();
				return;
			}
			if (FullScreenAd.instance != null && FullScreenAd.instance.adView != null) {
				FullScreenAd.instance.adView.setVisibility(View.GONE);
				FullScreenAd.instance = null;
				System.gc();
				return;
			}
			if (FullScreenAd.instance != null) {
				FullScreenAd.instance = null;
				System.gc();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setScreenMetrics(Activity activity) {
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Only a width strictly greater than the height counts as landscape, so a square
			// display stays portrait.
			if (metrics.widthPixels > metrics.heightPixels) {
				this.landscape = true;
			}
			this.metrics = metrics;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
