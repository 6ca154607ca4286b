package com.doodlemobile.gamecenter.fullscreen;

import android.app.Activity;

/** The game's calls into the full-screen ad: a shows it, c keeps it off this time, d closes it. */
public final class a {
	public static void a(Activity activity) {
		FullScreenAd.show(activity);
	}

	public static void c() {
		FullScreenAd.markShown();
	}

	public static void d() {
		FullScreenAd.dismiss();
	}
}
