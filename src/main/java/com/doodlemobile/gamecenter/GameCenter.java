package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.Log;

/** What the client tells its servers about this game, and its event log. */
public final class GameCenter {
	static Context context = null;

	public static String getPackageId() {
		return context.getPackageName();
	}

	public static int getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}

	public static void trackEvent(String packageId, String action, String label) {
		Log.i("GameCenter", label + " " + action + ": " + packageId);
	}
}
