package com.xs.monsterwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.LevelScreen;
import com.xs.monsterwar.levelscreen.MainMenuScreen;
import com.xs.monsterwar.levelscreen.ShopScreen;
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loadout shop and the coin shop, played from the activity. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private final GameDriver driver = new GameDriver();

	private void assertScreen(Class<?> type) {
		assertEquals(type, driver.screen().getClass());
	}

	/** Main menu, world 1's level grid, then its shop button. */
	private void openLoadoutShop() {
		driver.tap(235, 497).frames(25).tap(240, 250).frames(45).tap(400, 639).frames(25);
		assertScreen(LoadoutShopScreen.class);
	}

	private void upgrade() {
		driver.tap(368, 207);
	}

	@Test
	public void towerUpgradesCostMoreEachLevelAndStopAtFour() {
		GameState.money = 100;
		openLoadoutShop();
		// The crossbow costs 25, then 50, then 150.
		upgrade();
		assertEquals(75, GameState.money);
		upgrade();
		assertEquals(25, GameState.money);
		assertEquals(3, GameState.towerLevels[0]);
		assertEquals(3, GameState.tileProgress[0]);
		// Too few coins: nothing is bought and the dialog's "no thanks" closes it.
		upgrade();
		driver.frames(17);
		assertEquals(25, GameState.money);
		driver.tap(340, 485).frames(17);
		GameState.money = 1000;
		upgrade();
		upgrade();
		assertEquals(850, GameState.money);
		assertEquals(4, GameState.towerLevels[0]);
	}

	@Test
	public void notEnoughCoinsLeadsToTheCoinShop() {
		openLoadoutShop();
		upgrade();
		driver.frames(17).tap(140, 485).frames(20);
		assertScreen(ShopScreen.class);
	}

	@Test
	public void itemsAreBoughtEquippedAndUnequipped() {
		GameState.money = 10;
		GameState.itemNew[0] = false;
		openLoadoutShop();
		driver.tap(85, 690).frames(22);
		// The bomb costs 3.
		driver.tap(375, 223);
		assertEquals(7, GameState.money);
		assertEquals(1, GameState.unitCounts[0]);
		driver.tap(240, 470);
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, GameState.selectedIds);
		driver.tap(240, 470);
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, GameState.selectedIds);
	}

	@Test
	public void aTapOnASideCardCentresItsItem() {
		openLoadoutShop();
		driver.tap(85, 690).frames(22).tap(400, 560).frames(30);
		assertEquals(2, GameState.focusedSlot);
	}

	@Test
	public void aTapOnASideCardCentresItsTower() {
		openLoadoutShop();
		driver.tap(400, 560).frames(30);
		assertEquals(2, GameState.currentSlot);
	}

	/** Once the world's last level is won, Play in the shop plays it again: there is no level 17. */
	@Test
	public void playAfterTheLastLevelIsWonStaysOnIt() {
		GameState.unlockedLevelCounts[0] = 16;
		Arrays.fill(GameState.levelUnlocked, 1);
		driver.tap(235, 497).frames(25).tap(240, 250).frames(45).tap(430, 518).frames(130);
		SoundPlayer.game.battleScreen.levelCleared = true;
		driver.frames(200).tap(242, 575).frames(45).tap(400, 639).frames(25).tap(384, 738);
		assertScreen(GameScreen.class);
		assertEquals(16, GameScreen.levelNumber);
	}

	@Test
	public void aFifthItemTakesTheFirstSlot() {
		GameState.itemNew[0] = false;
		GameState.selectedIds = new int[] { 2, 3, 4, 5 };
		openLoadoutShop();
		driver.tap(85, 690).frames(22).tap(240, 470);
		assertArrayEquals(new int[] { 1, 3, 4, 5 }, GameState.selectedIds);
	}

	@Test
	public void playStartsTheBattleAndBackLeaves() {
		openLoadoutShop();
		driver.tap(384, 738);
		assertScreen(GameScreen.class);
		driver.restart();
		openLoadoutShop();
		driver.back();
		assertScreen(LevelScreen.class);
	}

	/** A pack's purchase is BillingTest's; opened from the loadout shop, the coin shop closes to the main menu. */
	@Test
	public void coinShopOpenedFromTheLoadoutShopClosesToTheMainMenu() {
		openLoadoutShop();
		driver.tap(450, 43).frames(25);
		assertScreen(ShopScreen.class);
		driver.tap(45, 40);
		assertScreen(MainMenuScreen.class);
	}
}
