/*
 * A touchable menu button that draws a texture centered on a point and maps touches in a
 * rectangular hit area to sound cues and screen actions, chosen by an integer type code. A touch
 * runs touchDown, which marks the button pressed and queues a click sound, then touchUp, which
 * fires the type's action only if the release also lands inside the bounds and then returns the
 * button to its normal state. Toggle types 3 and 4 draw an on or off image from the shared
 * GameState sound and music flags, which touchUp flips. Actions reach the owning screen by casting
 * the stored listener to the concrete screen class that the type expects.
 */
package com.xs.monsterwar.levelscreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;

public final class MenuButton {
	/**
	 * The two plain constructors set both fields to the same texture, so a pressed button differs
	 * only by the 1.1 scale in draw unless a caller replaces pressedRegion through this public
	 * field.
	 */
	public TextureRegion normalRegion, pressedRegion;
	/**
	 * Read only for toggle types 3 and 4; draw picks one of them from the current GameState flag,
	 * and both stay null for buttons built by the other constructors.
	 */
	private TextureRegion onRegion, offRegion;

	/**
	 * Selects the touchDown sound, the touchUp action and, for 3 and 4, toggle drawing; a code
	 * with no case in a switch simply skips that step.
	 */
	private int buttonType;

	
	/**
	 * touchUp casts this to the concrete screen a type needs, so a button of a type such as 1 or
	 * 12 must be built with a GameScreen or the cast throws ClassCastException.
	 */
	private BaseScreen listener;	
	/**
	 * width and height are the hit-area size that setPosition reuses, independent of the drawn
	 * size, which comes from the texture region.
	 */
	float centerX, centerY, width, height;
	/**
	 * state is 0 while pressed and 1 otherwise; draw handles only these two values and draws
	 * nothing for any other.
	 */
	int normalWidth, normalHeight, pressedWidth, pressedHeight, state;

	/**
	 * Hit rectangle with x, y as its corner; contains on it decides both the press and the click.
	 */
	Rectangle bounds;

	/**
	 * Builds a button of type 10, which has no touchDown sound case and no touchUp action case, so
	 * its caller acts only on the returned booleans.
	 */
	public MenuButton(float cx, float cy, float boundsX, float boundsY,
			float boundsWidth, float boundsHeight, TextureRegion buttonTexture,
			BaseScreen menuController) {
		this.buttonType = 10;
		this.listener = menuController;
		this.normalRegion = buttonTexture;
		this.pressedRegion = buttonTexture;

		centerX = cx;
		centerY = cy;
		width = boundsWidth;
		height = boundsHeight;

		// set up button dimensions
		normalWidth = buttonTexture.getRegionWidth();
		normalHeight = buttonTexture.getRegionHeight();
		// The cast truncates: a 101-pixel region gives (int) 111.1 = 111 pressed pixels.
		pressedWidth = (int) (normalWidth * 1.1f);
		pressedHeight = (int) (normalHeight * 1.1f);
		this.state = 1;

		// Unlike the other constructors, boundsX and boundsY go to bounds unchanged and are not
		// shifted by half the size. The hit area can therefore be placed apart from the drawn
		// center.
		bounds = new Rectangle(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	public MenuButton(int type, float cx, float cy, float boundsWidth,
			float boundsHeight, TextureRegion buttonTexture, BaseScreen menuController) {
		this.buttonType = type;
		this.listener = menuController;
		this.normalRegion = buttonTexture;
		this.pressedRegion = buttonTexture;

		centerX = cx;
		centerY = cy;
		width = boundsWidth;
		height = boundsHeight;

		// set up button dimensions
		normalWidth = buttonTexture.getRegionWidth();
		normalHeight = buttonTexture.getRegionHeight();
		pressedWidth = (int) (normalWidth * 1.1f);
		pressedHeight = (int) (normalHeight * 1.1f);
		this.state = 1;

		bounds = new Rectangle(cx - boundsWidth / 2, cy - boundsHeight / 2,
				boundsWidth, boundsHeight);
	}

	// for toggle buttons
	public MenuButton(int type, TextureRegion onRegion, TextureRegion offRegion,
			float cx, float cy, float boundsWidth,
			float boundsHeight, BaseScreen menuController) {
		// Only types 3 and 4 initialise anything; with any other type every field keeps its Java
		// default value, bounds included as null.
		if (type == 3 || type == 4) {
			this.buttonType = type;
			this.listener = menuController;
			this.onRegion = onRegion;
			this.offRegion = offRegion;

			centerX = cx;
			centerY = cy;
			width = boundsWidth;
			height = boundsHeight;

			// set up button dimensions
			normalWidth = onRegion.getRegionWidth();
			normalHeight = onRegion.getRegionHeight();
			pressedWidth = (int) (normalWidth * 1.1f);
			pressedHeight = (int) (normalHeight * 1.1f);
			this.state = 1;

			bounds = new Rectangle(cx - boundsWidth / 2, cy
					- boundsHeight / 2, boundsWidth, boundsHeight);
		}
	}

	/**
	 * Returns the button to its unpressed look without running any action, for a caller that drops
	 * a touch.
	 */
	public void reset() {
		state = 1;
	}

	/**
	 * Places the center at origin plus offset, then rebuilds bounds centered on it with the stored
	 * width and height. Example: origin (100, 50), offset (20, 10) and size 80 by 40 give center
	 * (120, 60) and bounds at (80, 40). This also recentres a button from the first constructor,
	 * whose bounds began apart from its center.
	 */
	public void setPosition(float originX, float originY, float cx, float cy) {
		centerX = originX + cx;
		centerY = originY + cy;

		bounds.set(centerX - width / 2, centerY
				- height / 2, width, height);
	}

	/**
	 * Draws the region at its own pixel size, or 10 percent larger while pressed, centered on
	 * centerX, centerY; the hit bounds play no part in drawing.
	 */
	public void draw(SpriteBatch sb) {
		if (buttonType == 4 || buttonType == 3) { // toggle button
			switch (state) {
			// Halving uses integer division before the subtraction from the float center, so an
			// odd size such as 111 gives 55 and the image sits half a pixel off true center.
			case 0:
				if (buttonType == 3) {
					// The flag is read on every draw, so the image follows changes made by touchUp
					// or by any other code that sets GameState.
					if (GameState.soundEnabled) {
						sb.draw(onRegion, centerX - pressedWidth / 2,
								centerY - pressedHeight / 2, pressedWidth,
								pressedHeight);
					} else {
						sb.draw(offRegion, centerX - pressedWidth / 2,
								centerY - pressedHeight / 2, pressedWidth,
								pressedHeight);
					}
				} else if (buttonType == 4) {
					if (GameState.musicEnabled) {
						sb.draw(onRegion, centerX - pressedWidth / 2,
								centerY - pressedHeight / 2, pressedWidth,
								pressedHeight);
					} else {
						sb.draw(offRegion, centerX - pressedWidth / 2,
								centerY - pressedHeight / 2, pressedWidth,
								pressedHeight);
					}
				}
				break;
			case 1:
				if (buttonType == 3) {
					if (GameState.soundEnabled) {
						sb.draw(onRegion, centerX - normalWidth / 2,
								centerY - normalHeight / 2, normalWidth,
								normalHeight);
					} else {
						sb.draw(offRegion, centerX - normalWidth / 2,
								centerY - normalHeight / 2, normalWidth,
								normalHeight);
					}
				} else if (buttonType == 4) {
					if (GameState.musicEnabled) {
						sb.draw(onRegion, centerX - normalWidth / 2,
								centerY - normalHeight / 2, normalWidth,
								normalHeight);
					} else {
						sb.draw(offRegion, centerX - normalWidth / 2,
								centerY - normalHeight / 2, normalWidth,
								normalHeight);
					}
				}
				break;
			}
		} else {
			switch (state) {
			case 0:
				sb.draw(pressedRegion, centerX - pressedWidth / 2, centerY
						- pressedHeight / 2, pressedWidth, pressedHeight);
				break;

			case 1:
				sb.draw(normalRegion, centerX - normalWidth / 2, centerY
						- normalHeight / 2, normalWidth, normalHeight);
				break;
			}
		}
	}

	/**
	 * @return true if button was pressed
	 */
	public boolean touchDown(float x, float y) {
		// The button becomes pressed only when bounds.contains(x, y) returns true. On a miss, state is
		// left unchanged.
		boolean pressed = bounds.contains(x, y);
		if (pressed) {
			state = 0;
			// Every listed type queues the default click except 8 and 9, which queue the shop
			// sound, while type 10 queues nothing; each event carries the current time and is only
			// queued here, not played.
			switch (buttonType) {
			case 0:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 1:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 2:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 3:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 4:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 5:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 6:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 7:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 8:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button_shop.ogg", System.currentTimeMillis()));
				break;
			case 9:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button_shop.ogg", System.currentTimeMillis()));
				break;
			case 11:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 12:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 13:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 14:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 15:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 16:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 17:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 18:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 19:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 20:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 21:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 22:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 23:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 24:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			case 25:
				SoundPlayer.soundQueue.addLast(
						new SoundEvent("music/button.ogg", System.currentTimeMillis()));
				break;
			}
		}
		// Reports the hit even for types that queue no sound.
		return pressed;
	}

	/**
	 * @return true if button was clicked
	 */
	public boolean touchUp(float x, float y) {
		boolean clicked = false;
		// A release counts as a click only if this button saw the matching touchDown; otherwise it
		// just resets.
		if (state == 0) {
			if (bounds.contains(x, y)) {
				clicked = true;
				// Types with no case here, such as 8, 9, 10 and 24, still report the click so that
				// the caller can act on it.
				switch (buttonType) {
				case 0:
					GameScreen.playLevelMusic();
					break;
				case 1:
					((GameScreen) listener).retryLevel();
					break;
				case 2:
					((GameScreen) listener).exitToMainMenu();
					break;
				case 3:
					GameState.soundEnabled = !GameState.soundEnabled;
					break;
				case 4:
					// On the main menu, playback changes at once by pausing or restarting the menu
					// loop; on other screens only the flag flips and nothing is played or paused
					// here.
					if (listener instanceof MainMenuScreen) {
						if (GameState.musicEnabled) {
							SoundPlayer.pauseSound("music/mainmenu_bg.ogg");
							GameState.musicEnabled = false;
						} else {
							GameState.musicEnabled = true;
							SoundPlayer.playLooping("music/mainmenu_bg.ogg");
						}
					} else {
						GameState.musicEnabled = !GameState.musicEnabled;
					}
					break;
				case 5:
					((GameScreen) listener).nextLevel();
					break;
				case 6:
					if (listener instanceof MainMenuScreen) {
						MainMenuScreen scr = (MainMenuScreen) listener;
						// Posts empty message 6 to the activity's handler before switching the
						// game to level screen 1.
						MonsterWarActivity.instance.handler.sendEmptyMessage(6);
						scr.game.showLevelScreen(1);
					} else if (listener instanceof LoadoutShopScreen) {
						((LoadoutShopScreen) listener).applySelection();
					}
					break;
				case 7:
					if (listener instanceof LoadoutShopScreen) {
						((LoadoutShopScreen) listener).onBack();
					} else if (listener instanceof LevelScreen) {
						((LevelScreen) listener).onBack();
					} else if (listener instanceof InfoScreen) {
						((InfoScreen) listener).onBack();
					} else if (listener instanceof ShopScreen) {
						((ShopScreen) listener).onBack();
					}
					break;
				case 11:
					((GameScreen) listener).exitToLevelSelect();
					break;
				case 12:
					((GameScreen) listener).pauseGame();
					break;
				case 13:
					MonsterWarActivity.instance.handler.sendEmptyMessage(4);
					break;
				case 14:
					((MainMenuScreen) listener).game.showHelp();
					break;
				case 15:
					MonsterWarActivity.instance.handler.sendEmptyMessage(3);
					break;
				case 16:
					((LevelScreen) listener).continueEndless();
					break;
				case 17:
					((LevelScreen) listener).startNewEndless();
					break;
				case 18:
					((LevelScreen) listener).closeEndlessPopup();
					break;
				case 19:
					if (listener instanceof LevelScreen) {

					} else if (listener instanceof GameScreen) {
						((GameScreen) listener).exitToLevelGrid();
					}
					break;
				case 20:
					if (listener instanceof ShopScreen) {
						((ShopScreen) listener).onBack();
					} else if (listener instanceof LevelScreen) {
						((LevelScreen) listener).openCoinShop();
					} else if (listener instanceof LoadoutShopScreen) {
						((LoadoutShopScreen) listener).openCoinShop();
					}
					break;
				// Same dispatch as type 20.
				case 21:
					if (listener instanceof ShopScreen) {
						((ShopScreen) listener).onBack();
					} else if (listener instanceof LevelScreen) {
						((LevelScreen) listener).openCoinShop();
					} else if (listener instanceof LoadoutShopScreen) {
						((LoadoutShopScreen) listener).openCoinShop();
					}
					break;
				case 22:
					((LoadoutShopScreen)listener).startCloseWithAction();
					break;
				case 23:
					((LoadoutShopScreen)listener).startCloseNoAction();
					break;
				case 25:
					((LoadoutShopScreen)listener).switchTab();
					break;
				}
			}
			// The reset runs whether or not the release was inside, so dragging off a button and
			// releasing cancels it.
			state = 1;
		} else {
			state = 1;
		}
		return clicked;
	}
	
	/**
	 * Lets a caller test whether a touch still over the button belongs to an active press, without
	 * changing state or firing an action.
	 */
	public boolean isPressedAt(float x, float y) {
		return state == 0 && bounds.contains(x, y);
	}
}
