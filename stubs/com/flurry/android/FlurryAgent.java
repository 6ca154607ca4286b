// Analytics stand-in: Flurry's agent, under the names of Flurry's API. It sends nothing;
// it keeps whether a session is open and the events logged, so that a test can see them reached.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent {
	public static boolean sessionOpen;
	public static final List<String> events = new ArrayList<String>();

	public static void onStartSession(Context context, String apiKey) {
		sessionOpen = true;
	}

	public static void onEndSession(Context context) {
		sessionOpen = false;
	}

	public static void logEvent(String event) {
		events.add(event);
	}
}
