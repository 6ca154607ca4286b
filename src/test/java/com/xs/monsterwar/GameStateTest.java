/*
 * Checks GameState's new-player defaults and its saving and loading in the Robolectric application
 * context. The first test shows that init replaces whatever is in memory with defaults. The second
 * saves changed fields with save and coins with addCoins, clears some of them in memory, and
 * expects init to read the stored values back.
 */
package com.xs.monsterwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xs.monsterwar.audio.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void newPlayerHasWorldOneWithLevelOneOpen() {
		// Set before init, so the zero below shows that init overwrites memory.
		GameState.money = 99;
		GameState.init(context);
		assertEquals(0, GameState.money);
		assertArrayEquals(new boolean[] { true, false, false, false }, GameState.unlockedModes);
		assertArrayEquals(new int[] { 1, 0, 0 }, GameState.unlockedLevelCounts);
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1 }, GameState.towerLevels);
		assertArrayEquals(new boolean[] { true, true, true, true, true }, GameState.itemNew);
		assertTrue(GameState.soundEnabled && GameState.musicEnabled && !GameState.adsDisabled);
		assertEquals(1, GameState.currentSlot);
		assertEquals(1, GameState.focusedSlot);
	}

	@Test
	public void savedStateComesBackAndCoinsAreSavedAtOnce() {
		GameState.init(context);
		GameState.levelStars[1][15] = 3;
		GameState.itemNew[2] = false;
		GameState.soundEnabled = false;
		GameState.endlessStage = 7;
		GameState.save();
		// No save follows, so the coins reach storage through addCoins alone.
		GameState.addCoins(550);
		// Cleared in memory, so the asserts after init can only pass on stored values.
		GameState.money = 0;
		GameState.levelStars[1][15] = 0;

		GameState.init(context);
		assertEquals(550, GameState.money);
		assertEquals(3, GameState.levelStars[1][15]);
		assertFalse(GameState.itemNew[2]);
		assertFalse(GameState.soundEnabled);
		assertEquals(7, GameState.endlessStage);
	}
}
