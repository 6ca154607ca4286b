/*
 * Tests run the full-screen ad flow under Robolectric against a local FeatureServer whose url goes
 * into the "feature.server" system property before the client starts. setUp clears static client
 * state with newProcess, then starts the server, an activity and the client. tearDown stops the
 * server, puts the property back and clears the state again. Each test drives startAd, then
 * changes the server's featured package or stops it, and checks what is shown, stored or cached.
 */
package com.doodlemobile.gamecenter.fullscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.doodlemobile.featureserver.FeatureServer;
import com.doodlemobile.gamecenter.common.GlobalPreferences;
import com.doodlemobile.gamecenter.util.Constants;
import com.doodlemobile.gamecenter.util.FileCache;
import com.doodlemobile.gamecenter.util.KeyEncoder;
import com.doodlemobile.gamecenter.worker.WorkerThread;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen ad client against the feature server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FeatureClientTest {
	/**
	 * Keeps the property value from before any test, so tearDown can restore it.
	 */
	final String noServer = System.getProperty("feature.server");
	FeatureServer server;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		newProcess();
		server = new FeatureServer(0);
		// The server must exist before this line, since the property takes its url.
		System.setProperty("feature.server", server.url());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.doodlemobile.gamecenter.GameCenterClient.start(activity);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		System.setProperty("feature.server", noServer);
		newProcess();
	}

	/** The client's static state as a new process of the app starts with it. */
	public static void newProcess() throws Exception {
		FullScreenAd.dismiss();
		// Clears the static image and bitmap fields and the stored featured game, so each test
		// starts with nothing loaded and no game remembered.
		for (String name : new String[] { "img", "bitmap" }) {
			Field field = FullScreenImageLoader.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		Field game = GlobalPreferences.class.getDeclaredField("fullScreenGame");
		game.setAccessible(true);
		game.set(null, null);
	}

	/** The start's call, then the worker's fetch and the ad's one-second delay. */
	void startAd() {
		FullScreenAd.show(activity);
		// Order matters: the worker's looper runs the fetch first, then the main looper advances
		// two seconds, past the one-second display delay.
		shadowOf(WorkerThread.getInstance().getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void onlyTheFirstStartIsTheFirstOpen() {
		assertTrue(GlobalPreferences.isFirstOpen());
		com.doodlemobile.gamecenter.GameCenterClient.start(activity);
		assertFalse(GlobalPreferences.isFirstOpen());
	}

	@Test
	public void repeatedAnswerIsNotNew() {
		startAd();
		assertTrue(FullScreenAd.isShowing());
		// The same answer again gives FAILURE, and only a changed featured package makes the
		// request succeed and the stored market URI follow it.
		assertEquals(Constants.FAILURE, FullScreenImageLoader.requestAdInfo());
		server.featuredPackage = "com.example.other";
		assertEquals(Constants.SUCCESS, FullScreenImageLoader.requestAdInfo());
		assertEquals("market://details?id=com.example.other", GlobalPreferences.getFullScreenGame().getMarketUri());
	}

	@Test
	public void aNewFeaturedGameShowsItsOwnImage() {
		startAd();
		Bitmap first = FullScreenImageLoader.getBitmap();
		FullScreenAd.dismiss();
		server.featuredPackage = "com.example.other";
		startAd();
		assertTrue(FullScreenAd.isShowing());
		assertNotSame(first, FullScreenImageLoader.getBitmap());
		String image = GlobalPreferences.getFullScreenGame().getFeatureUri();
		// The image is cached under its feature URI passed through KeyEncoder.
		assertNotNull(FileCache.read(new String(KeyEncoder.encode(image.getBytes())), activity));
	}

	@Test
	public void secondStartTakesTheImageFromTheCache() throws Exception {
		startAd();
		assertTrue(FullScreenAd.isShowing());
		// With the server stopped and static state cleared, the shown ad and bitmap can only come
		// from the file cache.
		server.stop();
		newProcess();
		startAd();
		assertTrue(FullScreenAd.isShowing());
		assertNotNull(FullScreenImageLoader.getBitmap());
	}

	@Test
	public void failedFetchShowsNothing() {
		server.stop();
		// The stored game points its image at the stopped server, so the fetch fails.
		GlobalPreferences.setFullScreenGame(new FullScreenGame("market://details?id=com.example.featuredgame",
				server.url().replace("feature_server_v3/featurescreen", "feature/a.jpg")));
		startAd();
		assertFalse(FullScreenAd.isShowing());
		assertNull(FullScreenImageLoader.getBitmap());
	}
}
