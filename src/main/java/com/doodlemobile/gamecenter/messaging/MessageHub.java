package com.doodlemobile.gamecenter.messaging;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;

/** Decides what the client may promote, and posts its status to a handler (StatusPoster). */
public final class MessageHub {
	static boolean ready = false;
	static final Config config = new Config();
	static Handler handler = null;
	int status = 0;

	/** A game is promoted only where it is not installed yet. */
	public static boolean canPromote(Activity activity, String packageId) {
		try {
			activity.getPackageManager().getPackageInfo(packageId, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	static boolean isReady() {
		return handler != null;
	}

	static boolean checkConfig(boolean ready, boolean enabled) {
		return ready && enabled;
	}

	static final class Config {
		boolean value = false;
	}
}
