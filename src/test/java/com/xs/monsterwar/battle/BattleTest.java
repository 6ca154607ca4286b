package com.xs.monsterwar.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xs.monsterwar.GameDriver;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.LevelScreen;
import com.xs.monsterwar.levelscreen.MainMenuScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle, played from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	private final Bot bot = new Bot();
	private final GameDriver driver = bot.driver;

	/** Main menu, the first world's level grid, the level's tile, and its help pages tapped away. */
	private void playLevel(int tile, int helpPages) {
		driver.tap(235, 497).frames(30).tap(240, 250).frames(25).tap(67 + 121 * tile, 155);
		for (int i = 0; i < helpPages; i++)
			driver.frames(25).tap(240, 400).frames(15);
		driver.frames(100);
	}

	/** Main menu Play, then the mode list scrolled down: world 3 at y 290, endless mode at y 585. */
	private void openLastModes() {
		driver.tap(235, 497).frames(25).press(240, 700).drag(240, 650).drag(240, 100).release(240, 100);
	}

	private void swipe(float x, float... ys) {
		driver.press(x, ys[0]);
		for (float y : ys)
			driver.drag(x, y);
		driver.release(x, ys[ys.length - 1]);
	}

	@Test
	public void aLevelIsWonWhenItsMonstersAreDead() {
		GameState.unlockedLevelCounts[0] = 2;
		playLevel(1, 1);
		bot.fightUntilOver(6000);
		assertEquals(3, GameScreen.currentState);
		assertEquals(3, GameState.unlockedLevelCounts[0]);
		assertTrue(GameState.money > 0);
		assertTrue(GameState.levelStars[0][1] > 0);
	}

	@Test
	public void aMonsterPastTheBoxesLosesTheLevel() {
		GameState.unlockedLevelCounts[0] = 2;
		playLevel(1, 1);
		for (int i = 0; i < 12000 && GameScreen.currentState == 1; i++)
			driver.frames(1);
		assertEquals(4, GameScreen.currentState);
		assertEquals(2, GameState.unlockedLevelCounts[0]);
	}

	/** Next after world 3's last level shows the mode list: its back button leads to the main menu. */
	@Test
	public void nextAfterTheLastLevelShowsTheModeList() {
		GameState.unlockedModes[2] = true;
		GameState.unlockedLevelCounts[2] = 16;
		Arrays.fill(GameState.levelUnlocked, 1);
		openLastModes();
		driver.tap(240, 290).frames(45).tap(430, 518).frames(130);
		assertEquals(16, GameScreen.levelNumber);
		Bot.screen().levelCleared = true;
		driver.frames(200).tap(358, 475).frames(25);
		assertEquals(LevelScreen.class, driver.screen().getClass());
		// No level 17 is started behind the list.
		assertEquals(16, GameScreen.levelNumber);
		assertEquals(3, GameScreen.currentState);
		driver.tap(45, 40);
		assertEquals(MainMenuScreen.class, driver.screen().getClass());
	}

	/** The first level's hands: a tower moved up and fired, a coin, one moved aside, one up and fired. */
	@Test
	public void towersAreMovedAndFiredAsTheFirstLevelShows() {
		playLevel(0, 3);
		GameScreen screen = Bot.screen();
		swipe(374, 742, 740, 690, 620);
		assertEquals(2, screen.tutorialStep);
		swipe(374, 610, 550);
		driver.frames(40);
		swipe(374, 544, 548, 480);
		assertEquals(3, screen.tutorialStep);
		for (int i = 0; i < 200 && screen.tutorialCoin == null; i++)
			driver.frames(1);
		driver.tap(screen.tutorialCoin.position.x, screen.tutorialCoin.position.y - 10).frames(60);
		assertEquals(4, screen.tutorialStep);
		assertEquals(1, GameState.money);
		driver.press(307, 610).drag(307, 615).drag(240, 610).drag(173, 610).release(173, 610);
		assertEquals(5, screen.tutorialStep);
		swipe(39, 676, 680, 610, 544);
		assertEquals(6, screen.tutorialStep);
		driver.frames(40);
		swipe(39, 544, 548, 480);
		assertEquals(7, screen.tutorialStep);
		driver.frames(100);
		assertEquals(2, screen.level.deadCount);
		assertTrue(Bot.field().getSlot(2, 2) != null && Bot.field().getSlot(0, 3) != null);
	}

	@Test
	public void aBombDraggedFromTheShelfHitsTheMonsterUnderIt() {
		GameState.selectedIds[0] = 1;
		GameState.unitCounts[0] = 2;
		GameState.unlockedLevelCounts[0] = 2;
		playLevel(1, 1);
		for (int i = 0; i < 3000 && (Bot.monsters().isEmpty() || Bot.monsters().get(0).position.y < 200); i++)
			driver.frames(1);
		Monster monster = Bot.monsters().get(0);
		driver.press(97, 50).drag(100, 100).drag(monster.position.x + 20, monster.position.y - 30)
				.release(monster.position.x + 20, monster.position.y - 30).frames(30);
		assertTrue(monster.health < 20 || monster.state == 2 || monster.state == 3);
		assertEquals(1, GameState.unitCounts[0]);
	}

	/** Endless mode: the "Wave N" intro, the next wave once one is cleared, the run's end on a loss. */
	@Test
	public void endlessWavesFollowOneAnotherUntilALoss() {
		GameState.unlockedModes[3] = true;
		driver.tap(235, 497).frames(30).press(240, 700);
		for (int y = 680; y >= 100; y -= 20)
			driver.drag(240, y);
		driver.release(240, 100).frames(60).tap(240, 475).frames(30).tap(384, 738).frames(10);
		assertTrue(Bot.screen().waveIntroActive);
		for (int i = 0; i < 6000 && com.xs.framework.core.Bootstrap.waveCount == 1; i++)
			bot.fight();
		assertTrue(Bot.screen().waveIntroActive);
		assertEquals(60, com.xs.framework.core.Bootstrap.bankedScore, 30);
		for (int i = 0; i < 20000 && GameScreen.currentState == 1; i++)
			driver.frames(1);
		assertEquals(4, GameScreen.currentState);
		assertEquals(1, com.xs.framework.core.Bootstrap.waveCount);
	}

	/** A continued endless run counts the score banked before the game was started again. */
	@Test
	public void aContinuedEndlessRunKeepsItsBankedScoreOverARestart() {
		GameState.unlockedModes[3] = true;
		openLastModes();
		driver.tap(240, 585).frames(25).tap(384, 738).frames(10);
		for (int i = 0; i < 6000 && com.xs.framework.core.Bootstrap.waveCount == 1; i++)
			bot.fight();
		int banked = com.xs.framework.core.Bootstrap.bankedScore;
		assertTrue(banked > 0);
		driver.restart();
		openLastModes();
		driver.tap(240, 585).frames(17).tap(240, 347).frames(60).tap(384, 738).frames(10);
		for (int i = 0; i < 20000 && GameScreen.currentState == 1; i++)
			driver.frames(1);
		assertEquals(4, GameScreen.currentState);
		assertTrue(GameState.highScore >= banked);
	}
}
