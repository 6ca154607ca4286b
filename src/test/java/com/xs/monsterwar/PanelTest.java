/*
 * Plays level 2 of world 1 and drives the battle's panels with taps, BACK and direct writes to
 * battle fields. GameScreen.currentState is read as a number: a running battle is 1, the pause
 * panel 2, level complete 3 and game over 4. Wins are forced by setting levelCleared and losses by
 * moving the first monster to y 501, then frames run so the screen reacts. The result test builds
 * its own LevelResultPanel and sets the Counters before each reset to check stars, total stars and
 * best scores.
 */
package com.xs.monsterwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xs.framework.core.Bootstrap;
import com.xs.monsterwar.audio.Counters;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.battle.Actor;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.battle.Monster;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.LevelResultPanel;
import com.xs.monsterwar.levelscreen.LevelScreen;
import com.xs.monsterwar.levelscreen.MainMenuScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle's pause, level-complete and game-over panels, played from the activity. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
	private final GameDriver driver = new GameDriver();

	/**
	 * The game's battle screen, readable even while another screen is current.
	 */
	private static GameScreen screen() {
		return SoundPlayer.game.battleScreen;
	}

	private void assertScreen(Class<?> type) {
		assertEquals(type, driver.screen().getClass());
	}

	/** Main menu, world 1's grid, level 2 with its help page already seen, past the Ready banner. */
	private void playLevelTwo() {
		// Two open levels make level 2's cell tappable; filling levelUnlocked with 1 marks every
		// help page as seen.
		GameState.unlockedLevelCounts[0] = 2;
		Arrays.fill(GameState.levelUnlocked, 1);
		// The final 130 frames, about 2 s, carry the battle past its Ready banner.
		driver.tap(235, 497).frames(25).tap(240, 250).frames(45).tap(181, 155).frames(130);
		assertEquals(1, GameScreen.currentState);
	}

	/** The first monster down the field walks past the boxes. */
	private void loseToAMonster() {
		// Waits at most 3000 frames, 48 s of game time, for a wave to spawn a monster.
		for (int i = 0; i < 3000 && monster() == null; i++)
			driver.frames(1);
		// At y 501 the next frame ends the battle.
		monster().position.y = 501;
		driver.frames(1);
		assertEquals(4, GameScreen.currentState);
	}

	private static Monster monster() {
		for (Actor actor : screen().level.entities)
			if (actor instanceof Monster)
				return (Monster) actor;
		return null;
	}

	@Test
	public void pausePanelResumesRestartsTogglesAndLeaves() {
		playLevelTwo();
		// Top-left pause button.
		driver.tap(35, 45);
		assertEquals(2, GameScreen.currentState);
		// The panels show the banner.
		assertEquals(android.view.View.VISIBLE,
				driver.activity.findViewById(com.defense3d.monster.gxbg.R.id.adview).getVisibility());
		driver.tap(240, 250);
		assertEquals(1, GameScreen.currentState);
		// Coming back to the window mid-battle pauses too.
		driver.activity.onWindowFocusChanged(true);
		assertEquals(2, GameScreen.currentState);
		// The pause panel's sound and music toggles, both turned off.
		driver.tap(190, 660).tap(290, 660);
		assertFalse(GameState.soundEnabled || GameState.musicEnabled);
		// Restart sends the level back behind its Ready banner.
		driver.tap(240, 350);
		assertEquals(1, GameScreen.currentState);
		assertTrue(screen().readyPhase);
		driver.frames(130).tap(35, 45).tap(240, 450);
		assertScreen(LevelScreen.class);
		driver.frames(45).tap(181, 155).frames(130).tap(35, 45).tap(240, 550);
		assertScreen(MainMenuScreen.class);
	}

	@Test
	public void backPausesTheBattleAndResumesItAndAnAppResumeKeepsThePause() {
		playLevelTwo();
		// BACK toggles the pause: the first press pauses, the second resumes, the third pauses
		// before the app's pause and resume.
		driver.back();
		assertEquals(2, GameScreen.currentState);
		driver.back();
		assertEquals(1, GameScreen.currentState);
		driver.back();
		driver.controller.pause().resume();
		driver.frames(1);
		assertEquals(2, GameScreen.currentState);
	}

	/** A shelf item held when BACK pauses the battle does not follow the finger over the panel. */
	@Test
	public void aDragOverThePausePanelLeavesTheHeldItem() {
		// Item 1 in shelf slot 0 with two units, so the slot has something to hold.
		GameState.selectedIds[0] = 1;
		GameState.unitCounts[0] = 2;
		playLevelTwo();
		driver.press(97, 50).drag(100, 100).back().drag(240, 400);
		assertEquals(2, GameScreen.currentState);
		// The held item's y stays within 5 of 100, where it was before BACK.
		assertEquals(100, screen().level.unitManager.slots[0].unit.dragPosition.y, 5);
	}

	@Test
	public void levelCompletePanelGoesOnToTheNextLevelAndTheNextWorld() {
		playLevelTwo();
		// The battle tells the screen the level is won.
		screen().levelCleared = true;
		driver.frames(140);
		assertEquals(3, GameScreen.currentState);
		// 60 more frames before the panel's Next button takes the tap.
		driver.frames(60).tap(358, 475);
		assertEquals(1, GameScreen.currentState);
		assertEquals(3, GameScreen.levelNumber);
		// After level 16 the next world opens at its first level.
		GameScreen.levelNumber = 16;
		screen().levelCleared = true;
		driver.frames(200).tap(358, 475);
		assertEquals(1, LevelScreen.currentWorld);
		assertEquals("level_2_", GameScreen.levelPrefix);
		assertEquals(1, GameScreen.levelNumber);
		// Restart keeps the level; levels and quit leave for the level screen.
		screen().levelCleared = true;
		driver.frames(200).tap(122, 475);
		assertEquals(1, GameScreen.levelNumber);
		assertEquals(1, GameScreen.currentState);
		screen().levelCleared = true;
		driver.frames(200).tap(242, 575);
		assertScreen(LevelScreen.class);
	}

	/** Stars by the share of the level's top score, kept only when better; a record only above the best. */
	@Test
	public void starsAndRecordsFollowTheScore() {
		playLevelTwo();
		// World index 0, level index 1 is level 2.
		LevelResultPanel panel = new LevelResultPanel(screen(), driver.activity);
		int max = screen().level.waveRunner.maxScore;
		int total = GameState.totalStars;
		// Half the top score, rounded up, gives 2 stars, and 500 is the first record.
		Counters.killScore = (max + 1) / 2;
		Counters.bonusScore = 0;
		Counters.levelScore = 500;
		panel.reset();
		assertEquals(2, GameState.levelStars[0][1]);
		assertEquals(500, GameState.bestScores[0][1]);
		// The full top score gives 3 stars; the total grows only by the one-star gain, and 400
		// does not replace 500.
		Counters.killScore = max;
		Counters.levelScore = 400;
		panel.reset();
		assertEquals(3, GameState.levelStars[0][1]);
		assertEquals(total + 3, GameState.totalStars);
		assertEquals(500, GameState.bestScores[0][1]);
		// Zero kills keep the earned 3 stars, and 501 beats 500 as the record.
		Counters.killScore = 0;
		Counters.levelScore = 501;
		panel.reset();
		assertEquals(3, GameState.levelStars[0][1]);
		assertEquals(501, GameState.bestScores[0][1]);
	}

	@Test
	public void gameOverPanelOfALevelRestartsOrLeaves() {
		playLevelTwo();
		loseToAMonster();
		// After 80 frames the game-over panel takes taps; the upper button restarts, the lower one
		// leaves.
		driver.frames(80).tap(240, 454);
		assertEquals(1, GameScreen.currentState);
		loseToAMonster();
		driver.frames(80).tap(240, 560);
		assertScreen(LevelScreen.class);
	}

	@Test
	public void endlessGameOverKeepsARecordAndEndsTheRun() {
		GameState.unlockedModes[3] = true;
		GameState.highScore = 50;
		driver.tap(235, 497).frames(25).press(240, 700).drag(240, 650).drag(240, 100).release(240, 100);
		driver.tap(240, 585).frames(25).tap(384, 738).frames(150);
		assertTrue(BattleScene.endlessMode);
		// As if waves were already played, with 60 banked.
		Bootstrap.bankedScore = 60;
		Bootstrap.waveCount = 3;
		loseToAMonster();
		// 60 plus this run's level score beats the earlier 50, so it becomes the record.
		assertEquals(60 + Counters.levelScore, GameState.highScore);
		// The run ends: wave count back to 1 and the banked score to 0.
		assertEquals(1, Bootstrap.waveCount);
		assertEquals(0, Bootstrap.bankedScore);
		driver.frames(60).tap(240, 640);
		assertScreen(MainMenuScreen.class);
	}
}
