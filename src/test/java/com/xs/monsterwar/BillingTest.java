package com.xs.monsterwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.gamemenu.engine.SDK;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.billing.BillingHelper;
import com.xs.monsterwar.billing.BillingResult;
import com.xs.monsterwar.billing.Purchase;
import com.xs.monsterwar.levelscreen.ShopScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coin packs against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private static final String INTERRUPTED = "Purchase interrupted. If money charged, reopen the game.";

	/** Starts the game with these packs bought on the store account (the test's own call). */
	private static GameDriver startOwning(String... skus) {
		for (String sku : skus)
			BillingHelper.recordPurchase(sku);
		return new GameDriver();
	}

	@Test
	public void buyingAPackIsInterruptedAndAddsNoCoins() {
		GameDriver driver = startOwning();
		driver.tap(235, 497).frames(25).tap(240, 250).frames(45).tap(450, 43).frames(25);
		assertEquals(ShopScreen.class, driver.screen().getClass());
		// The first pack, 200 coins; the interstitial call stays.
		SDK.calls.clear();
		driver.tap(85, 344);
		assertTrue(SDK.calls.contains("onShowInteristitial"));
		assertEquals(INTERRUPTED, ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameState.money);
	}

	@Test
	public void anOwnedPackIsCreditedAndSavedAtStart() {
		GameDriver driver = startOwning("sku_coin_550");
		assertEquals("Purchase successful.", ShadowToast.getTextOfLatestToast());
		assertTrue(FlurryAgent.events.contains("In-App Billing Event: sku_coin_550"));
		GameState.init(driver.activity);
		assertEquals(550, GameState.money);
	}

	/** A start consumes the first owned pack of the shop; the next start the next one, a failed setup none. */
	@Test
	public void eachStartConsumesOnlyTheFirstOwnedPackAndAFailedSetupNone() {
		GameDriver driver = startOwning("sku_coin_1200", "sku_coin_200");
		assertEquals(200, GameState.money);
		new SetupListener(driver.activity).onSetupFinished(new BillingResult(false, "Billing unavailable."));
		driver.frames(1);
		assertEquals(200, GameState.money);
		driver.restart();
		assertEquals(1400, GameState.money);
	}

	@Test
	public void onlyAConsumedPackOfTheShopIsCredited() {
		GameDriver driver = startOwning();
		driver.activity.consumeListener.onConsumeFinished(new Purchase("sku_coin_200"),
				new BillingResult(false, "Item not owned."));
		assertEquals(INTERRUPTED, ShadowToast.getTextOfLatestToast());
		driver.activity.consumeListener.onConsumeFinished(new Purchase("sku_other"),
				new BillingResult(true, "Consumed."));
		assertEquals(0, GameState.money);
	}
}
