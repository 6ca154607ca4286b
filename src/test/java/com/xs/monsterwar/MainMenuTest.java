/*
 * Drives the main menu with taps in 480x800 world coordinates through GameDriver, which a field
 * builds fresh for each test so it starts on the main menu. The tests check the loading overlay
 * and the banner, the sound and music toggles across a restart, the rate and more-games calls
 * recorded in SDK.calls, the help screen, BACK through each screen's own handler, and progress
 * stored on pause being there after a new start.
 */
package com.xs.monsterwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.gamemenu.engine.SDK;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.levelscreen.InfoScreen;
import com.xs.monsterwar.levelscreen.LevelScreen;
import com.xs.monsterwar.levelscreen.MainMenuScreen;
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu, played from the activity. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Built with each test instance, so every test begins on the main menu after the driver's 25
	 * startup frames.
	 */
	private final GameDriver driver = new GameDriver();

	private void assertScreen(Class<?> type) {
		assertEquals(type, driver.screen().getClass());
	}

	@Test
	public void startsToTheMainMenuWithTheBannerShownAndTheOverlayOffAlsoAfterAResume() {
		assertScreen(MainMenuScreen.class);
		ViewGroup content = driver.activity.findViewById(android.R.id.content);
		// The loading overlay is the last child of the content view.
		View loading = content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.GONE, loading.getVisibility());
		// One frame after the pause and resume lets the resumed game run before the overlay is
		// checked again.
		driver.controller.pause().resume();
		driver.frames(1);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE,
				driver.activity.findViewById(com.defense3d.monster.gxbg.R.id.adview).getVisibility());
	}

	@Test
	public void bothTogglesFlipTheirSettingAndKeepItAfterARestart() {
		// The two toggles sit side by side in the bottom row; each tap turns its setting off from
		// the default on.
		driver.tap(358, 660).tap(438, 660);
		assertFalse(GameState.soundEnabled);
		assertFalse(GameState.musicEnabled);
		// Destroy and a new start in the same process; both settings must still be off.
		driver.restart();
		assertScreen(MainMenuScreen.class);
		assertFalse(GameState.soundEnabled);
		assertFalse(GameState.musicEnabled);
	}

	@Test
	public void rateAndMoreGamesReachTheSdk() {
		// Cleared first, so only calls made by these two taps count.
		SDK.calls.clear();
		driver.tap(45, 663).tap(201, 663);
		assertTrue(SDK.calls.contains("onRate"));
		assertTrue(SDK.calls.contains("onShowMore"));
	}

	@Test
	public void helpOpensAndItsBackButtonAndBackReturn() {
		driver.tap(123, 663);
		assertScreen(InfoScreen.class);
		driver.tap(45, 40);
		assertScreen(MainMenuScreen.class);
		// 21 frames let the return to the menu finish before Help is opened again and left with
		// BACK.
		driver.frames(21).tap(123, 663).back();
		assertScreen(MainMenuScreen.class);
	}

	/** Play opens the mode list; BACK walks back from the shop through the grid and the list. */
	@Test
	public void playOpensTheModeListAndBackRunsEachScreensOnBack() {
		driver.tap(235, 497);
		assertScreen(LevelScreen.class);
		// 30 frames for the mode list, then world 1's block, 25 frames for the grid, then the
		// grid's shop button.
		driver.frames(30).tap(240, 250).frames(25).tap(400, 639).frames(25);
		assertScreen(LoadoutShopScreen.class);
		driver.back();
		assertScreen(LevelScreen.class);
		// BACK from the grid lands on the mode list, which is still a LevelScreen; only the third
		// press reaches the main menu.
		driver.back();
		assertScreen(LevelScreen.class);
		driver.back();
		assertScreen(MainMenuScreen.class);
	}

	@Test
	public void progressSavedOnPauseSurvivesTheProcessEnding() {
		GameState.money = 4321;
		GameState.unlockedModes[1] = true;
		GameState.unlockedLevelCounts[0] = 9;
		GameState.levelStars[0][3] = 2;
		GameState.towerLevels[2] = 3;
		GameState.unitCounts[0] = 2;
		// The system may end the process once the activity is stopped, with no onDestroy.
		driver.controller.pause().stop();
		// A new driver without onDestroy before it; the values set above must come back from what
		// pause or stop stored.
		new GameDriver();
		assertEquals(4321, GameState.money);
		assertTrue(GameState.unlockedModes[1]);
		assertEquals(9, GameState.unlockedLevelCounts[0]);
		assertEquals(2, GameState.levelStars[0][3]);
		assertEquals(3, GameState.towerLevels[2]);
		assertEquals(2, GameState.unitCounts[0]);
	}
}
