package com.doodlemobile.gamecenter;

import android.app.Activity;

import com.doodlemobile.gamecenter.common.GlobalPreferences;

/**
 * The game's start and stop calls into the game center client: start runs at launch and hands the
 * client its context, stop runs when the game stops.
 */
public final class GameCenterClient {
	public static void start(Activity activity) {
		GameCenter.context = activity.getApplicationContext();
		new GlobalPreferences(activity);
	}

	// The client keeps nothing open between start and stop, so there is nothing to close here.
	public static void stop() {
	}
}
