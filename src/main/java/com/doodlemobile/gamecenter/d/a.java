package com.doodlemobile.gamecenter.d;

import com.doodlemobile.gamecenter.fullscreen.FullScreenAd;

/** Whether the full-screen ad is up, so that BACK closes it first. */
public final class a {
	public static boolean a() {
		return FullScreenAd.isShowing();
	}
}
