// Ad SDK stand-in: the banner, interstitial, more-games and rate calls. It shows nothing and keeps
// the name of each call in calls, so that a test can see it reached.
package com.gamemenu.engine;

import java.util.ArrayList;
import java.util.List;

public class SDK {
	public static final List<String> calls = new ArrayList<String>();

	public static void onShowInteristitial() {
		calls.add("onShowInteristitial");
	}

	public static void onShowBanner() {
		calls.add("onShowBanner");
	}

	public static void onHideBanner() {
		calls.add("onHideBanner");
	}

	public static void onShowMore() {
		calls.add("onShowMore");
	}

	public static void onRate() {
		calls.add("onRate");
	}
}
