package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.h;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.g;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.game.MonsterWarGame;
import com.xs.monsterwar.level.LevelSelector;
import com.xs.monsterwar.level.MonsterSelectPanel;

public final class ShopScreen2 extends BaseScreen {
	public static int TAB_NONE = 0;
	public static int TAB_ONE = 1;
	public static int TAB_TWO = 2;
	public static int TAB_THREE = 3;
	public static int selectMode = 0;
	public static int selectedItem = -1;
	public k numberSmall;
	public k coin;
	public k numberText;
	public k levelText;
	public k maxText;
	public k tapHint3;
	public k tapHint4;
	public k lockIcon;
	public k boostsIcon;
	private com.badlogic.gdx.graphics.g backgroundTexture;
	private b atlas;
	private k slot0Image;
	private k slot1Image;
	private k toWeaponShopButton;
	private k toItemShopButton;
	private k moneyBackground;
	private k slot2Image;
	private k moreCoinDialog;
	private k getMoreImage;
	private k noThanksImage;
	private k dialogBackground;
	private k notEnoughDialog;
	private k slot3Image;
	private MenuButton getMoreButton;
	private MenuButton noThanksButton;
	public k boostsBack;
	public k unequipButton;
	public k equipButton;
	public k buyButton;
	public k lockedIcon;
	public k geIcon;
	public k leftArrow;
	public k rightArrow;
	public k attackIcon;
	public k n1Icon;
	public k n2Icon;
	public k levelUpIcon;
	public k boostsBackCopy;
	public k nextLevelIcon;
	public k numberBig;
	private g touchPos;
	private g pressPos;
	private g dragPos;
	private g hoverPos;
	private MenuButton[] itemButtons;
	private float button0X, button0Y;
	private float button2X, button2Y;
	private float button1X, button1Y;
	private float button3X, button3Y;
	public k[] barrierTextures;
	public k[] boomTextures;
	public k[] grenadeTextures;
	public k[] wrenchTextures;
	public k[] magicKeyTextures;
	public k[] cannonTextures;
	public k[] crossbowTextures;
	public k[] frostCannonTextures;
	public k[] poisonCannonTextures;
	public k[] repeaterCannonTextures;
	public boolean fadeIn;
	private int fadeInFrames;
	private int fadeInCounter;
	private float fadeAlpha;
	public com.badlogic.gdx.graphics.glutils.j shapeRenderer;
	public boolean opening;
	public boolean opened;
	public boolean closing;
	private int animFrame;
	private int animLength;
	private float animScale;
	private boolean exitRequested;
	private int pendingAction;
	private Context context;
	private LevelSelector itemShop;
	private MonsterSelectPanel weaponShop;
	private int currentTab;

	@Override
	public final void render(float delta) {
		n gl = h.f;
		gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
		// 16384 is GL_COLOR_BUFFER_BIT.
		gl.glClear(16384);
		this.camera.a();
		this.spriteBatch.a(camera.f);
		this.spriteBatch.c();
		this.spriteBatch.a();
		this.spriteBatch.a(backgroundTexture, 0.0F, 0.0F, 480.0F, 800.0F, 2,
				2, 480, 800);
		this.spriteBatch.b();
		this.spriteBatch.a();
		this.spriteBatch.d();
		e batch = spriteBatch;
		
		DigitRenderer.setTexture(numberText, 12);//show money
		this.spriteBatch.a(moneyBackground, 290.0F, 20.0F,
				moneyBackground.b(), moneyBackground.c());
		this.spriteBatch.a(coin, 270.0F, 9.0F, coin.b(),
				coin.c());
		// The amount is right-aligned so that it ends at x = 418. For example, 1250 has 4 digits
		// and starts at 418 - 4 * digitWidth, centred vertically on y = 43.
		DigitRenderer.setValue(GameState.money, 80, 32);
		DigitRenderer
				.drawValue(
						this.spriteBatch,
						GameState.money,
						418 - String.valueOf(GameState.money).length() * DigitRenderer.digitWidth,
						43 - DigitRenderer.digitHeight / 2);
		for (int i = 0; i < itemButtons.length; ++i) {
			itemButtons[i].draw(spriteBatch);
		}

		// Tab 1 shows the weapon shop and tab 2 the item shop. Any other value draws neither.
		if (currentTab == 1) {
			batch.a(toWeaponShopButton, 37.0F, 740.0F,
					toWeaponShopButton.b(),
					toWeaponShopButton.c());
			weaponShop.draw(batch, delta);
		} else if (currentTab == 2) {
			batch.a(toItemShopButton, 30.0F, 740.0F,
					toItemShopButton.b(),
					toItemShopButton.c());
			itemShop.render(batch, delta);
		}

		// The batch is ended around drawFade because drawFade draws with the shape renderer.
		if (opened) { //dialog is open: dim the screen behind it
			spriteBatch.b();
			drawFade(0.5F);
			spriteBatch.a();
		}

		// Scale for frame f is 1.15 * MathUtils.sin(0.5236 + 1.5708 * f / 15), so the argument runs from
		// 0.5236 at f = 0 to 2.0944 at f = 15. The dialog and its two buttons are rebuilt from
		// this scale every frame, so their touch bounds follow what is drawn.
		if (opening || opened) {
			float scaleFactor = 1.15F; //play the opening animation
			// The frame counts up to animLength (15); only the frame after that switches opening
			// to opened.
			if (animFrame <= animLength - 1) {
				++animFrame;
				animScale = scaleFactor
						* MathUtils.sin(0.5236F + 1.5708F * animFrame / animLength);
			} else {
				opening = false;
				opened = true;
			}

			// Every dialog part is centred on x = 240, y = 400, the centre of the 480x800 view the
			// camera is set to in the constructor.
			spriteBatch.a(dialogBackground, 240.0F - 0.5F
					* ((float) dialogBackground.b()) * animScale,
					400.0F - 0.5F * ((float) dialogBackground.c())
							* animScale, ((float) dialogBackground.b())
							* (float) animScale, ((float) dialogBackground.c())
							* (float) animScale);
			spriteBatch.a(notEnoughDialog, 240.0F - 0.5F
					* ((float) notEnoughDialog.b()) * animScale, 400.0F
					- 0.5F * ((float) dialogBackground.c()) * animScale
					- 0.5F * ((float) notEnoughDialog.c()) * animScale,
					((float) notEnoughDialog.b()) * (float) animScale,
					((float) notEnoughDialog.c()) * (float) animScale);
			spriteBatch.a(moreCoinDialog, 240.0F - 0.5F
					* ((float) moreCoinDialog.b()) * animScale, 400.0F
					- (25.0F + 0.5F * ((float) moreCoinDialog.c())) * animScale,
					((float) moreCoinDialog.b()) * (float) animScale,
					((float) moreCoinDialog.c()) * (float) animScale);
			// The buttons sit 20 * scale either side of the centre line and 85 * scale off the
			// vertical centre. The pressed size is 1.1 times the scaled size, for example 160 wide
			// at scale 1 gives 176.
			getMoreButton.centerX = 240.0F - (20.0F + 0.5F
					* ((float) getMoreImage.b()))
					* animScale;
			getMoreButton.centerY = 400.0F + 85.0F * animScale;
			getMoreButton.normalWidth = (int) (((float) getMoreImage.b()) * animScale);
			getMoreButton.normalHeight = (int) (((float) getMoreImage.c()) * animScale);
			getMoreButton.pressedWidth = (int) (1.1F * ((float) getMoreButton.normalWidth));
			getMoreButton.pressedHeight = (int) (1.1F * ((float) getMoreButton.normalHeight));
			getMoreButton.bounds.set(getMoreButton.centerX
					- getMoreButton.width / 2.0F, getMoreButton.centerY
					- getMoreButton.height / 2.0F, getMoreButton.width,
					getMoreButton.height);
			noThanksButton.centerX = 240.0F + (20.0F + 0.5F
					* ((float) noThanksImage.b()))
					* animScale;
			noThanksButton.centerY = 400.0F + 85.0F * animScale;
			noThanksButton.normalWidth = (int) (((float) noThanksImage.b()) * animScale);
			noThanksButton.normalHeight = (int) (((float) noThanksImage.c()) * animScale);
			noThanksButton.pressedWidth = (int) (1.1F * ((float) noThanksButton.normalWidth));
			noThanksButton.pressedHeight = (int) (1.1F * ((float) noThanksButton.normalHeight));
			noThanksButton.bounds.set(noThanksButton.centerX
					- noThanksButton.width / 2.0F, noThanksButton.centerY
					- noThanksButton.height / 2.0F, noThanksButton.width,
					noThanksButton.height);
			getMoreButton.draw(spriteBatch);
			noThanksButton.draw(spriteBatch);
		}

		// Closing runs the opening frames backwards from wherever animFrame stopped, down to 0.
		if (closing) {
			float scaleFactor = 1.15F; //play closing animation
			if (animFrame > 0) {
				--animFrame;
				animScale = scaleFactor
						* MathUtils.sin(0.5236F + 1.5708F * animFrame / animLength);
				// The value passed starts at animFrame / 9.9 once animFrame is 9 or less (0.66 *
				// 15 = 9.9). That gives about 0.91 at frame 9 and about 0.10 at frame 1.
				if (animFrame <= 0.66F * ((float) animLength)) {
					spriteBatch.a(((float) animFrame)
							/ (0.66F * ((float) animLength)));
				}

				spriteBatch.a(dialogBackground, 240.0F - 0.5F
						* ((float) dialogBackground.b()) * animScale,
						400.0F - 0.5F * ((float) dialogBackground.c())
								* animScale, ((float) dialogBackground.b())
								* (float) animScale, ((float) dialogBackground
								.c()) * (float) animScale);
				spriteBatch.a(notEnoughDialog, 240.0F - 0.5F
						* ((float) notEnoughDialog.b()) * animScale, 400.0F
						- 0.5F * ((float) dialogBackground.c()) * animScale
						- 0.5F * ((float) notEnoughDialog.c()) * animScale,
						((float) notEnoughDialog.b()) * (float) animScale,
						((float) notEnoughDialog.c()) * (float) animScale);
				spriteBatch.a(moreCoinDialog, 240.0F - 0.5F
						* ((float) moreCoinDialog.b()) * animScale, 400.0F
						- (25.0F + 0.5F * ((float) moreCoinDialog.c()))
						* animScale, ((float) moreCoinDialog.b())
						* (float) animScale,
						((float) moreCoinDialog.c()) * (float) animScale);
				getMoreButton.centerX = 240.0F - (20.0F + 0.5F
						* ((float) getMoreImage.b()))
						* animScale;
				getMoreButton.centerY = 400.0F + 85.0F * animScale;
				getMoreButton.normalWidth = (int) (((float) getMoreImage
						.b()) * animScale);
				getMoreButton.normalHeight = (int) (((float) getMoreImage
						.c()) * animScale);
				getMoreButton.pressedWidth = (int) (1.1F * ((float) getMoreButton.normalWidth));
				getMoreButton.pressedHeight = (int) (1.1F * ((float) getMoreButton.normalHeight));
				getMoreButton.bounds.set(getMoreButton.centerX
						- getMoreButton.width / 2.0F, getMoreButton.centerY
						- getMoreButton.height / 2.0F, getMoreButton.width,
						getMoreButton.height);
				noThanksButton.centerX = 240.0F + (20.0F + 0.5F
						* ((float) noThanksImage.b()))
						* animScale;
				noThanksButton.centerY = 400.0F + 85.0F * animScale;
				noThanksButton.normalWidth = (int) (((float) noThanksImage
						.b()) * animScale);
				noThanksButton.normalHeight = (int) (((float) noThanksImage
						.c()) * animScale);
				noThanksButton.pressedWidth = (int) (1.1F * ((float) noThanksButton.normalWidth));
				noThanksButton.pressedHeight = (int) (1.1F * ((float) noThanksButton.normalHeight));
				noThanksButton.bounds.set(noThanksButton.centerX
						- noThanksButton.width / 2.0F, noThanksButton.centerY
						- noThanksButton.height / 2.0F, noThanksButton.width,
						noThanksButton.height);
				getMoreButton.draw(spriteBatch);
				noThanksButton.draw(spriteBatch);
				// This is set back to 1.0 after the dialog is drawn, so the next frame does not
				// start from the closing value.
				spriteBatch.a(1.0F);
			} else { // then exit
				closing = false;
				// Only startCloseWithAction sets pendingAction to 1. A close from
				// startCloseNoAction ends without leaving the shop.
				if (pendingAction == 1) {
					exitRequested = true;
				}
			}
		}

		this.spriteBatch.b();
		// exitShop runs after the batch has ended. exitRequested stays set until initLayout clears
		// it.
		if (exitRequested) {
			this.exitShop();
		}

		// The overlay alpha falls from 0.965 on the first counted frame to 0.3 on frame 20. The
		// fade then stops, and the screen starts taking input again.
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

	/**
	 * Input is ignored during the fade-in and passed only to the base class while the dialog
	 * animates. While the dialog is open, only its two buttons see the touch.
	 */
	@Override
	public final boolean touchDown(int x, int y, int pointer) {
		boolean handled = false;
		this.camera.a(touchPos.a(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else if (!opening && !closing) {
			if (opened) {
				getMoreButton.touchDown(touchPos.a, touchPos.b);
				noThanksButton.touchDown(touchPos.a, touchPos.b);
				handled = super.touchDown(x, y, pointer);
			} else {
				for (int i = 0; i < itemButtons.length; ++i) {
					itemButtons[i].touchDown(touchPos.a, touchPos.b);
				}

				if (currentTab == 1) {
					weaponShop.onTouchUp(touchPos.a, touchPos.b);
				} else if (currentTab == 2) {
					itemShop.onTouchUp(touchPos.a, touchPos.b);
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
		this.camera.a(pressPos.a(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else if (!opening && !closing) {
			if (opened) {
				getMoreButton.touchUp(pressPos.a, pressPos.b);
				noThanksButton.touchUp(pressPos.a, pressPos.b);
				handled = super.touchUp(x, y, pointer, button);
			} else {
				for (int i = 0; i < itemButtons.length; ++i) {
					itemButtons[i].touchUp(pressPos.a, pressPos.b);
				}

				if (currentTab == 1) {
					weaponShop.update(pressPos.a, pressPos.b);
				} else if (currentTab == 2) {
					itemShop.onTap(pressPos.a, pressPos.b);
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
	 * closes the dialog without an action. Otherwise it leaves to screen 1 in the tutorial and to
	 * screen 2 outside it.
	 */
	@Override
	public final void onBack() {
		if (!fadeIn) {
			if (opened) {
				startCloseNoAction();
			} else if (!opening && !closing) {
				if (!BattleScene.useTutorial) {
					game.setScreen(2);
				} else {
					game.setScreen(1);
				}
			}

		}
	}

	@Override
	public final boolean keyTap(int x, int y, int pointer) {
		boolean handled = false;
		this.camera.a(hoverPos.a(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else {
			if (!opening && !closing && !opened) {
				if (currentTab == 1) {
					weaponShop.selectSlotAt(hoverPos.a, hoverPos.b);
				} else if (currentTab == 2) {
					itemShop.selectTile(hoverPos.a, hoverPos.b);
				}

				handled = super.keyTap(x, y, pointer);
			} else {
				handled = super.keyTap(x, y, pointer);
			}

		}
		return handled;
	}

	/**
	 * The shop opens on tab 2, the item shop, with the fade-in already armed. The static selection
	 * is reset here as well as in resetSelection.
	 */
	public ShopScreen2(MonsterWarGame game, Context context) {
		touchPos = new g();
		pressPos = new g();
		dragPos = new g();
		hoverPos = new g();
		itemButtons = new MenuButton[4];
		button0X = 42.0F;
		button0Y = 35.0F;
		button2X = 435.0F;
		button2Y = 43.0F;
		button1X = 384.0F;
		button1Y = 738.0F;
		button3X = 85.0F;
		button3Y = 690.0F;
		// Item arrays hold 6 frames and weapon arrays hold 5.
		barrierTextures = new k[6];
		boomTextures = new k[6];
		grenadeTextures = new k[6];
		wrenchTextures = new k[6];
		magicKeyTextures = new k[6];
		cannonTextures = new k[5];
		crossbowTextures = new k[5];
		frostCannonTextures = new k[5];
		poisonCannonTextures = new k[5];
		repeaterCannonTextures = new k[5];
		fadeIn = true;
		fadeInFrames = 20;
		fadeInCounter = 0;
		fadeAlpha = 0.3F;
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.j((byte) 0);
		opening = false;
		opened = false;
		closing = false;
		animFrame = 0;
		animLength = 15;
		animScale = 0.0F;
		exitRequested = false;
		pendingAction = 0;
		this.context = context;
		weaponShop = new MonsterSelectPanel(this);
		itemShop = new LevelSelector(this);
		currentTab = 2;
		this.game = game;
		this.camera = new o();
		this.camera.b();
		// Centring the camera at (240, 400) maps the 480x800 background exactly onto the view.
		this.camera.a.a(240.0F, 400.0F, 0.0F);
		this.spriteBatch = new e((byte) 0);
		ShopScreen2.selectMode = 0;
		ShopScreen2.selectedItem = -1;
	}

	public static void resetSelection() {
		ShopScreen2.selectMode = 0;
		ShopScreen2.selectedItem = -1;
	}

	public static void setMoney(int money) {
		GameState.money = money;
	}

	public static int getMoney() {
		return GameState.money;
	}

	private void startFadeIn() {
		fadeIn = true;
		fadeInCounter = 0;
	}

	/**
	 * Blending uses GL_ONE and GL_ONE_MINUS_SRC_ALPHA (3042 is GL_BLEND). The caller must end the
	 * sprite batch first.
	 */
	private void drawFade(float alpha) {
		n gl = h.f;
		gl.glEnable(3042);
		gl.glBlendFunc(1, 771);
		camera.a();
		shapeRenderer.a(camera.f);
		shapeRenderer
				.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
		shapeRenderer.a(alpha);
		shapeRenderer.a();
		shapeRenderer.b();
	}

	/**
	 * A missing background or atlas is reported and then ends the process. Nothing below runs
	 * without the atlas.
	 */
	public final void loadAssets() {
		if (game.assets.b("data/shopscreen_background.jpg",
				com.badlogic.gdx.graphics.g.class)) {
			backgroundTexture = (com.badlogic.gdx.graphics.g) game.assets
					.a("data/shopscreen_background.jpg",
							com.badlogic.gdx.graphics.g.class);
			backgroundTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		} else {
			GameState.reportError();
			System.exit(0);
		}

		if (game.assets.b("data/shopscreen.pack",
				b.class)) {
			atlas = (b) game.assets
					.a("data/shopscreen.pack", b.class);
		} else {
			GameState.reportError();
			System.exit(0);
		}

		slot0Image = new k(atlas.a("back1"));
		slot1Image = new k(atlas.a("play1"));
		leftArrow = new k(atlas.a("left"));
		rightArrow = new k(atlas.a("right"));
		boostsIcon = new k(atlas.a("boosts"));
		boostsBack = new k(atlas.a("boostsback"));
		unequipButton = new k(atlas.a("unequip1"));
		equipButton = new k(atlas.a("equip"));
		buyButton = new k(atlas.a("buy1"));
		lockedIcon = new k(atlas.a("locked"));
		geIcon = new k(atlas.a("ge"));
		// For the boom, grenade, wrench and magic key sets, entry 5 uses the same region as entry
		// 3. The barrier set uses a different region there.
		boomTextures[0] = new k(atlas.a("boomword"));
		boomTextures[1] = new k(atlas.a("boom"));
		boomTextures[2] = new k(atlas.a("boombig"));
		boomTextures[3] = new k(atlas.a("boom1"));
		boomTextures[4] = new k(atlas.a("boom2"));
		boomTextures[5] = new k(atlas.a("boom1"));
		grenadeTextures[0] = new k(atlas.a("grenadeword"));
		grenadeTextures[1] = new k(atlas.a("Grenade"));
		grenadeTextures[2] = new k(atlas.a("grenadebig"));
		grenadeTextures[3] = new k(atlas.a("grenade1"));
		grenadeTextures[4] = new k(atlas.a("grenade2"));
		grenadeTextures[5] = new k(atlas.a("grenade1"));
		wrenchTextures[0] = new k(atlas.a("wrenchword"));
		wrenchTextures[1] = new k(atlas.a("repairkit"));
		wrenchTextures[2] = new k(atlas.a("Wrenchbig"));
		wrenchTextures[3] = new k(atlas.a("wrench1"));
		wrenchTextures[4] = new k(atlas.a("wrench2"));
		wrenchTextures[5] = new k(atlas.a("wrench1"));
		magicKeyTextures[0] = new k(atlas.a("magickeyword"));
		magicKeyTextures[1] = new k(atlas.a("magickety"));
		magicKeyTextures[2] = new k(atlas.a("magickeybig"));
		magicKeyTextures[3] = new k(atlas.a("magickey1"));
		magicKeyTextures[4] = new k(atlas.a("magickey2"));
		magicKeyTextures[5] = new k(atlas.a("magickey1"));
		cannonTextures[0] = new k(atlas.a("cannonword"));
		cannonTextures[1] = new k(atlas.a("cannon"));
		cannonTextures[2] = new k(atlas.a("cannonbig"));
		cannonTextures[3] = new k(atlas.a("cannon1"));
		cannonTextures[4] = new k(atlas.a("cannon2"));
		crossbowTextures[0] = new k(atlas.a("crossbowword"));
		crossbowTextures[1] = new k(atlas.a("crossbow"));
		crossbowTextures[2] = new k(atlas.a("crossbowbig"));
		crossbowTextures[3] = new k(atlas.a("crossbow1"));
		crossbowTextures[4] = new k(atlas.a("crossbow2"));
		frostCannonTextures[0] = new k(atlas.a("frostword"));
		frostCannonTextures[1] = new k(atlas.a("frostcannon"));
		frostCannonTextures[2] = new k(atlas.a("frostcannonbig"));
		frostCannonTextures[3] = new k(atlas.a("frostcannon1"));
		frostCannonTextures[4] = new k(atlas.a("frostcannon2"));
		poisonCannonTextures[0] = new k(atlas.a("poisoncannonword"));
		poisonCannonTextures[1] = new k(atlas.a("poisoncannon"));
		poisonCannonTextures[2] = new k(atlas.a("poisoncannonbig"));
		poisonCannonTextures[3] = new k(atlas.a("poisoncannon1"));
		poisonCannonTextures[4] = new k(atlas.a("poisoncannon2"));
		repeaterCannonTextures[0] = new k(atlas.a("repeatercannonword"));
		repeaterCannonTextures[1] = new k(atlas.a("repeatercannon"));
		repeaterCannonTextures[2] = new k(atlas.a("repeater cannonbig"));
		repeaterCannonTextures[3] = new k(atlas.a("repeater cannon1"));
		repeaterCannonTextures[4] = new k(atlas.a("repeater cannon2"));
		attackIcon = new k(atlas.a("attack"));
		n1Icon = new k(atlas.a("n1"));
		n2Icon = new k(atlas.a("n2"));
		levelUpIcon = new k(atlas.a("levelup1"));
		boostsBackCopy = new k(atlas.a("boostsback"));
		nextLevelIcon = new k(atlas.a("nextlevel"));
		toWeaponShopButton = new k(atlas.a("toweaponshop"));
		toItemShopButton = new k(atlas.a("toitemshop"));
		numberBig = new k(atlas.a("numberbig"));
		numberSmall = new k(atlas.a("numbersmall"));
		barrierTextures[0] = new k(atlas.a("Barrierword"));
		barrierTextures[1] = new k(atlas.a("Barrier"));
		barrierTextures[2] = new k(atlas.a("Barrierbig"));
		barrierTextures[3] = new k(atlas.a("Barrier1"));
		barrierTextures[4] = new k(atlas.a("Barrier2"));
		barrierTextures[5] = new k(atlas.a("obstacle1"));
		coin = new k(atlas.a("coin"));
		moneyBackground = new k(atlas.a("moneyback"));
		slot2Image = new k(atlas.a("add"));
		numberText = new k(atlas.a("number"));
		levelText = new k(atlas.a("lv"));
		maxText = new k(atlas.a("max"));
		moreCoinDialog = new k(atlas.a("morecoin"));
		getMoreImage = new k(atlas.a("getmore"));
		noThanksImage = new k(atlas.a("nothanks"));
		dialogBackground = new k(atlas.a("dialogback"));
		notEnoughDialog = new k(atlas.a("notenough"));
		tapHint3 = new k(atlas.a("tap3"));
		tapHint4 = new k(atlas.a("tap4"));
		lockIcon = new k(atlas.a("lock1"));
		slot3Image = new k(atlas.a("change"));
	}

	/**
	 * This must run after loadAssets, because the buttons take the images loaded there. It also
	 * resets the dialog state, so a shop that is shown again starts with the dialog closed.
	 */
	public final void initLayout() {
		itemButtons[0] = new MenuButton(7, button0X,
				button0Y, 90.0F, 77.0F, slot0Image, this);
		itemButtons[1] = new MenuButton(6, button1X,
				button1Y, 260.0F, 150.0F, slot1Image, this);
		itemButtons[2] = new MenuButton(20, 450.0F,
				43.0F, 61.0F, 60.0F, slot2Image, this);
		itemButtons[3] = new MenuButton(25, button3X,
				button3Y, 88.0F, 88.0F, slot3Image, this);
		weaponShop.init();
		itemShop.initTiles();
		opening = false;
		opened = false;
		closing = false;
		exitRequested = false;
		// The dialog buttons start at (0, 0). render places and sizes them every frame while the
		// dialog is shown.
		getMoreButton = new MenuButton(22, 0.0F,
				0.0F, 160.0F, 73.0F, getMoreImage, this);
		noThanksButton = new MenuButton(23, 0.0F,
				0.0F, 160.0F, 73.0F, noThanksImage, this);
		startFadeIn();
	}

	/**
	 * In the tutorial, levelNumber is left unchanged. Otherwise mode 0 and unknown modes take the
	 * table entry for the current level. In mode 1, a selection matching the current level adds
	 * one to the present levelNumber below 16. In modes 2 and 3, a matching selection keeps it as
	 * it is.
	 */
	public final void applySelection() {
		if (!BattleScene.useTutorial) {
			switch (ShopScreen2.selectMode) {
			case 0:
				GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentLevel];
				break;
			case 1:
				if (selectedItem == LevelScreen.currentLevel && GameScreen.levelNumber < 16) {
					++GameScreen.levelNumber;
				} else {
					GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentLevel];
				}
				break;
			case 2:
				if (selectedItem != LevelScreen.currentLevel) {
					GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentLevel];
				}
				break;
			case 3:
				if (selectedItem != LevelScreen.currentLevel) {
					GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentLevel];
				}
				break;
			default:
				GameScreen.levelNumber = GameState.unlockedLevelCounts[LevelScreen.currentLevel];
				break;
			}
		}

		game.startGame(2);
	}

	/**
	 * Unlike startCloseNoAction, this leaves opening unchanged.
	 */
	public final void startCloseWithAction() {
		opened = false;
		closing = true;
		pendingAction = 1;
	}

	public final void startCloseNoAction() {
		opening = false;
		opened = false;
		closing = true;
		pendingAction = 0;
	}

	public final void exitShop() {
		game.playSound(0);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		boolean handled = false;
		this.camera.a(dragPos.a(x, y, 0.0F));
		if (fadeIn) {
			handled = false;
		} else if (!opening && !closing) {
			if (opened) {
				handled = super.touchDragged(x, y, pointer);
			} else {
				if (currentTab == 1) {
					weaponShop.onTouchDown(dragPos.a, touchPos);
				} else if (currentTab == 2) {
					itemShop.onDragStart(dragPos.a, touchPos);
				}

				handled = super.touchDragged(x, y, pointer);
			}
		} else {
			handled = super.touchDragged(x, y, pointer);
		}

		return handled;
	}

	/**
	 * This toggles between tabs 1 and 2 and resets the timer of the tab being left. The fade-in
	 * restarts, so input is blocked for its 20 frames.
	 */
	public final void switchTab() {
		startFadeIn();
		if (currentTab == 1) {
			weaponShop.hintTimer = 0.0F;
			currentTab = 2;
		} else if (currentTab == 2) {
			itemShop.buttonTimer = 0.0F;
			currentTab = 1;
		}

		// TAB_NONE is 0, so this always clears entry 0.
		GameState.pendingFlags[TAB_NONE] = false;
	}

}
