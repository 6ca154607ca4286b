/*
 * Hosts the game in a window and wires in-app coin purchases. onCreate clears static state left
 * from an earlier run in the process, sets up billing, then stacks the game surface, an ad layout
 * and a loading image. Purchases run as a chain: SetupListener enables billing and calls
 * checkBilling, whose InventoryListener consumes a leftover pack. showInterstitial starts a
 * purchase whose PurchaseListener also consumes, and ConsumeListener then credits the coins.
 * ActivityMessageHandler, built in onCreate, routes numeric messages to the public show, hide and
 * purchase methods, while the static instance and flags are shared with the listeners.
 */
package com.xs.monsterwar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.fullscreen.FullScreenAd;
import com.flurry.android.FlurryAgent;
import com.gamemenu.engine.SDK;
import com.xs.framework.core.Bootstrap;
import com.xs.level.script.Launcher;
import com.xs.monsterwar.audio.Counters;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.battle.Battlefield;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.battle.Mummy;
import com.xs.monsterwar.battle.ProjectilePool;
import com.xs.monsterwar.battle.Shell;
import com.xs.monsterwar.battle.TowerPool;
import com.xs.monsterwar.battle.VampireMonster;
import com.xs.monsterwar.battle.WolfMonster;
import com.xs.monsterwar.billing.BillingHelper;
import com.xs.monsterwar.billing.ConsumeFinishedListener;
import com.xs.monsterwar.billing.PurchaseFinishedListener;
import com.xs.monsterwar.billing.QueryInventoryListener;
import com.xs.monsterwar.game.MonsterWarGame;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

public class MonsterWarActivity extends AndroidApplication {
	/**
	 * Cleared at the start of onCreate and set to the new activity after GameState.init. The
	 * billing listeners use it as the Context for their toasts.
	 */
	public static MonsterWarActivity instance = null;
	private static boolean initialized = false;

	/**
	 * Index-aligned with coinAmounts: entry i buys coinAmounts[i] coins. Handler codes 10 to 15
	 * pick entries 0 to 5, and InventoryListener consumes in this order.
	 */
	static final String[] skuIds = { "sku_coin_200", "sku_coin_550",
			"sku_coin_1200", "sku_coin_2500", "sku_coin_6500", "sku_coin_13000" };
	private static final float[] skuPrices = { 1.99f, 4.99f, 9.99f, 19.99f,
			49.99f, 99.99f };
	static final int[] coinAmounts = { 200, 550, 1200, 2500, 6500, 13000 };

	public ActivityMessageHandler handler;

	public BillingHelper billingHelper;

	private RelativeLayout rootLayout;
	private MonsterWarGame game;
	private View adView;
	private View gameSurface;
	private View loadingImage;
	/**
	 * Static, so it outlives a single activity. onCreate resets it to false, and showBanner and
	 * hideBanner keep it in step with the loading image.
	 */
	public static boolean bannerVisible = false;
	private boolean created;

	/**
	 * Found by id after the ad layout is inflated. It stays null if the layout has no such view,
	 * which is why the show and hide methods check it.
	 */
	private View adViewContainer;

	// In-app Billing
	private QueryInventoryListener inventoryListener;
	private PurchaseFinishedListener purchaseListener;
	ConsumeFinishedListener consumeListener;

	private String billingKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Stays false until SetupListener reports success, and it gates checkBilling and
	 * showInterstitial. onCreate and onDestroy both reset it.
	 */
	boolean billingSupported = false;

	/**
	 * Exceptions from the ad library are logged instead of propagating back into the handler.
	 */
	public static void destroyFullScreenAd() {
		try {
			FullScreenAd.dismiss();
		} catch (Exception e) {
			Log.e("AS", "FullScreen destroy error:" + e.toString());
		}
	}

	public static void markFullScreenInactive() {
		try {
			FullScreenAd.markShown();
		} catch (Exception e) {
			Log.e("AS", "FullScreen setInactiveThisTime error:" + e.toString());
		}
	}

	/**
	 * Does nothing until billing setup has succeeded. A thrown query error is logged, and a
	 * finished query is delivered to InventoryListener.
	 */
	public final void checkBilling() {
		if (billingSupported) {
			try {
				billingHelper.queryInventory(inventoryListener);
			} catch (Exception e) {
				Log.e("AS", "checkBilling error:" + e.toString());
			}
		}
	}

	/**
	 * The SDK callback runs on every call. The purchase flow for skuId starts only when billing is
	 * supported, and its outcome arrives in PurchaseListener.
	 */
	public final void showInterstitial(String skuId) {
		SDK.onShowInteristitial();
		if (billingSupported)
			billingHelper.launchPurchaseFlow(this, skuId, purchaseListener);
	}

	/**
	 * Shows the full-window loading image overlay, not the ad container, and records that in
	 * bannerVisible.
	 */
	public final void showBanner() {
		bannerVisible = true;
		loadingImage.setVisibility(View.VISIBLE);
		SDK.onShowBanner();
	}

	public final void hideBanner() {
		bannerVisible = false;
		loadingImage.setVisibility(View.GONE);
		SDK.onHideBanner();
	}

	public final void showMoreGames() {
		SDK.onShowMore();
	}

	public final void rateApp() {
		SDK.onRate();
	}

	/**
	 * The container appears only when it exists and ads are not disabled, while the SDK is told
	 * about the banner either way.
	 */
	public final void showAdView() {
		if (adViewContainer != null && !GameState.adsDisabled)
			adViewContainer.setVisibility(View.VISIBLE);
		SDK.onShowBanner();
	}

	public final void hideAdView() {
		if (adViewContainer != null)
			adViewContainer.setVisibility(View.GONE);
		SDK.onHideBanner();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static fields survive an activity restart within the same process, so the static flags,
		// counters, pools and timers below are reset before the game is rebuilt.
		bannerVisible = false;
		instance = null;
		initialized = false;

		Bootstrap.reset();
		Launcher.reset();
		LoadoutShopScreen.resetLastBattle();
		SoundPlayer.reset();
		Counters.counter1 = 0;
		Counters.counter2 = 0;
		Counters.counter3 = 0;
		Counters.counter4 = 0;
		ProjectilePool.clearAll();
		Mummy.resetVoiceTime();
		BattleScene.resetStatic();
		Shell.reset();
		VampireMonster.resetVoiceTime();
		TowerPool.clearAll();
		Battlefield.reset();
		WolfMonster.resetVoiceTime();

		GameState.init(this);

		instance = this;

		com.doodlemobile.gamecenter.GameCenterClient.start(this);

		// Built during onCreate, so the Handler binds to this thread's Looper and handleMessage
		// runs there.
		handler = new ActivityMessageHandler(this);
		created = true;

		try {
			// Reset so that a purchase cannot start before the new helper's setup callback sets it
			// to true.
			billingSupported = false;
			GameState.prepare();

			// If the package context cannot be created, the helper stays null, setup is skipped
			// and billing remains off.
			try {
				billingHelper = new BillingHelper(createPackageContext(
						"com.xs.monsterwar", Context.CONTEXT_INCLUDE_CODE), billingKey);
			} catch (Exception e) {
				Log.e("AS", "IabHelper create error:" + e.toString());
			}
			if (billingHelper != null) {
				billingHelper.init();
				billingHelper.startSetup(new SetupListener(this));

			}
			purchaseListener = new PurchaseListener(this);
			consumeListener = new ConsumeListener(this);
			inventoryListener = new InventoryListener(this);
		} catch (Exception e) {
			Log.e("AS", "creatBilling error:" + e.toString());
		}

		// The game surface is the content view. The ad layout and then the loading image are added
		// after it with fill-parent params, so they draw on top in that order.
		rootLayout = new RelativeLayout(this);
		// Window features must be requested before setContentView, which comes below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		game = new MonsterWarGame(this);
		gameSurface = initializeForView(game);
		rootLayout.addView(gameSurface);
		this.setContentView(rootLayout);
		ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		LayoutInflater mInflater = LayoutInflater.from(this);
		adView = mInflater.inflate(com.defense3d.monster.gxbg.R.layout.adview, null);
		adView.setVisibility(View.VISIBLE);
		this.addContentView(adView, adParams);

		loadingImage = new ImageView(this);
		loadingImage.setBackgroundResource(com.defense3d.monster.gxbg.R.drawable.loading);

		this.addContentView(loadingImage, adParams);

		// Looked up after addContentView so the inflated ad layout can be searched. It stays
		// hidden until showAdView runs.
		adViewContainer = this.findViewById(com.defense3d.monster.gxbg.R.id.adview);
		if (adViewContainer != null) {
			adViewContainer.setVisibility(View.GONE);
		}
		// The startup full-screen ad is skipped when ads are disabled.
		if (!GameState.adsDisabled) {
			FullScreenAd.show(this);
		}

		SoundPlayer.game = game;

		Gdx.input.setCatchBackKey();
	}

	@Override
	protected void onDestroy() {
		// Assets and the screens' renderers are disposed by hand. The helper is disposed and
		// nulled, and billingSupported is set false, so checkBilling and showInterstitial no
		// longer reach it.
		game.assets.dispose();
		billingSupported = false;
		if (billingHelper != null) {
			billingHelper.dispose();

			billingHelper = null;
		}
		purchaseListener = null;
		consumeListener = null;
		inventoryListener = null;

		game.battleScreen.shapeRenderer.dispose();
		game.mainMenu.fadeRenderer.dispose();
		game.coinShop.fadeRenderer.dispose();
		game.levelSelect.rectRenderer.dispose();
		game.loadoutShop.shapeRenderer.dispose();

		// Drops the loading drawable from the image view.
		loadingImage.setBackgroundDrawable(null);

		super.onDestroy();
		Log.d("RSM", "onDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume brings the loading image back until hideBanner runs, for example through
		// handler code 8.
		showBanner();
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false blocks the search UI.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		com.doodlemobile.gamecenter.GameCenterClient.stop();
	}

	// Pauses a running battle when focus returns, unless an overlay phase is active.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (game.currentScreen instanceof GameScreen
					&& GameScreen.currentState == 1) {
				GameScreen battleScreen = (GameScreen) game.currentScreen;
				if (battleScreen.readyPhase || battleScreen.helpOpening
						|| battleScreen.unlockPending
						|| battleScreen.helpClosing
						|| battleScreen.placing
						|| battleScreen.waveIntroActive)
					return;
				battleScreen.pauseGame();
			}
		}
	}

}
