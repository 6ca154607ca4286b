/*
 * Checks, through GameDriver, the full-screen feature ad, the banner view and the analytics
 * session of the running activity. startWithAd points the feature.server system property at a
 * local FeatureServer, starts the game, and runs the worker thread's queued work so the feature
 * client's fetch is done. It then runs frames until the ad's delay has passed and returns the
 * topmost child of the content view. tearDown stops that server, writes the property back and
 * resets the feature client's process state, so the next test starts as a new process would.
 */
package com.xs.monsterwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.featureserver.FeatureServer;
import com.doodlemobile.gamecenter.fullscreen.AdView;
import com.doodlemobile.gamecenter.fullscreen.FeatureClientTest;
import com.doodlemobile.gamecenter.worker.WorkerThread;
import com.flurry.android.FlurryAgent;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.levelscreen.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full-screen feature ad (with the feature server stand-in on this machine), banners, analytics. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Value of feature.server before any test changes it; tearDown writes it back.
	 */
	private final String noServer = System.getProperty("feature.server");
	/**
	 * Created on the first startWithAd of a test and reused when one test starts the game again;
	 * null in tests that never ask for the ad.
	 */
	private FeatureServer server;
	private GameDriver driver;

	@After
	public void tearDown() throws Exception {
		// Only tests that went through startWithAd have a server to stop.
		if (server != null)
			server.stop();
		System.setProperty("feature.server", noServer);
		// Clears the feature client's per-process state, so this test's fetch or shown ad does not
		// carry into the next test.
		FeatureClientTest.newProcess();
	}

	/** Starts the game with the server stand-in, then waits for the client's fetch and the ad's delay. */
	private View startWithAd() throws Exception {
		// Set up once per test, so a later start in the same test, after a destroy, talks to the
		// same server.
		if (server == null) {
			server = new FeatureServer(0);
			System.setProperty("feature.server", server.url());
		}
		driver = new GameDriver();
		// Runs the tasks queued on the worker thread's looper, where the client's fetch runs,
		// before any frame is advanced.
		shadowOf(WorkerThread.getInstance().getLooper()).idle();
		// 80 frames of 16 ms are 1280 ms of main-looper time, enough for the ad's delay to pass.
		driver.frames(80);
		ViewGroup content = driver.activity.findViewById(android.R.id.content);
		// The ad view is added last to the content view, so when it shows it is the last child;
		// with ads disabled this is some other view.
		return content.getChildAt(content.getChildCount() - 1);
	}

	private View shown() throws Exception {
		View ad = startWithAd();
		assertTrue(ad instanceof AdView);
		assertEquals(View.VISIBLE, ad.getVisibility());
		return ad;
	}

	@Test
	public void theAdShowsAndItsLinkOpensTheMarket() throws Exception {
		View ad = shown();
		// A tap near the bottom of the 480x800 world, on the ad's link, must start a view intent
		// and hide the ad.
		driver.tap(100, 760);
		Intent market = shadowOf(driver.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.featuredgame", market.getDataString());
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void itsTimeTheCloseCornerAndBackCloseTheAd() throws Exception {
		// It closes itself after ten seconds.
		View ad = shown();
		// 500 frames are 8 s, still under the ten seconds, so the ad stays; 150 more add 2.4 s and
		// pass the limit.
		driver.frames(500);
		assertEquals(View.VISIBLE, ad.getVisibility());
		driver.frames(150);
		assertEquals(View.GONE, ad.getVisibility());
		// The activity is destroyed before each new start, so each GameDriver gets its own ad from
		// the same server.
		driver.controller.pause().stop().destroy();
		ad = shown();
		// Top-right corner of the 480-wide world.
		driver.tap(460, 20);
		assertEquals(View.GONE, ad.getVisibility());
		driver.controller.pause().stop().destroy();
		ad = shown();
		driver.back();
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void withAdsDisabledNoAdShowsAndTheBannerStaysHidden() throws Exception {
		// The flag is saved before the activity starts, so the game finds it on startup.
		GameState.init(org.robolectric.RuntimeEnvironment.getApplication());
		GameState.adsDisabled = true;
		GameState.save();
		assertFalse(startWithAd() instanceof AdView);
		assertEquals(View.GONE, driver.activity.findViewById(com.defense3d.monster.gxbg.R.id.adview).getVisibility());
	}

	@Test
	public void theBannerShowsOnMenusAndHidesInBattle() {
		driver = new GameDriver();
		View banner = driver.activity.findViewById(com.defense3d.monster.gxbg.R.id.adview);
		assertEquals(View.VISIBLE, banner.getVisibility());
		driver.tap(235, 497).frames(25).tap(240, 250).frames(45);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The first cell of the level grid opens the battle, which hides the banner.
		driver.tap(60, 155).frames(25);
		assertEquals(GameScreen.class, driver.screen().getClass());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void analyticsSessionRunsFromStartToStop() {
		driver = new GameDriver();
		// Stopping the activity must close the analytics session.
		driver.controller.pause().stop();
		assertFalse(FlurryAgent.sessionOpen);
		// Open again only by this start, not by an earlier test's.
		driver.controller.restart();
		assertTrue(FlurryAgent.sessionOpen);
	}
}
