// Analytics stand-in: Flurry's agent (obfuscated names as the game calls them). It sends nothing;
// it keeps whether a session is open and the events logged, so that a test can see them reached.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent {
	public static boolean sessionOpen;
	public static final List<String> events = new ArrayList<String>();

	/** onStartSession */
	public static void a(Context context, String apiKey) {
		sessionOpen = true;
	}

	/** onEndSession */
	public static void a(Context context) {
		sessionOpen = false;
	}

	/** logEvent */
	public static void a(String event) {
		events.add(event);
	}

	/** logEvent, for the billing event */
	public static void b(String event) {
		events.add(event);
	}
}
