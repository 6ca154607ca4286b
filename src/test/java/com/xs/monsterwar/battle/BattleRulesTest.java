/*
 * Checks battle rules on a running level 1-2 started through Bot's GameDriver. Waves are held back
 * with helpOpening, so the tests place towers through a 28-cell layout and add monsters
 * themselves. Frames then run and the tests read BattleScene and Battlefield. Static state in
 * GameState, Counters, Battlefield.lockCount and BattleScene is set directly, and many assertions
 * read it back.
 */
package com.xs.monsterwar.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xs.level.script.Launcher;
import com.xs.level.script.WaveRunner;
import com.xs.monsterwar.GameDriver;
import com.xs.monsterwar.audio.Counters;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.battle.unit.BombUnit;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.LevelScreen;

import java.lang.reflect.Field;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the battle rests on, on the classes of a running game. */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
	/**
	 * Only the driver of the Bot is used; its fighting is not.
	 */
	private final GameDriver driver = new Bot().driver;
	private GameScreen screen;
	private BattleScene scene;
	private Battlefield field;

	/** Level 1-2 under way, its waves held back (as while a help page is up). */
	private void battle(int[] layout) {
		// These statics are set before startGame(2), which reads them to open level 1-2 in normal
		// mode.
		BattleScene.endlessMode = false;
		GameScreen.levelPrefix = "level_1_";
		GameScreen.levelNumber = 2;
		SoundPlayer.game.startGame(2);
		screen = Bot.screen();
		// With help open no wave spawns, so only monsters added by a test are on the field.
		screen.helpOpening = true;
		scene = screen.level;
		field = scene.battlefield;
		// With a null layout the level keeps its own towers.
		if (layout != null)
			field.load(layout);
		// The 70 frames give the front-row towers time to reach stage 3, which the tests expect on
		// entry.
		driver.frames(70);
	}

	private static int[] towers(int... cellKinds) {
		// Layout index is column + 7 × row, so 21 is column 0 of row 3 and 3 is column 3 of row 0.
		int[] layout = new int[28];
		for (int i = 0; i < cellKinds.length; i += 2)
			layout[cellKinds[i]] = cellKinds[i + 1];
		return layout;
	}

	private Monster monster(int kind, int column, float y) {
		// The monster is placed in a column, then moved to the given y before it joins the scene.
		Monster monster = ProjectilePool.acquire(kind, column, field, screen.context, screen);
		monster.position.y = y;
		scene.addMonster(monster);
		return monster;
	}

	private void tap(Slot slot) {
		// The tap goes through handleTap at the slot's centre, as a touch would.
		field.handleTap(new com.badlogic.gdx.math.Vector3().set(slot.position.x, slot.position.y, 0), screen);
	}

	@Test
	public void everyLevelFileHoldsTowersMonstersAndAThreshold() {
		battle(null);
		HashSet<Integer> kinds = new HashSet<Integer>(), towerKinds = new HashSet<Integer>();
		int[] firstKills = new int[3];
		for (int world = 1; world <= 3; world++)
			for (int level = 1; level <= 16; level++) {
				WaveRunner runner = Launcher.launch("level_" + world + "_" + level, scene, screen.context);
				// Kills here score 10 each, so maxScore must cover every kill target.
				assertTrue(runner.maxScore >= 10 * runner.killTarget);
				for (int kind : runner.layout)
					towerKinds.add(kind);
				int before = scene.entities.size();
				// 1000 seconds is past every spawn time, so the spawned count must equal
				// killTarget.
				runner.update(1000, screen.context);
				assertEquals(runner.killTarget, scene.entities.size() - before);
				for (int i = before; i < scene.entities.size(); i++) {
					Monster monster = (Monster) scene.entities.get(i);
					// Type × 10 + variant keeps variants of one type apart.
					kinds.add(monster.monsterType * 10 + monster.variant);
					// Lanes sit 67 apart from 39.5, so lane 4 is at 307.5, matching the slot x
					// checked below.
					assertEquals(39.5F + 67 * monster.lane, monster.position.x, 0.1F);
				}
				if (level == 1)
					firstKills[world - 1] = runner.killTarget;
				else
					assertTrue(runner.killTarget >= firstKills[world - 1]);
			}
		// Across 48 level files there are 7 monster kinds and 6 tower kinds, and the first level
		// of each later world needs more kills.
		assertEquals(7, kinds.size());
		assertEquals(6, towerKinds.size());
		assertTrue(firstKills[0] < firstKills[1] && firstKills[1] < firstKills[2]);
	}

	@Test
	public void monstersComeAtTheirTimesAndEndlessWavesGrowWithTheStage() {
		battle(null);
		WaveRunner runner = Launcher.launch("level_1_2", scene, screen.context);
		int before = scene.entities.size();
		// 0.9 seconds spawns nothing; another 0.2, 1.1 in all, brings one monster in lane 4.
		runner.update(0.9F, screen.context);
		assertEquals(before, scene.entities.size());
		runner.update(0.2F, screen.context);
		assertEquals(before + 1, scene.entities.size());
		assertEquals(4, scene.entities.getLast().lane);
		// Stage 3 of endless mode gives a wave kill target of 10.
		com.xs.framework.core.Bootstrap.waveCount = 3;
		com.xs.level.script.Bootstrap endless = new com.xs.level.script.Bootstrap(scene);
		endless.load();
		endless.start();
		assertEquals(10, com.xs.level.script.Bootstrap.waveKillTarget);
		field.clearLanes();
		endless.update(0, screen.context);
		// After the lanes are cleared, one update lays out 14 slots.
		assertEquals(14, field.slots.size());
	}

	@Test
	public void frontRowTowersArmAndEachFiresItsOwnShot() {
		battle(towers(21, 1, 22, 2, 23, 3, 24, 4, 25, 5, 3, 1));
		// Front towers start armed at stage 3; the back-row tower at (3, 0) is only at stage 1.
		assertEquals(3, field.getSlot(0, 3).stage);
		assertEquals(1, field.getSlot(3, 0).stage);
		assertTrue(field.lanesActive[4] && !field.lanesActive[5]);
		// Column 4 of row 3 sits at x 307.5 and y 544.
		assertEquals(307.5F, field.getSlot(4, 3).position.x, 0.01F);
		assertEquals(544F, field.getSlot(4, 3).position.y, 0.01F);
		tap(field.getSlot(3, 0));
		for (int column = 0; column < 5; column++)
			tap(field.getSlot(column, 3));
		driver.frames(20);
		// The crossbow looses its arrow at fire frame 3, before its animation is over.
		assertEquals(4, field.getSlot(0, 3).stage);
		assertEquals(1, field.projectiles.size());
		driver.frames(15);
		// Fired towers appear again in their cells; the double cannon's second barrel is to come.
		assertEquals(0, field.getSlot(1, 3).stage);
		assertEquals(5, field.projectiles.size());
		driver.frames(30);
		// Shots are listed in firing order; the double cannon adds two CannonTower shots in column
		// 4.
		Class<?>[] shots = { CrossbowTower.class, Shell.class, IceTower.class, ToxicTower.class, CannonTower.class, CannonTower.class };
		float[] damage = { 20, 45, 25, 35, 35, 35 };
		assertEquals(6, field.projectiles.size());
		for (int i = 0; i < 6; i++) {
			Projectile shot = field.projectiles.get(i);
			assertEquals(shots[i], shot.getClass());
			assertEquals(damage[i], shot.damage, 0);
			// x minus 6, divided by 67, gives the column; the sixth shot shares column 4 with the
			// fifth.
			assertEquals(Math.min(i, 4), (int) ((shot.position.x - 6) / 67));
		}
	}

	@Test
	public void aShotKillsTheMonsterOfItsColumnOnlyAndItDropsCoins() {
		battle(towers(21, 1, 22, 1));
		// Crossbows stand in columns 0 and 1 but monsters only in 0 and 2, so the column 1 shot
		// hits nothing.
		Monster hit = monster(1, 0, 300), spared = monster(1, 2, 300);
		tap(field.getSlot(0, 3));
		tap(field.getSlot(1, 3));
		driver.frames(100);
		assertEquals(3, hit.state);
		assertEquals(20, spared.health, 0);
		assertEquals(1, scene.deadCount);
		// One kill is worth 10 to levelScore.
		assertEquals(10, Counters.levelScore);
		int coins = 0;
		for (Actor actor : scene.entities)
			coins += actor instanceof Coin ? 1 : 0;
		assertTrue(coins == 1 || coins == 2);
	}

	@Test
	public void manyActorsOnSharedRowsAreSortedNearestFirst() {
		battle(null);
		// 33 monsters over 7 columns and y 200, 250, 300 share rows; after one frame the y 300
		// ones lead the list and the y 200 ones end it.
		for (int i = 0; i < 33; i++)
			monster(1, i % 7, 200 + 50 * (i % 3));
		driver.frames(1);
		assertEquals(300, scene.entities.getFirst().position.y, 5);
		assertEquals(200, scene.entities.getLast().position.y, 5);
	}

	@Test
	public void aFrozenMonsterKilledByItsStunDiesOnce() {
		battle(towers(21, 3));
		Monster frozen = monster(1, 0, 300);
		tap(field.getSlot(0, 3));
		// Up to 60 frames are spent waiting for the monster to start attacking.
		for (int i = 0; i < 60 && !frozen.isAttacking; i++)
			driver.frames(1);
		Counters.levelScore = 0;
		frozen.isStunned = true;
		frozen.stunTimer = 3;
		frozen.health = 1;
		driver.frames(100);
		// Score 10, not 20, proves the stunned kill is counted once.
		assertEquals(10, Counters.levelScore);
		assertTrue(field.projectiles.isEmpty());
	}

	@Test
	public void aDragMovesATowerIntoEmptyNeighbouringCellsAndPastTheFrontFires() {
		battle(towers(2, 1, 16, 2, 21, 1));
		Slot tower = field.getSlot(2, 0);
		// The drag from y 742 to 690 lifts the tower from row 0 to row 1.
		field.touchDragged(173, 742, 0);
		field.touchDragged(173, 690, 0);
		assertEquals(1, tower.cell.y);
		// Row 2 of that column is taken, so dragging further up leaves it in row 1.
		field.touchDragged(173, 620, 0);
		assertEquals(1, tower.cell.y);
		field.touchDragged(173, 676, 0);
		// At y 676, a drag to x 100 moves it into column 1 and empties (2, 0).
		field.touchDragged(100, 676, 0);
		assertEquals(1, tower.cell.x);
		assertNull(field.getSlot(2, 0));
		// The release lets the tower go: a drag begun on the cell it left moves nothing.
		scene.handleRelease(new com.badlogic.gdx.math.Vector3().set(100, 676, 0));
		field.touchDragged(173, 676, 0);
		assertEquals(1, tower.cell.x);
		// Dragging the front tower up past y 544 fires it: stage 4.
		field.touchDragged(39, 544, 0);
		field.touchDragged(39, 480, 0);
		assertEquals(4, field.getSlot(0, 3).stage);
	}

	@Test
	public void aWolfWizardLocksUpToThreeTowersAndItsDeathFreesThem() {
		battle(towers(0, 1, 1, 1, 2, 1, 3, 1, 4, 1, 21, 1));
		Monster wizard = monster(3, 0, 300);
		// Preset to 2, the count reaches 3 after one lock.
		Battlefield.lockCount = 2;
		wizard.state = 5;
		driver.frames(100);
		assertEquals(3, Battlefield.lockCount);
		Slot locked = (Slot) wizard.lockedSlots.get(0);
		assertEquals(7, locked.stage);
		// The lock lands on a tower other than the front one at (0, 3).
		assertTrue(locked.cell.x != 0 && locked.cell.y != 3);
		field.touchDragged(locked.position.x, locked.position.y, 0);
		// Dragging a locked tower leaves it in place at stage 9.
		assertEquals(9, locked.stage);
		Monster second = monster(3, 1, 300);
		second.state = 5;
		driver.frames(100);
		// With the count at 3 the second wizard locks nothing.
		assertTrue(second.lockedSlots.isEmpty());
		wizard.health = 1;
		tap(field.getSlot(0, 3));
		driver.frames(100);
		// Killing the wizard returns its tower to stage 1 and lowers the count.
		assertEquals(1, locked.stage);
		assertEquals(2, Battlefield.lockCount);
	}

	@Test
	public void shelfItemsActWhereTheyAreDroppedAndSpendAUse() throws ReflectiveOperationException {
		// Shelf slots hold ids 5, 2, 3 and 4, and the uses for id n sit at unitCounts[n - 1],
		// which are one each.
		GameState.selectedIds = new int[] { 5, 2, 3, 4 };
		GameState.unitCounts = new int[] { 0, 1, 1, 1, 1 };
		battle(towers(1, 1));
		screen.helpOpening = false;
		Monster left = monster(1, 1, 300), middle = monster(2, 2, 300), right = monster(2, 4, 300);
		// Shelf slots are pressed at y 50 from x 97, 76 apart; this item, dropped at (193, 280),
		// hurts the monsters in columns 1 and 2 but not column 4.
		driver.press(97, 50).drag(120, 100).drag(193, 280).release(193, 280).frames(20);
		assertTrue(left.health < 20 && middle.health < 45);
		assertEquals(45, right.health, 0);
		assertEquals(0, GameState.unitCounts[4]);
		// The lane boxes are private, so reflection reads the one in lane 3.
		Field lanes = BattleScene.class.getDeclaredField("lanes");
		lanes.setAccessible(true);
		BoxBlock box = ((BoxBlock[]) lanes.get(scene))[3];
		box.health = 100;
		driver.press(173, 50).drag(180, 100).drag(260, 510).release(260, 510).frames(40);
		// This item doubles a box at 100 health to 200.
		assertEquals(200, box.health, 0);
		assertEquals(0, GameState.unitCounts[1]);
		Slot locked = field.getSlot(1, 0);
		locked.stage = 7;
		Battlefield.lockCount = 1;
		driver.press(249, 50).drag(250, 100).drag(127, 762).release(127, 762).frames(30);
		// This item frees a locked tower and clears the lock count.
		assertEquals(1, locked.stage);
		assertEquals(0, Battlefield.lockCount);
		assertEquals(0, GameState.unitCounts[2]);
		driver.press(325, 50).drag(330, 100).drag(300, 300).release(300, 300).frames(2);
		// This item blocks cell [2][4] and adds one obstacle.
		assertTrue(scene.occupied[2][4]);
		assertEquals(1, scene.obstacles.size());
		assertEquals(0, GameState.unitCounts[3]);
	}

	@Test
	public void quickKillsMakeAComboAndAnItemsMultiKillABonus() {
		battle(null);
		Counters.levelScore = 0;
		BombUnit bomb = (BombUnit) new com.xs.monsterwar.battle.unit.UnitSlot(1, 1, 0, screen.context,
				scene.unitManager, screen).unit;
		bomb.dragPosition.set(100, 300);
		// Three kills give killScore 30; bonusScore 75 is combos of 10 and 15 plus 50 for one
		// item's triple kill; levelScore 105 is their sum after the reset to 0.
		for (int i = 0; i < 3; i++)
			BattleScene.counters.onMonsterKilled(bomb, 100, 300);
		BattleScene.counters.scoreBlast(bomb);
		// 3 kills, combos of 2 and 3 (10 + 15), three at once by one item (50)
		assertEquals(30, Counters.killScore);
		assertEquals(75, Counters.bonusScore);
		assertEquals(105, Counters.levelScore);
		int before = scene.entities.size();
		driver.frames(1);
		// Within a frame the kills add at least three entities to the scene.
		assertTrue(scene.entities.size() - before >= 3);
	}
}
