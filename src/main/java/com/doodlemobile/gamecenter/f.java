package com.doodlemobile.gamecenter;

import android.app.Activity;

import com.doodlemobile.gamecenter.common.GlobalPreferences;

/**
 * The game's start and stop calls into the game center client: a runs at start and hands the
 * client its context, g runs when the game stops.
 */
public final class f {
	public static void a(Activity activity) {
		GameCenter.context = activity.getApplicationContext();
		new GlobalPreferences(activity);
	}

	// The client keeps nothing open between a and g, so there is nothing to close here.
	public static void g() {
	}
}
