package com.xs.monsterwar;

import static org.junit.Assert.assertEquals;

import com.xs.framework.core.Bootstrap;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.LevelScreen;
import com.xs.monsterwar.levelscreen.MainMenuScreen;
import com.xs.monsterwar.levelscreen.ShopScreen;
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level screen's mode list, level grid and endless entry, played from the activity. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	private final GameDriver driver = new GameDriver();

	private void assertScreen(Class<?> type) {
		assertEquals(type, driver.screen().getClass());
	}

	/** Main menu Play, then the fade of the mode list. */
	private void openModeList() {
		driver.tap(235, 497).frames(25);
		assertScreen(LevelScreen.class);
	}

	@Test
	public void modeListTakesOnlyOpenWorldsAndBackLeavesIt() {
		openModeList();
		GameScreen.levelPrefix = "none";
		// World 2's block is locked for a new player.
		driver.tap(240, 545);
		assertEquals("none", GameScreen.levelPrefix);
		GameState.unlockedModes[1] = true;
		GameState.unlockedLevelCounts[1] = 1;
		driver.tap(240, 545).frames(25);
		assertEquals(1, LevelScreen.currentWorld);
		assertEquals("level_2_", GameScreen.levelPrefix);
		// The grid's back button returns to the list, and the list's to the main menu.
		driver.tap(45, 40).frames(25).tap(45, 40);
		assertScreen(MainMenuScreen.class);
	}

	@Test
	public void gridOpensTheShopsAndOnlyOpenLevels() {
		GameState.unlockedLevelCounts[0] = 3;
		openModeList();
		driver.tap(240, 250).frames(45);
		// Level 4, the first past the three open ones, is locked; level 2 opens the battle.
		driver.tap(423, 155);
		assertScreen(LevelScreen.class);
		driver.tap(181, 155);
		assertScreen(GameScreen.class);
		assertEquals(2, GameScreen.levelNumber);

		openGrid();
		driver.tap(400, 639);
		assertScreen(LoadoutShopScreen.class);
		driver.frames(25).tap(42, 35).frames(45).tap(450, 43);
		assertScreen(ShopScreen.class);
		// The coin shop opened from the grid goes back to it.
		driver.frames(25).back();
		assertScreen(LevelScreen.class);
	}

	private void openGrid() {
		driver.restart();
		openModeList();
		driver.tap(240, 250).frames(45);
	}

	@Test
	public void endlessEntryOffersContinueAndNewWhenAStageIsReached() {
		GameState.unlockedModes[3] = true;
		GameState.endlessStage = 5;
		openModeList();
		// The list scrolls up until the endless block is in view.
		driver.press(240, 700).drag(240, 650).drag(240, 100).release(240, 100);
		driver.tap(240, 585).frames(17);
		assertEquals(3, LevelScreen.currentWorld);
		// Continue keeps the stage reached.
		driver.tap(240, 347).frames(20);
		assertScreen(LoadoutShopScreen.class);
		assertEquals(5, Bootstrap.waveCount);

		// Back from the shop is the mode list, scrolled to the endless block.
		driver.frames(25).back().frames(30);
		driver.tap(240, 455).frames(17);
		// The popup's close button only closes it.
		driver.tap(389, 281).frames(20);
		assertScreen(LevelScreen.class);
		driver.tap(240, 455).frames(17).tap(240, 453).frames(20);
		assertScreen(LoadoutShopScreen.class);
		assertEquals(1, Bootstrap.waveCount);
		assertEquals(1, GameState.endlessStage);
	}
}
