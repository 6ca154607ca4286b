/*
 * Runs the loadout shop screen. Each frame it draws the background, the coin total, four menu
 * buttons and the tab panel that currentTab picks, plus an animated dialog and a fade overlay. The
 * opening, opened and closing flags hold the dialog's state. Together with fadeIn they decide
 * whether input reaches the dialog buttons, the menu buttons and active tab, or only the base
 * class. loadAssets must run before initLayout, which builds buttons from the loaded regions, and
 * both before render. applySelection turns the static last-battle fields into
 * GameScreen.levelNumber and starts the game.
 */
package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.game.MonsterWarGame;
import com.xs.monsterwar.level.LevelSelector;
import com.xs.monsterwar.level.MonsterSelectPanel;

public final class LoadoutShopScreen extends BaseScreen {
	/**
	 * switchTab uses HINT_SWITCH_TAB as an index into GameState.pendingFlags.
	 */
	public static int HINT_SWITCH_TAB = 0;
	public static int HINT_UPGRADE = 1;
	public static int HINT_BUY = 2;
	public static int HINT_EQUIP = 3;
	/**
	 * Read by applySelection as 0 for no battle yet, 1 for a win, 2 for a loss and 3 for a pause.
	 * Any other value is handled like 0. The constructor and resetLastBattle both set it back to
	 * 0.
	 */
	public static int lastBattleResult = 0;
	/**
	 * Compared with LevelScreen.currentWorld in applySelection. -1 after a reset can never equal a
	 * world index, because currentWorld also indexes unlockedLevelCounts.
	 */
	public static int lastBattleWorld = -1;
	public TextureRegion numberSmall;
	public TextureRegion coin;
	public TextureRegion numberText;
	public TextureRegion levelText;
	public TextureRegion maxText;
	public TextureRegion tapHint3;
	public TextureRegion tapHint4;
	public TextureRegion lockIcon;
	public TextureRegion boostsIcon;
	private com.badlogic.gdx.graphics.Texture backgroundTexture;
	private TextureAtlas atlas;
	private TextureRegion backImage;
	private TextureRegion playImage;
	private TextureRegion toWeaponShopButton;
	private TextureRegion toItemShopButton;
	private TextureRegion moneyBackground;
	private TextureRegion addImage;
	private TextureRegion moreCoinDialog;
	private TextureRegion getMoreImage;
	private TextureRegion noThanksImage;
	private TextureRegion dialogBackground;
	private TextureRegion notEnoughDialog;
	private TextureRegion switchTabImage;
	private MenuButton getMoreButton;
	private MenuButton noThanksButton;
	public TextureRegion boostsBack;
	public TextureRegion unequipButton;
	public TextureRegion equipButton;
	public TextureRegion buyButton;
	public TextureRegion lockedIcon;
	public TextureRegion geIcon;
	public TextureRegion leftArrow;
	public TextureRegion rightArrow;
	public TextureRegion attackIcon;
	public TextureRegion n1Icon;
	public TextureRegion n2Icon;
	public TextureRegion levelUpIcon;
	public TextureRegion boostsBackCopy;
	public TextureRegion nextLevelIcon;
	public TextureRegion numberBig;
	private Vector3 touchPos;
	private Vector3 releasePos;
	private Vector3 dragPos;
	private Vector3 tapPos;
	/**
	 * Built by initLayout in the order back, play, add and switch-tab. render draws all four every
	 * frame, but while the dialog is opened the touch handlers skip them.
	 */
	private MenuButton[] buttons;
	/**
	 * Centres given to the back, play and switch-tab MenuButtons in initLayout.
	 */
	private float backX, backY;
	private float addX, addY;
	private float playX, playY;
	private float switchTabX, switchTabY;
	/**
	 * Filled by loadAssets. The barrier, boom, grenade, wrench and magic key arrays hold six
	 * regions each, and the five cannon and crossbow arrays hold five.
	 */
	public TextureRegion[] barrierTextures;
	public TextureRegion[] boomTextures;
	public TextureRegion[] grenadeTextures;
	public TextureRegion[] wrenchTextures;
	public TextureRegion[] magicKeyTextures;
	public TextureRegion[] cannonTextures;
	public TextureRegion[] crossbowTextures;
	public TextureRegion[] frostCannonTextures;
	public TextureRegion[] poisonCannonTextures;
	public TextureRegion[] repeaterCannonTextures;
	/**
	 * While this is set, render draws a darkening overlay and touchDown, touchUp, touchDragged,
	 * tap and onBack all ignore input. startFadeIn sets it and render clears it.
	 */
	public boolean fadeIn;
	/**
	 * With 20 frames the overlay runs for 20 rendered frames, and fadeIn clears on the 21st.
	 */
	private int fadeInFrames;
	private int fadeInCounter;
	private float fadeAlpha;
	public com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer;
	/**
	 * Dialog states: opening grows the dialog until animFrame reaches animLength, opened holds it,
	 * and closing shrinks it back to frame 0.
	 */
	public boolean opening;
	public boolean opened;
	public boolean closing;
	/**
	 * Counts from 0 to animLength. It goes up while opening and down while closing, and animScale
	 * is computed from it.
	 */
	private int animFrame;
	private int animLength;
	private float animScale;
	private boolean exitRequested;
	/**
	 * 1 makes the end of the close animation set exitRequested; 0 makes the close only hide the
	 * dialog.
	 */
	private int pendingAction;
	private Context context;
	private LevelSelector weaponTab;
	private MonsterSelectPanel itemTab;
	/**
	 * 1 shows itemTab and 2 shows weaponTab. The constructor starts on 2 and switchTab swaps the
	 * two.
	 */
	private int currentTab;

	@Override
	public final void render(float delta) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
		gl.glClear(16384);
		this.camera.update();
		this.spriteBatch.setProjectionMatrix(camera.combined);
		// Blending is off for the opaque background, which covers the full 480 by 800 world from
		// source offset (2, 2). The batch then restarts with blending on for everything layered
		// above.
		this.spriteBatch.disableBlending();
		this.spriteBatch.begin();
		this.spriteBatch.draw(backgroundTexture, 0.0F, 0.0F, 480.0F, 800.0F, 2,
				2, 480, 800);
		this.spriteBatch.end();
		this.spriteBatch.begin();
		this.spriteBatch.enableBlending();
		
		// DigitRenderer is called statically, so its texture and box are set here each frame
		// before drawValue uses them.
		DigitRenderer.setTexture(numberText, 12);//show money
		this.spriteBatch.draw(moneyBackground, 290.0F, 20.0F,
				moneyBackground.getRegionWidth(), moneyBackground.getRegionHeight());
		this.spriteBatch.draw(coin, 270.0F, 9.0F, coin.getRegionWidth(),
				coin.getRegionHeight());
		DigitRenderer.fitToBox(GameState.money, 80, 32);
		// The number is right-aligned at x 418: with 1234 coins and a digitWidth of 16, drawing
		// starts at 418 - 4 * 16 = 354. y centres the digits on 43.
		DigitRenderer
				.drawValue(
						this.spriteBatch,
						GameState.money,
						418 - String.valueOf(GameState.money).length() * DigitRenderer.digitWidth,
						43 - DigitRenderer.digitHeight / 2);
		for (int i = 0; i < buttons.length; ++i) {
			buttons[i].draw(spriteBatch);
		}

		// Tab 1 shows the item shop and tab 2 the weapon shop. Any other value draws neither.
		if (currentTab == 1) {
			spriteBatch.draw(toWeaponShopButton, 37.0F, 740.0F,
					toWeaponShopButton.getRegionWidth(),
					toWeaponShopButton.getRegionHeight());
			itemTab.draw(spriteBatch, delta);
		} else if (currentTab == 2) {
			spriteBatch.draw(toItemShopButton, 30.0F, 740.0F,
					toItemShopButton.getRegionWidth(),
					toItemShopButton.getRegionHeight());
			weaponTab.render(spriteBatch, delta);
		}

		// The batch must end before drawFade draws with the shape renderer. It restarts afterwards
		// so the dialog is drawn over the 0.5 dimming, which appears only once fully opened.
		if (opened) { //dialog is open: dim the screen behind it
			spriteBatch.end();
			drawFade(0.5F);
			spriteBatch.begin();
		}

		// Scale for frame f is 1.15 * MathUtils.sin(0.5236 + 1.5708 * f / 15), so the argument runs from
		// 0.5236 at f = 0 to 2.0944 at f = 15. The dialog and its two buttons are rebuilt from
		// this scale every frame, so their touch bounds follow what is drawn.
		if (opening || opened) {
			float scaleFactor = 1.15F; //play the opening animation
			// The increment comes first, so the first opening frame uses f = 1: 1.15 * sin(0.628)
			// ≈ 0.68. The scale peaks at 1.15 at f = 10, where the argument is 1.5708, and ends
			// near 1.0 at f = 15. After that the else branch swaps opening for opened and the last
			// scale stays.
			if (animFrame <= animLength - 1) {
				++animFrame;
				animScale = scaleFactor
						* MathUtils.sin(0.5236F + 1.5708F * animFrame / animLength);
			} else {
				opening = false;
				opened = true;
			}

			// Each image is scaled about the screen centre (240, 400), so x = 240 - half the
			// scaled width. notEnoughDialog is offset from centre by half the background height
			// plus half its own height, which puts its centre on one edge of the background.
			// moreCoinDialog is offset by 25 plus half its height, all scaled.
			spriteBatch.draw(dialogBackground, 240.0F - 0.5F
					* ((float) dialogBackground.getRegionWidth()) * animScale,
					400.0F - 0.5F * ((float) dialogBackground.getRegionHeight())
							* animScale, ((float) dialogBackground.getRegionWidth())
							* animScale, ((float) dialogBackground.getRegionHeight())
							* animScale);
			spriteBatch.draw(notEnoughDialog, 240.0F - 0.5F
					* ((float) notEnoughDialog.getRegionWidth()) * animScale, 400.0F
					- 0.5F * ((float) dialogBackground.getRegionHeight()) * animScale
					- 0.5F * ((float) notEnoughDialog.getRegionHeight()) * animScale,
					((float) notEnoughDialog.getRegionWidth()) * animScale,
					((float) notEnoughDialog.getRegionHeight()) * animScale);
			spriteBatch.draw(moreCoinDialog, 240.0F - 0.5F
					* ((float) moreCoinDialog.getRegionWidth()) * animScale, 400.0F
					- (25.0F + 0.5F * ((float) moreCoinDialog.getRegionHeight())) * animScale,
					((float) moreCoinDialog.getRegionWidth()) * animScale,
					((float) moreCoinDialog.getRegionHeight()) * animScale);
			// The two buttons sit 20 scaled units either side of the centre plus half their image
			// width, leaving a gap of 40 * animScale between them, both at y = 400 + 85 *
			// animScale. Their pressed sizes are 10% larger than the normal ones.
			getMoreButton.centerX = 240.0F - (20.0F + 0.5F
					* ((float) getMoreImage.getRegionWidth()))
					* animScale;
			getMoreButton.centerY = 400.0F + 85.0F * animScale;
			getMoreButton.normalWidth = (int) (((float) getMoreImage.getRegionWidth()) * animScale);
			getMoreButton.normalHeight = (int) (((float) getMoreImage.getRegionHeight()) * animScale);
			getMoreButton.pressedWidth = (int) (1.1F * ((float) getMoreButton.normalWidth));
			getMoreButton.pressedHeight = (int) (1.1F * ((float) getMoreButton.normalHeight));
			getMoreButton.bounds.set(getMoreButton.centerX
					- getMoreButton.width / 2.0F, getMoreButton.centerY
					- getMoreButton.height / 2.0F, getMoreButton.width,
					getMoreButton.height);
			noThanksButton.centerX = 240.0F + (20.0F + 0.5F
					* ((float) noThanksImage.getRegionWidth()))
					* animScale;
			noThanksButton.centerY = 400.0F + 85.0F * animScale;
			noThanksButton.normalWidth = (int) (((float) noThanksImage.getRegionWidth()) * animScale);
			noThanksButton.normalHeight = (int) (((float) noThanksImage.getRegionHeight()) * animScale);
			noThanksButton.pressedWidth = (int) (1.1F * ((float) noThanksButton.normalWidth));
			noThanksButton.pressedHeight = (int) (1.1F * ((float) noThanksButton.normalHeight));
			noThanksButton.bounds.set(noThanksButton.centerX
					- noThanksButton.width / 2.0F, noThanksButton.centerY
					- noThanksButton.height / 2.0F, noThanksButton.width,
					noThanksButton.height);
			getMoreButton.draw(spriteBatch);
			noThanksButton.draw(spriteBatch);
		}

		// Starting from animFrame 15, the close draws 15 frames with f = 14 down to 0, and the
		// frame after that takes the else branch. No drawFade dimming is drawn during closing.
		if (closing) {
			float scaleFactor = 1.15F; //play closing animation
			if (animFrame > 0) {
				--animFrame;
				animScale = scaleFactor
						* MathUtils.sin(0.5236F + 1.5708F * animFrame / animLength);
				// The threshold is 0.66 * 15 = 9.9. setColor gets 9 / 9.9 ≈ 0.91 at f = 9, 1 / 9.9
				// ≈ 0.10 at f = 1 and 0 at f = 0.
				if (animFrame <= 0.66F * ((float) animLength)) {
					spriteBatch.setColor(((float) animFrame)
							/ (0.66F * ((float) animLength)));
				}

				spriteBatch.draw(dialogBackground, 240.0F - 0.5F
						* ((float) dialogBackground.getRegionWidth()) * animScale,
						400.0F - 0.5F * ((float) dialogBackground.getRegionHeight())
								* animScale, ((float) dialogBackground.getRegionWidth())
								* animScale, ((float) dialogBackground
								.getRegionHeight()) * animScale);
				spriteBatch.draw(notEnoughDialog, 240.0F - 0.5F
						* ((float) notEnoughDialog.getRegionWidth()) * animScale, 400.0F
						- 0.5F * ((float) dialogBackground.getRegionHeight()) * animScale
						- 0.5F * ((float) notEnoughDialog.getRegionHeight()) * animScale,
						((float) notEnoughDialog.getRegionWidth()) * animScale,
						((float) notEnoughDialog.getRegionHeight()) * animScale);
				spriteBatch.draw(moreCoinDialog, 240.0F - 0.5F
						* ((float) moreCoinDialog.getRegionWidth()) * animScale, 400.0F
						- (25.0F + 0.5F * ((float) moreCoinDialog.getRegionHeight()))
						* animScale, ((float) moreCoinDialog.getRegionWidth())
						* animScale,
						((float) moreCoinDialog.getRegionHeight()) * animScale);
				getMoreButton.centerX = 240.0F - (20.0F + 0.5F
						* ((float) getMoreImage.getRegionWidth()))
						* animScale;
				getMoreButton.centerY = 400.0F + 85.0F * animScale;
				getMoreButton.normalWidth = (int) (((float) getMoreImage
						.getRegionWidth()) * animScale);
				getMoreButton.normalHeight = (int) (((float) getMoreImage
						.getRegionHeight()) * animScale);
				getMoreButton.pressedWidth = (int) (1.1F * ((float) getMoreButton.normalWidth));
				getMoreButton.pressedHeight = (int) (1.1F * ((float) getMoreButton.normalHeight));
				getMoreButton.bounds.set(getMoreButton.centerX
						- getMoreButton.width / 2.0F, getMoreButton.centerY
						- getMoreButton.height / 2.0F, getMoreButton.width,
						getMoreButton.height);
				noThanksButton.centerX = 240.0F + (20.0F + 0.5F
						* ((float) noThanksImage.getRegionWidth()))
						* animScale;
				noThanksButton.centerY = 400.0F + 85.0F * animScale;
				noThanksButton.normalWidth = (int) (((float) noThanksImage
						.getRegionWidth()) * animScale);
				noThanksButton.normalHeight = (int) (((float) noThanksImage
						.getRegionHeight()) * animScale);
				noThanksButton.pressedWidth = (int) (1.1F * ((float) noThanksButton.normalWidth));
				noThanksButton.pressedHeight = (int) (1.1F * ((float) noThanksButton.normalHeight));
				noThanksButton.bounds.set(noThanksButton.centerX
						- noThanksButton.width / 2.0F, noThanksButton.centerY
						- noThanksButton.height / 2.0F, noThanksButton.width,
						noThanksButton.height);
				getMoreButton.draw(spriteBatch);
				noThanksButton.draw(spriteBatch);
				// Restored after the dialog draws so the value set above does not carry into the
				// next frame's background, digits and buttons.
				spriteBatch.setColor(1.0F);
			} else { // then exit
				// With pendingAction 0 nothing more happens. All three dialog flags are now false,
				// so input goes back to the menu buttons and tabs.
				closing = false;
				if (pendingAction == 1) {
					exitRequested = true;
				}
			}
		}

		this.spriteBatch.end();
		// openCoinShop runs after the batch has ended. exitRequested stays set until initLayout clears
		// it.
		if (exitRequested) {
			this.openCoinShop();
		}

		// Drawn after the batch has ended, on top of everything. Counter 1 passes 1 - 0.7 * 1/20 =
		// 0.965 and counter 20 passes 0.3.
		if (fadeIn) {
			if (fadeInCounter < fadeInFrames) {
				++fadeInCounter;
				float alpha = 1.0F - 0.7F * ((float) fadeInCounter)
						/ ((float) fadeInFrames);
				this.drawFade(alpha);
			} else {
				this.fadeIn = false;
			}
		}

	}

	@Override
	public final boolean touchDown(int x, int y, int pointer) {
		boolean handled = false;
		// touchPos keeps this press position in world coordinates; touchDragged later hands it to
		// the active tab as the drag start.
		this.camera.unproject(touchPos.set(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else if (!opening && !closing) {
			// Only the dialog buttons see presses while it is open. The menu buttons and tabs get
			// nothing until it closes.
			if (opened) {
				getMoreButton.touchDown(touchPos.x, touchPos.y);
				noThanksButton.touchDown(touchPos.x, touchPos.y);
				handled = super.touchDown(x, y, pointer);
			} else {
				for (int i = 0; i < buttons.length; ++i) {
					buttons[i].touchDown(touchPos.x, touchPos.y);
				}

				if (currentTab == 1) {
					itemTab.onTouchDown(touchPos.x, touchPos.y);
				} else if (currentTab == 2) {
					weaponTab.onTouchDown(touchPos.x, touchPos.y);
				}

				handled = super.touchDown(x, y, pointer);
			}
		} else {
			handled = super.touchDown(x, y, pointer);
		}

		return handled;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		boolean handled = false;
		// Routing matches touchDown, so a component that saw a press also sees its release,
		// provided the state has not changed in between.
		this.camera.unproject(releasePos.set(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else if (!opening && !closing) {
			if (opened) {
				getMoreButton.touchUp(releasePos.x, releasePos.y);
				noThanksButton.touchUp(releasePos.x, releasePos.y);
				handled = super.touchUp(x, y, pointer, button);
			} else {
				for (int i = 0; i < buttons.length; ++i) {
					buttons[i].touchUp(releasePos.x, releasePos.y);
				}

				if (currentTab == 1) {
					itemTab.onTouchUp(releasePos.x, releasePos.y);
				} else if (currentTab == 2) {
					weaponTab.onTouchUp(releasePos.x, releasePos.y);
				}

				handled = super.touchUp(x, y, pointer, button);
			}
		} else {
			handled = super.touchUp(x, y, pointer, button);
		}
		return handled;
	}

	/**
	 * Back is ignored during the fade-in and while the dialog animates. With the dialog open, it
	 * closes the dialog without an action. Otherwise it leaves to screen 1 in endless mode and to
	 * screen 2 outside it.
	 */
	@Override
	public final void onBack() {
		if (!fadeIn) {
			if (opened) {
				startCloseNoAction();
			} else if (!opening && !closing) {
				if (!BattleScene.endlessMode) {
					game.showLevelScreen(2);
				} else {
					game.showLevelScreen(1);
				}
			}

		}
	}

	@Override
	public final boolean tap(int x, int y, int pointer) {
		boolean handled = false;
		this.camera.unproject(tapPos.set(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else {
			// Tab selection happens only with no dialog in any state; otherwise the tap goes only
			// to the base class.
			if (!opening && !closing && !opened) {
				if (currentTab == 1) {
					itemTab.selectSlotAt(tapPos.x, tapPos.y);
				} else if (currentTab == 2) {
					weaponTab.selectTile(tapPos.x, tapPos.y);
				}

				handled = super.tap(x, y, pointer);
			} else {
				handled = super.tap(x, y, pointer);
			}

		}
		return handled;
	}

	/**
	 * The shop opens on tab 2, the weapon shop, with the fade-in already armed. The last battle's result
	 * and world are reset here as well as in resetLastBattle.
	 */
	public LoadoutShopScreen(MonsterWarGame game, Context context) {
		// Each handler reuses one of these vectors through set() and unproject instead of
		// allocating a new one per event.
		touchPos = new Vector3();
		releasePos = new Vector3();
		dragPos = new Vector3();
		tapPos = new Vector3();
		buttons = new MenuButton[4];
		backX = 42.0F;
		backY = 35.0F;
		addX = 435.0F;
		addY = 43.0F;
		playX = 384.0F;
		playY = 738.0F;
		switchTabX = 85.0F;
		switchTabY = 690.0F;
		barrierTextures = new TextureRegion[6];
		boomTextures = new TextureRegion[6];
		grenadeTextures = new TextureRegion[6];
		wrenchTextures = new TextureRegion[6];
		magicKeyTextures = new TextureRegion[6];
		cannonTextures = new TextureRegion[5];
		crossbowTextures = new TextureRegion[5];
		frostCannonTextures = new TextureRegion[5];
		poisonCannonTextures = new TextureRegion[5];
		repeaterCannonTextures = new TextureRegion[5];
		// Armed here, so input is blocked from the first frames; initLayout re-arms it through
		// startFadeIn.
		fadeIn = true;
		fadeInFrames = 20;
		fadeInCounter = 0;
		fadeAlpha = 0.3F;
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		opening = false;
		opened = false;
		closing = false;
		animFrame = 0;
		animLength = 15;
		animScale = 0.0F;
		exitRequested = false;
		pendingAction = 0;
		this.context = context;
		// Both tabs are given this screen. Their own init methods run later, in initLayout.
		itemTab = new MonsterSelectPanel(this);
		weaponTab = new LevelSelector(this);
		currentTab = 2;
		this.game = game;
		// Centred at (240, 400), the middle of the 480 by 800 world that the background covers and
		// the dialog is scaled around.
		this.camera = new OrthographicCamera();
		this.camera.setToOrtho();
		this.camera.position.set(240.0F, 400.0F, 0.0F);
		this.spriteBatch = new SpriteBatch();
		LoadoutShopScreen.lastBattleResult = 0;
		LoadoutShopScreen.lastBattleWorld = -1;
	}

	/**
	 * Returns to the no-battle state, so outside endless mode the next applySelection takes the
	 * unlockedLevelCounts entry for the current world.
	 */
	public static void resetLastBattle() {
		LoadoutShopScreen.lastBattleResult = 0;
		LoadoutShopScreen.lastBattleWorld = -1;
	}

	/**
	 * The coin total lives in GameState. render reads it every frame, so a change shows on the
	 * next frame.
	 */
	public static void setMoney(int money) {
		GameState.money = money;
	}

	public static int getMoney() {
		return GameState.money;
	}

	/**
	 * Resetting the counter gives a full 20-frame fade again and blocks input for its length.
	 */
	private void startFadeIn() {
		fadeIn = true;
		fadeInCounter = 0;
	}

	/**
	 * Must be called with spriteBatch ended, as both render paths do. It updates the camera and
	 * sets the shape renderer's projection itself.
	 */
	private void drawFade(float alpha) {
		GLCommon gl = Gdx.gl;
		gl.glEnable(3042);
		gl.glBlendFunc(1, 771);
		camera.update();
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer
				.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.FilledRectangle);
		shapeRenderer.setColor(alpha);
		shapeRenderer.filledRect();
		shapeRenderer.end();
	}

	/**
	 * Needs game.assets to have finished loading both files. If either is missing, reportError
	 * runs and then System.exit(0), so the region lookups below only run with both present.
	 */
	public final void loadAssets() {
		if (game.assets.isLoaded("data/shopscreen_background.jpg",
				com.badlogic.gdx.graphics.Texture.class)) {
			backgroundTexture = game.assets
					.get("data/shopscreen_background.jpg",
							com.badlogic.gdx.graphics.Texture.class);
			backgroundTexture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
		} else {
			GameState.reportError();
			System.exit(0);
		}

		if (game.assets.isLoaded("data/shopscreen.pack",
				TextureAtlas.class)) {
			atlas = game.assets
					.get("data/shopscreen.pack", TextureAtlas.class);
		} else {
			GameState.reportError();
			System.exit(0);
		}

		// Each region is copied into a new TextureRegion, so changes made to these copies leave
		// the atlas's own regions untouched.
		backImage = new TextureRegion(atlas.findRegion("back1"));
		playImage = new TextureRegion(atlas.findRegion("play1"));
		leftArrow = new TextureRegion(atlas.findRegion("left"));
		rightArrow = new TextureRegion(atlas.findRegion("right"));
		boostsIcon = new TextureRegion(atlas.findRegion("boosts"));
		boostsBack = new TextureRegion(atlas.findRegion("boostsback"));
		unequipButton = new TextureRegion(atlas.findRegion("unequip1"));
		equipButton = new TextureRegion(atlas.findRegion("equip"));
		buyButton = new TextureRegion(atlas.findRegion("buy1"));
		lockedIcon = new TextureRegion(atlas.findRegion("locked"));
		geIcon = new TextureRegion(atlas.findRegion("ge"));
		// In the boom, grenade, wrench and magic key arrays, entries 3 and 5 look up the same
		// atlas name. Barrier's entry 5 uses its own name, and the cannon and crossbow arrays stop
		// at entry 4.
		boomTextures[0] = new TextureRegion(atlas.findRegion("boomword"));
		boomTextures[1] = new TextureRegion(atlas.findRegion("boom"));
		boomTextures[2] = new TextureRegion(atlas.findRegion("boombig"));
		boomTextures[3] = new TextureRegion(atlas.findRegion("boom1"));
		boomTextures[4] = new TextureRegion(atlas.findRegion("boom2"));
		boomTextures[5] = new TextureRegion(atlas.findRegion("boom1"));
		grenadeTextures[0] = new TextureRegion(atlas.findRegion("grenadeword"));
		grenadeTextures[1] = new TextureRegion(atlas.findRegion("Grenade"));
		grenadeTextures[2] = new TextureRegion(atlas.findRegion("grenadebig"));
		grenadeTextures[3] = new TextureRegion(atlas.findRegion("grenade1"));
		grenadeTextures[4] = new TextureRegion(atlas.findRegion("grenade2"));
		grenadeTextures[5] = new TextureRegion(atlas.findRegion("grenade1"));
		wrenchTextures[0] = new TextureRegion(atlas.findRegion("wrenchword"));
		wrenchTextures[1] = new TextureRegion(atlas.findRegion("repairkit"));
		wrenchTextures[2] = new TextureRegion(atlas.findRegion("Wrenchbig"));
		wrenchTextures[3] = new TextureRegion(atlas.findRegion("wrench1"));
		wrenchTextures[4] = new TextureRegion(atlas.findRegion("wrench2"));
		wrenchTextures[5] = new TextureRegion(atlas.findRegion("wrench1"));
		magicKeyTextures[0] = new TextureRegion(atlas.findRegion("magickeyword"));
		magicKeyTextures[1] = new TextureRegion(atlas.findRegion("magickety"));
		magicKeyTextures[2] = new TextureRegion(atlas.findRegion("magickeybig"));
		magicKeyTextures[3] = new TextureRegion(atlas.findRegion("magickey1"));
		magicKeyTextures[4] = new TextureRegion(atlas.findRegion("magickey2"));
		magicKeyTextures[5] = new TextureRegion(atlas.findRegion("magickey1"));
		cannonTextures[0] = new TextureRegion(atlas.findRegion("cannonword"));
		cannonTextures[1] = new TextureRegion(atlas.findRegion("cannon"));
		cannonTextures[2] = new TextureRegion(atlas.findRegion("cannonbig"));
		cannonTextures[3] = new TextureRegion(atlas.findRegion("cannon1"));
		cannonTextures[4] = new TextureRegion(atlas.findRegion("cannon2"));
		crossbowTextures[0] = new TextureRegion(atlas.findRegion("crossbowword"));
		crossbowTextures[1] = new TextureRegion(atlas.findRegion("crossbow"));
		crossbowTextures[2] = new TextureRegion(atlas.findRegion("crossbowbig"));
		crossbowTextures[3] = new TextureRegion(atlas.findRegion("crossbow1"));
		crossbowTextures[4] = new TextureRegion(atlas.findRegion("crossbow2"));
		frostCannonTextures[0] = new TextureRegion(atlas.findRegion("frostword"));
		frostCannonTextures[1] = new TextureRegion(atlas.findRegion("frostcannon"));
		frostCannonTextures[2] = new TextureRegion(atlas.findRegion("frostcannonbig"));
		frostCannonTextures[3] = new TextureRegion(atlas.findRegion("frostcannon1"));
		frostCannonTextures[4] = new TextureRegion(atlas.findRegion("frostcannon2"));
		poisonCannonTextures[0] = new TextureRegion(atlas.findRegion("poisoncannonword"));
		poisonCannonTextures[1] = new TextureRegion(atlas.findRegion("poisoncannon"));
		poisonCannonTextures[2] = new TextureRegion(atlas.findRegion("poisoncannonbig"));
		poisonCannonTextures[3] = new TextureRegion(atlas.findRegion("poisoncannon1"));
		poisonCannonTextures[4] = new TextureRegion(atlas.findRegion("poisoncannon2"));
		repeaterCannonTextures[0] = new TextureRegion(atlas.findRegion("repeatercannonword"));
		repeaterCannonTextures[1] = new TextureRegion(atlas.findRegion("repeatercannon"));
		repeaterCannonTextures[2] = new TextureRegion(atlas.findRegion("repeater cannonbig"));
		repeaterCannonTextures[3] = new TextureRegion(atlas.findRegion("repeater cannon1"));
		repeaterCannonTextures[4] = new TextureRegion(atlas.findRegion("repeater cannon2"));
		attackIcon = new TextureRegion(atlas.findRegion("attack"));
		n1Icon = new TextureRegion(atlas.findRegion("n1"));
		n2Icon = new TextureRegion(atlas.findRegion("n2"));
		levelUpIcon = new TextureRegion(atlas.findRegion("levelup1"));
		boostsBackCopy = new TextureRegion(atlas.findRegion("boostsback"));
		nextLevelIcon = new TextureRegion(atlas.findRegion("nextlevel"));
		toWeaponShopButton = new TextureRegion(atlas.findRegion("toweaponshop"));
		toItemShopButton = new TextureRegion(atlas.findRegion("toitemshop"));
		numberBig = new TextureRegion(atlas.findRegion("numberbig"));
		numberSmall = new TextureRegion(atlas.findRegion("numbersmall"));
		barrierTextures[0] = new TextureRegion(atlas.findRegion("Barrierword"));
		barrierTextures[1] = new TextureRegion(atlas.findRegion("Barrier"));
		barrierTextures[2] = new TextureRegion(atlas.findRegion("Barrierbig"));
		barrierTextures[3] = new TextureRegion(atlas.findRegion("Barrier1"));
		barrierTextures[4] = new TextureRegion(atlas.findRegion("Barrier2"));
		barrierTextures[5] = new TextureRegion(atlas.findRegion("obstacle1"));
		coin = new TextureRegion(atlas.findRegion("coin"));
		moneyBackground = new TextureRegion(atlas.findRegion("moneyback"));
		addImage = new TextureRegion(atlas.findRegion("add"));
		numberText = new TextureRegion(atlas.findRegion("number"));
		levelText = new TextureRegion(atlas.findRegion("lv"));
		maxText = new TextureRegion(atlas.findRegion("max"));
		moreCoinDialog = new TextureRegion(atlas.findRegion("morecoin"));
		getMoreImage = new TextureRegion(atlas.findRegion("getmore"));
		noThanksImage = new TextureRegion(atlas.findRegion("nothanks"));
		dialogBackground = new TextureRegion(atlas.findRegion("dialogback"));
		notEnoughDialog = new TextureRegion(atlas.findRegion("notenough"));
		tapHint3 = new TextureRegion(atlas.findRegion("tap3"));
		tapHint4 = new TextureRegion(atlas.findRegion("tap4"));
		lockIcon = new TextureRegion(atlas.findRegion("lock1"));
		switchTabImage = new TextureRegion(atlas.findRegion("change"));
	}

	/**
	 * Must follow loadAssets, because every MenuButton here takes a region loaded there. Calling
	 * it again replaces all buttons, re-inits both tabs, hides the dialog, clears exitRequested
	 * and restarts the fade-in.
	 */
	public final void initLayout() {
		buttons[0] = new MenuButton(7, backX,
				backY, 90.0F, 77.0F, backImage, this);
		buttons[1] = new MenuButton(6, playX,
				playY, 260.0F, 150.0F, playImage, this);
		buttons[2] = new MenuButton(20, 450.0F,
				43.0F, 61.0F, 60.0F, addImage, this);
		buttons[3] = new MenuButton(25, switchTabX,
				switchTabY, 88.0F, 88.0F, switchTabImage, this);
		itemTab.init();
		weaponTab.initTiles();
		opening = false;
		opened = false;
		closing = false;
		exitRequested = false;
		// Dialog buttons start at the origin. render overwrites their centre, sizes and bounds on
		// every frame the dialog is shown, so these values hold only until then.
		getMoreButton = new MenuButton(22, 0.0F,
				0.0F, 160.0F, 73.0F, getMoreImage, this);
		noThanksButton = new MenuButton(23, 0.0F,
				0.0F, 160.0F, 73.0F, noThanksImage, this);
		startFadeIn();
	}

	/**
	 * In endless mode, levelNumber is left unchanged. Otherwise result 0 (no battle yet) and unknown
	 * results take the table entry for the current world. After a win (1) in the current world, one
	 * is added to the present levelNumber below 16. After a loss (2) or a pause (3) in the current
	 * world, it stays as it is.
	 */
	public final void applySelection() {
		if (!BattleScene.endlessMode) {
			switch (LoadoutShopScreen.lastBattleResult) {
			case 0:
				GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentWorld];
				break;
			case 1:
				// For example, a win in world 2 with levelNumber 5 gives 6. At 16, or after a win
				// in another world, levelNumber becomes unlockedLevelCounts[currentWorld].
				if (lastBattleWorld == LevelScreen.currentWorld && GameScreen.levelNumber < 16) {
					++GameScreen.levelNumber;
				} else {
					GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentWorld];
				}
				break;
			// Cases 2 and 3 act alike: a battle in another world resets to the unlocked count, and
			// one in this world keeps levelNumber.
			case 2:
				if (lastBattleWorld != LevelScreen.currentWorld) {
					GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentWorld];
				}
				break;
			case 3:
				if (lastBattleWorld != LevelScreen.currentWorld) {
					GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentWorld];
				}
				break;
			default:
				GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentWorld];
				break;
			}
		}

		// Reached in endless mode too, with levelNumber left untouched.
		game.startGame(2);
	}

	/**
	 * opening is left as it is. render plays the close animation, then sets exitRequested, which
	 * makes render call openCoinShop.
	 */
	public final void startCloseWithAction() {
		opened = false;
		closing = true;
		pendingAction = 1;
	}

	/**
	 * opening is cleared as well. pendingAction 0 makes the close animation end with no further
	 * effect.
	 */
	public final void startCloseNoAction() {
		opening = false;
		opened = false;
		closing = true;
		pendingAction = 0;
	}

	public final void openCoinShop() {
		game.showCoinShop(0);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		boolean handled = false;
		// Passes the current drag x together with touchPos from the last touchDown, so the active
		// tab sees both the start and the current position.
		this.camera.unproject(dragPos.set(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else if (!opening && !closing) {
			if (opened) {
				handled = super.touchDragged(x, y, pointer);
			} else {
				if (currentTab == 1) {
					itemTab.onDrag(dragPos.x, touchPos);
				} else if (currentTab == 2) {
					weaponTab.onDrag(dragPos.x, touchPos);
				}

				handled = super.touchDragged(x, y, pointer);
			}
		} else {
			handled = super.touchDragged(x, y, pointer);
		}

		return handled;
	}

	public final void switchTab() {
		// The restarted fade blocks input for its 21 frames. The hintTimer of the tab being left
		// is zeroed before the switch. A currentTab other than 1 or 2 stays unchanged.
		startFadeIn();
		if (currentTab == 1) {
			itemTab.hintTimer = 0.0F;
			currentTab = 2;
		} else if (currentTab == 2) {
			weaponTab.hintTimer = 0.0F;
			currentTab = 1;
		}

		// HINT_SWITCH_TAB is 0, so this always clears entry 0.
		GameState.pendingFlags[HINT_SWITCH_TAB] = false;
	}

}
