/*
 * Drives a two-state level selection screen drawn with a libGDX SpriteBatch: a vertically dragged
 * list of four mode blocks, and a 4×4 grid of level cells for the chosen world. loadAssets must
 * run before createButtons, because the buttons take their sizes from atlas regions, and both must
 * run before the first render. render advances each animation one step per frame (list slide-in,
 * release easing, grid slide-in, popup zoom, fade-in) and then draws. The touch handlers only set
 * the flags and offsets that the next frame picks up, and they ignore input until the fade-in
 * ends. Leaving the screen goes through the game object, either at once or, for the endless popup,
 * after its shrink animation finishes.
 */
package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.xs.framework.core.Bootstrap;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.game.MonsterWarGame;

/**
 * Screen with two states: 1 is the scrolling list of four mode blocks, 2 is a 4×4 grid of 16 level
 * cells for currentWorld. Touches and drawing branch on screenState everywhere.
 */
public final class LevelScreen extends BaseScreen {
	/**
	 * Picks which half of render and of the touch handlers runs: 1 is the mode list and 2 is the
	 * level grid. setState is the only place in this class that writes it.
	 */
	private int screenState;
	private MenuButton backButton, shopButton;
	/**
	 * Static, so the chosen world outlives this instance. Values 0 to 2 open a level grid, and 3
	 * is set only when endless mode is picked. It also decides where the list lands after
	 * setState(1) and which row of GameState.levelStars the grid reads.
	 */
	public static int currentWorld = 0;

	// touch
	private com.badlogic.gdx.math.Vector3 downTouch = new com.badlogic.gdx.math.Vector3(),
			upTouch = new com.badlogic.gdx.math.Vector3(),
			moveTouch = new com.badlogic.gdx.math.Vector3(),
			pressTouch = new com.badlogic.gdx.math.Vector3(),
			rawDragTouch = new com.badlogic.gdx.math.Vector3();
	/**
	 * touchStarted pauses the release easing while a finger is down on the list. hasDragged
	 * becomes true once vertical movement passes MonsterWarGame.dragThreshold, and it turns the
	 * release into a scroll instead of a tap.
	 */
	private boolean touchStarted = false, hasDragged = false;

	// textures
	private TextureRegion bottomFrameTextures[] = new TextureRegion[4], leafTexture,
			back1Texture, play1Texture, ropeTexture,
			rope2Texture, lockedTexture, lockTexture, closeTexture,
			continueTexture, newTexture, numberTexture, smallStar1Texture,
			smallStar2Texture, lockButtonTexture, shopTexture, addTexture,
			starTexture, backyTexture, starBackTexture, moneyTexture,
			coinTexture, level1Texture, level2Texture, level3Texture,
			modeNameTextures[] = new TextureRegion[4];

	/**
	 * lastOffsetY is the list offset at the start of the current drag segment. The drag deltas are
	 * world-unit distances from downTouch.
	 */
	private float backX = 45, backY = 40, leafX = 0, leafY = 0,
			lastOffsetY, dragDeltaY, dragDeltaX;
	private MenuButton playButtons[] = new MenuButton[4],
			continueButton, newButton, closeButton, addButton;
	/**
	 * offsetX and offsetY shift the whole mode list. Each block is drawn at a fixed layout value
	 * plus this offset plus i × rowSpacing for block i.
	 */
	private float offsetX, offsetY, columnX = 73, rowOffsetTop = 13,
			frameX = 64, frameY = 85, nameX = 240, nameY = 88, lockX = 240,
			lockY = 201, playX = 240, playY = 303, lockedX = 240, lockedY = 307,
			rowSpacing = 295; // vertical spacing between level blocks

	// scroll variables
	private boolean resetScroll = false, scrollDownPending = false,
			scrollUpPending = false;
	/**
	 * scrollTarget and scrollLast drive the ease-back after the list is released above its upper
	 * limit. menuY is the shrinking distance used to slide the list in after setState(1).
	 */
	private float scrollTarget, scrollLast, menuY = 500;

	// level render
	private MenuButton levelButtons[];
	private MenuButton lockedButtons[];
	/**
	 * levelOffsetX and levelOffsetY shift the whole grid during its slide-in. Cell i sits at
	 * levelGridX + (i % 4) × cellWidth, levelGridY + (i / 4) × cellHeight.
	 */
	private float levelOffsetX = 0.0f, levelOffsetY = 0.0f, levelGridX = 60,
			levelGridY = 155, starX = 38, starY = 167, cellWidth = 121,
			cellHeight = 121, shopX = 400, shopY = 639;

	// background
	private com.badlogic.gdx.graphics.Texture loadingBackground;

	// atlas
	private com.badlogic.gdx.graphics.g2d.TextureAtlas levelAtlas;

	// fade and transitions
	private boolean exitPending = false, fadingIn = true;
	/**
	 * The fade-in lasts fadeFrames rendered frames. fadeCounter counts them, and setState restarts
	 * it at 0.
	 */
	private int fadeFrames = 20, fadeCounter = 0;
	private float scrollSpeed = 0.3f;

	// transitions for close, continue and new buttons
	private int transitionFrame = 0, transitionFrames = 15;
	/**
	 * transitionFrame runs from 0 up to transitionFrames while the popup grows and back down to 0
	 * while it shrinks. transitionScale is derived from it each frame.
	 */
	private float transitionScale = 0;

	/**
	 * zoomingIn grows the endless popup. menuOpen is set once the popup is fully grown and routes
	 * touches to its buttons. zoomingOut shrinks it after a choice.
	 */
	private boolean menuOpen = false, zoomingIn = false, zoomingOut = false;
	private Context context;
	private int pendingIndex = 0;
	private boolean gridSlidingIn = false;

	/**
	 * Sets up only the camera, centered on 240, 400 for the 480×800 layout, and the batch.
	 * Textures and buttons come later from loadAssets and createButtons.
	 */
	public LevelScreen(MonsterWarGame game, Context context) {
		this.context=context;
		this.game = game;
		camera = new OrthographicCamera();
		camera.setToOrtho();
		camera.position.set(240, 400, 0);
		spriteBatch = new SpriteBatch();
	}

	/**
	 * Used only by drawDim, for the full-screen tint.
	 */
	public com.badlogic.gdx.graphics.glutils.ShapeRenderer rectRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();

	/**
	 * Draws a full-screen tint over whatever is already on screen. Callers end the SpriteBatch
	 * first, because the ShapeRenderer draws separately from it. render passes 0.5 under the popup
	 * and a falling value during the fade-in.
	 */
	private void drawDim(float alpha) {
		GLCommon gl = Gdx.gl;
		gl.glEnable (3042); // GL_BLEND
		gl.glBlendFunc (1, 771); // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
		camera.update();
		rectRenderer.setProjectionMatrix(camera.combined);
		rectRenderer.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.FilledRectangle);
		rectRenderer.setColor(alpha);
		rectRenderer.filledRect();
		rectRenderer.end();
	}

	/**
	 * Records which popup button started the shrink: 1 for continue, 2 for new and 3 for close.
	 * render reads it when the shrink ends to decide whether to leave.
	 */
	private int resultType = 0;

	/**
	 * Sends handler message 6 and then shows the loadout shop. Used for starting endless stage 1,
	 * for the shop button, and for the deferred exit after the popup shrinks.
	 */
	private void showLoadoutShop() {
		MonsterWarActivity.instance.handler
				.sendEmptyMessage(6);
		
		game.showLoadoutShop();
	}

	/**
	 * Moves each play button to follow its scrolled block. The drawn button centers on the play
	 * position, while the hit bounds start at the frame corner with the button's own size. For
	 * block 2 at offsetY −460, centerY = −460 + 303 + 590 = 433 and bounds y = −460 + 85 + 590 =
	 * 215. It runs after every offsetY change so that taps land where the block is now drawn.
	 */
	private void layoutPlayButtons() {
		// Keep play buttons physically attached to each level block.
		for (int i = 0; i < playButtons.length; i++) {
			MenuButton pb = playButtons[i];
			float newCenterX = offsetX + playX;
			float newCenterY = offsetY + playY + rowSpacing * i;
			float newBoundsX = offsetX + frameX;
			float newBoundsY = offsetY + frameY + (i * rowSpacing);

			pb.centerX = newCenterX;
			pb.centerY = newCenterY;
			// keep width/height as-is, only move the bounds for hit‑testing
			pb.bounds.set(newBoundsX, newBoundsY, pb.width, pb.height);
		}
	}

	/**
	 * Needs the asset manager to have already loaded the background and the level atlas. If either
	 * is missing, the game state is saved and the process exits.
	 */
	public void loadAssets() {
		if (game.assets.isLoaded("data/loading_background.jpg", com.badlogic.gdx.graphics.Texture.class)) {
			loadingBackground = game.assets.get("data/loading_background.jpg",
					com.badlogic.gdx.graphics.Texture.class);
			loadingBackground.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}
		if (game.assets.isLoaded("data/levelscreen.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class)) {
			levelAtlas = game.assets.get("data/levelscreen.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
		} else {
			GameState.save();
			System.exit(0);
		}

		numberTexture = new TextureRegion(levelAtlas.findRegion("number"));
		leafTexture = new TextureRegion(levelAtlas.findRegion("leaf"));
		back1Texture = new TextureRegion(levelAtlas.findRegion("back1"));
		play1Texture = new TextureRegion(levelAtlas.findRegion("play1"));
		ropeTexture = new TextureRegion(levelAtlas.findRegion("rope"));
		lockedTexture = new TextureRegion(levelAtlas.findRegion("locked1"));
		lockTexture = new TextureRegion(levelAtlas.findRegion("lock"));
		// mode frames and mode name textures
		bottomFrameTextures[0] = new TextureRegion(levelAtlas.findRegion("Bottomframe1"));
		bottomFrameTextures[1] = new TextureRegion(levelAtlas.findRegion("Bottomframe2"));
		bottomFrameTextures[2] = new TextureRegion(levelAtlas.findRegion("Bottomframe3"));
		bottomFrameTextures[3] = new TextureRegion(levelAtlas.findRegion("Bottomframe4"));
		// Index i of bottomFrameTextures and modeNameTextures is block i of the list. It matches
		// playButtons[i] and GameState.unlockedModes[i], and index 3 is endless mode.
		modeNameTextures[0] = new TextureRegion(levelAtlas.findRegion("bloodysilver"));
		modeNameTextures[1] = new TextureRegion(levelAtlas.findRegion("deathhunt"));
		modeNameTextures[2] = new TextureRegion(levelAtlas.findRegion("undeadcurse"));
		modeNameTextures[3] = new TextureRegion(levelAtlas.findRegion("endlessmode"));
		smallStar1Texture = new TextureRegion(levelAtlas.findRegion("smallstar1"));
		smallStar2Texture = new TextureRegion(levelAtlas.findRegion("smallstar2"));
		level1Texture = new TextureRegion(levelAtlas.findRegion("1a"));
		level2Texture = new TextureRegion(levelAtlas.findRegion("b1"));
		level3Texture = new TextureRegion(levelAtlas.findRegion("c1"));
		rope2Texture = new TextureRegion(levelAtlas.findRegion("rope2"));
		lockButtonTexture = new TextureRegion(levelAtlas.findRegion("lockbutton"));
		shopTexture = new TextureRegion(levelAtlas.findRegion("shop1"));
		backyTexture = new TextureRegion(levelAtlas.findRegion("backy"));
		continueTexture = new TextureRegion(levelAtlas.findRegion("continue"));
		newTexture = new TextureRegion(levelAtlas.findRegion("new"));
		closeTexture = new TextureRegion(levelAtlas.findRegion("x"));
		coinTexture = new TextureRegion(levelAtlas.findRegion("coin"));
		starTexture = new TextureRegion(levelAtlas.findRegion("star"));
		moneyTexture = new TextureRegion(levelAtlas.findRegion("moneyback"));
		starBackTexture = new TextureRegion(levelAtlas.findRegion("starback"));
		addTexture = new TextureRegion(levelAtlas.findRegion("add"));

	}

	@Override
	public void render(float delta) {
		// The background covers the whole 480×800 view, so it is drawn with blending off. The
		// batch is then restarted with blending on for everything layered above it.
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(16384); // GL_COLOR_BUFFER_BIT

		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.disableBlending();
		spriteBatch.begin();
		// background
		spriteBatch.draw(loadingBackground, 0, 0, 480, 800, 2, 2, 480, 800);
		spriteBatch.end();
		spriteBatch.begin();
		spriteBatch.enableBlending();

		// Animation updates for the current state run before any drawing, so this frame already
		// shows the new positions.
		if (screenState == 1) {
			// automatic scrolling for mode selection screen
			if (resetScroll) {
				// menuY shrinks by 15% per frame from 500 (500 → 425 → 361…), so it takes about 25
				// frames to fall below 10 and snap. Each mode's base offset places its block in
				// view. For example, currentWorld 2 slides from −960 to −470.
				if (menuY * 0.85f >= 10) {
					menuY *= 0.85f;
				} else {
					menuY = 10;
					resetScroll = false;
				}
				// These are the base offsets per world. With menuY at its final 10, the list lands
				// at −220, −470 or −650, or at 30 for world 0.
				if (currentWorld == 1) {
					offsetY = -210 - menuY;
				} else if (currentWorld == 2) {
					offsetY = -460 - menuY;
				} else if (currentWorld == 3) {
					offsetY = -640 - menuY;
				} else {
					offsetY = 40 - menuY;
				}
				layoutPlayButtons();
			}
			// ease back into range after release
			if (scrollDownPending && !touchStarted) {
				if (offsetY * 0.95f < -550) {
					offsetY *= 0.95f;
					layoutPlayButtons();
				} else {
					offsetY = -550;
					scrollDownPending = false;
					layoutPlayButtons();
				}
			}
			// Runs after a release above 30. scrollTarget starts at offsetY + 520 and shrinks 5%
			// per frame, and offsetY moves by the same amount, so offsetY always equals
			// scrollTarget − 520 and settles at 30. From offsetY 130, the target goes 650 → 617.5
			// → 586.6 → 557.3 → 550 while offsetY goes 130 → 97.5 → 66.6 → 37.3 → 30.
			if (scrollUpPending && !touchStarted) {
				if (scrollTarget * 0.95f > 550) {
					scrollTarget *= 0.95f;
					offsetY -= (scrollLast - scrollTarget);
					scrollLast = scrollTarget;
					layoutPlayButtons();
				} else {
					scrollTarget = 550;
					offsetY -= (scrollLast - scrollTarget);
					scrollUpPending = false;
					layoutPlayButtons();
				}
			}
		} else if (screenState == 2) {
			// The grid starts 480 px to the side and closes 15% of the gap each frame. 480 × 0.85ⁿ
			// falls to 1 or below after about 38 frames, and then snaps to 0. Locked cells follow
			// the unlocked ones in index order, so together they fill all 16 positions.
			if (gridSlidingIn) {
				if (levelOffsetX > 1) {
					levelOffsetX *= 0.85f;
				} else {
					levelOffsetX = 0.0f;
					gridSlidingIn = false;
				}
				shopButton.setPosition(levelOffsetX, levelOffsetY, shopX, shopY);
				for (int i = 0; i < levelButtons.length; i++) {
					levelButtons[i].setPosition(
							levelOffsetX + levelGridX + (i % 4) * cellWidth,
							levelOffsetY + levelGridY + (i / 4) * cellHeight, 0,
							0);
				}
				for (int i = levelButtons.length; i < 16; i++) {
					lockedButtons[i - levelButtons.length]
							.setPosition(
									levelOffsetX + levelGridX + (i % 4)
											* cellWidth,
									levelOffsetY + levelGridY + (i / 4)
											* cellHeight, 0, 0);
				}
			}
		}

		// Mode list: each block draws its frame, its name, its ropes, and either its play button
		// or the lock images. The leaf and the back button are drawn last, fixed on top.
		if (screenState == 1) {
			for (int i = 0; i < 4; i++) {
				spriteBatch.draw(bottomFrameTextures[i], offsetX + frameX,
						offsetY + frameY + i * rowSpacing,
						bottomFrameTextures[i].getRegionWidth(),
						bottomFrameTextures[i].getRegionHeight());
				// draw mode name texture
				spriteBatch.draw(modeNameTextures[i],
						offsetX + nameX - modeNameTextures[i].getRegionWidth() / 2,
						offsetY + nameY + i * rowSpacing
								- modeNameTextures[i].getRegionHeight() / 2,
						modeNameTextures[i].getRegionWidth(), modeNameTextures[i].getRegionHeight());
				// The top block uses the second rope texture, shifted 103 px lower. The two ropes
				// of each block sit 314 px apart.
				if (i == 0) {
					spriteBatch.draw(rope2Texture, offsetX + columnX, offsetY + rowOffsetTop
							+ i * rowSpacing - 103, rope2Texture.getRegionWidth(),
							rope2Texture.getRegionHeight());
					spriteBatch.draw(rope2Texture, offsetX + columnX + 314, offsetY
							+ rowOffsetTop + i * rowSpacing - 103,
							rope2Texture.getRegionWidth(), rope2Texture.getRegionHeight());
				} else {
					spriteBatch.draw(ropeTexture, offsetX + columnX, offsetY + rowOffsetTop
							+ i * rowSpacing, ropeTexture.getRegionWidth(),
							ropeTexture.getRegionHeight());
					spriteBatch.draw(ropeTexture, offsetX + columnX + 314, offsetY
							+ rowOffsetTop + i * rowSpacing, ropeTexture.getRegionWidth(),
							ropeTexture.getRegionHeight());
				}
				// Locked modes draw only the lock images. touchDown and touchUp also skip their
				// play buttons, so they cannot be chosen.
				if (GameState.unlockedModes[i]) {
					playButtons[i].draw(spriteBatch);
				} else {
					spriteBatch.draw(lockTexture, offsetX + lockX - lockTexture.getRegionWidth() / 2,
							offsetY + lockY + i * rowSpacing - lockTexture.getRegionHeight()
									/ 2, lockTexture.getRegionWidth(), lockTexture.getRegionHeight());
					spriteBatch.draw(lockedTexture, offsetX + lockedX - lockedTexture.getRegionWidth()
							/ 2, offsetY + lockedY + i * rowSpacing
							- lockedTexture.getRegionHeight() / 2, lockedTexture.getRegionWidth(),
							lockedTexture.getRegionHeight());
				}
			}
			spriteBatch.draw(leafTexture, leafX, leafY, leafTexture.getRegionWidth(),
					leafTexture.getRegionHeight());

			backButton.draw(spriteBatch);
			
			// Draw dimming overlay and popup on top
			if (menuOpen) {
				// The SpriteBatch is ended around drawDim so that the dim covers everything drawn
				// so far and the popup is drawn after it.
				spriteBatch.end();
				drawDim(0.5f);
				spriteBatch.begin();
			}
			// Grows the popup one step per frame until transitionFrame reaches transitionFrames.
			// It then sets menuOpen, while zoomingIn stays true so the popup keeps drawing at full
			// size. The scale is 1.15 × sin(π/6 + (π/2) × frame / 15): 0.575 at frame 0, a peak of
			// 1.15 at frame 10, and about 1.0 at frame 15, which gives a small overshoot.
			if (zoomingIn) {
				if (transitionFrame <= transitionFrames - 1) {
					transitionFrame++;
					transitionScale = 1.15f * MathUtils.sin(0.5236f + 1.5708f
							* transitionFrame / transitionFrames);
				} else {
					menuOpen = true;
				}
				// The popup is centered on 240, 400 by subtracting half of its scaled size.
				spriteBatch.draw(backyTexture,
						240 - backyTexture.getRegionWidth() * (transitionScale) * 0.5f, 400
								- backyTexture.getRegionHeight() * (transitionScale) * 0.5f,
						backyTexture.getRegionWidth() * transitionScale,
						backyTexture.getRegionHeight() * (transitionScale));
				// position close button relative to scaled popup (offset by half
				// width/height)
				closeButton.centerX = 240
						+ backyTexture.getRegionWidth() * 0.5f * transitionScale
						- closeTexture.getRegionWidth() * 0.5f * transitionScale;
				closeButton.centerY = 400
						- backyTexture.getRegionHeight() * 0.5f * transitionScale
						+ closeTexture.getRegionHeight() * 0.5f * transitionScale;
				// updates width and height with scaled graphics
				closeButton.normalWidth = (int) (closeTexture.getRegionWidth() * transitionScale);
				closeButton.normalHeight = (int) (closeTexture.getRegionHeight() * transitionScale);
				closeButton.pressedWidth = (int) (closeButton.normalWidth * 1.1f);
				closeButton.pressedHeight = (int) (closeButton.normalHeight * 1.1f);
				// The hit bounds are rebuilt from the center every frame, so taps follow the
				// scaled button.
				closeButton.bounds.set(closeButton.centerX - closeButton.width / 2,
						closeButton.centerY - closeButton.height / 2,
						closeButton.width, closeButton.height);
				// Continue button position
				continueButton.centerX = 240f;
				// Continue and New sit 53 px × scale on either side of the popup center, so they
				// spread out as the popup grows.
				continueButton.centerY = 400 - (115f - 62f) * transitionScale;
				// Normal texture size
				continueButton.normalWidth = (int) (continueTexture.getRegionWidth() * transitionScale);
				continueButton.normalHeight = (int) (continueTexture.getRegionHeight() * transitionScale);
				// Pressed texture 10% bigger
				continueButton.pressedWidth = (int) (continueButton.normalWidth * 1.1f);
				continueButton.pressedHeight = (int) (continueButton.normalHeight * 1.1f);
				continueButton.bounds.set(continueButton.centerX - continueButton.width / 2,
						continueButton.centerY - continueButton.height / 2,
						continueButton.width, continueButton.height);
				// New button position
				newButton.centerX = 240f;
				newButton.centerY = 400 + (183f - 130f) * transitionScale;
				// Normal texture size
				newButton.normalWidth = (int) (newTexture.getRegionWidth() * transitionScale);
				newButton.normalHeight = (int) (newTexture.getRegionHeight() * transitionScale);
				// Pressed texture 10% bigger
				newButton.pressedWidth = (int) (newButton.normalWidth * 1.1f);
				newButton.pressedHeight = (int) (newButton.normalHeight * 1.1f);
				newButton.bounds.set(newButton.centerX - newButton.width / 2,
						newButton.centerY - newButton.height / 2,
						newButton.width, newButton.height);
				closeButton.draw(spriteBatch);
				continueButton.draw(spriteBatch);
				newButton.draw(spriteBatch);
			}
			// Plays the grow animation backwards from the current transitionFrame. From frame 9
			// down to 0 (at or below 66% of 15), the batch color fades as frame / 9.9. The color
			// is set back to 1 after the draw so later sprites are unaffected. No bounds are
			// rebuilt here, because touches are not routed to the popup while it shrinks.
			if (zoomingOut) {
				if (transitionFrame > 0) {
					transitionFrame--;
					transitionScale = 1.15f * MathUtils.sin(0.5236f + 1.5708f
							* transitionFrame / transitionFrames);
					
					if (transitionFrame <= 0.66f * transitionFrames) {
						spriteBatch.setColor(transitionFrame * 1.0f
								/ (0.66f * transitionFrames));
					}
					
					spriteBatch.draw(backyTexture,
							240 - backyTexture.getRegionWidth() * (transitionScale) * 0.5f,
							400 - backyTexture.getRegionHeight() * (transitionScale) * 0.5f,
							backyTexture.getRegionWidth() * transitionScale,
							backyTexture.getRegionHeight() * (transitionScale));
					// position close button relative to scaled popup (matches opening logic)
					closeButton.centerX = 240
							+ backyTexture.getRegionWidth() * 0.5f * transitionScale
							- closeTexture.getRegionWidth() * 0.5f * transitionScale;
					closeButton.centerY = 400
							- backyTexture.getRegionHeight() * 0.5f * transitionScale
							+ closeTexture.getRegionHeight() * 0.5f * transitionScale;
					closeButton.normalWidth = (int) (closeTexture.getRegionWidth() * transitionScale);
					closeButton.normalHeight = (int) (closeTexture.getRegionHeight() * transitionScale);
					// Continue button position
					continueButton.centerX = 240f;
					continueButton.centerY = 400 - (115f - 62f) * transitionScale;
					// Normal texture size
					continueButton.normalWidth = (int) (continueTexture.getRegionWidth() * transitionScale);
					continueButton.normalHeight = (int) (continueTexture.getRegionHeight() * transitionScale);
					// New button position
					newButton.centerX = 240f;
					newButton.centerY = 400 + (183f - 130f) * transitionScale;
					// Normal texture size
					newButton.normalWidth = (int) (newTexture.getRegionWidth() * transitionScale);
					newButton.normalHeight = (int) (newTexture.getRegionHeight() * transitionScale);
					// Pressed textures size for all buttons (10% bigger)
					closeButton.pressedWidth = (int) (closeButton.normalWidth * 1.1f);
					closeButton.pressedHeight = (int) (closeButton.normalHeight * 1.1f);
					continueButton.pressedWidth = (int) (continueButton.normalWidth * 1.1f);
					continueButton.pressedHeight = (int) (continueButton.normalHeight * 1.1f);
					newButton.pressedWidth = (int) (newButton.normalWidth * 1.1f);
					newButton.pressedHeight = (int) (newButton.normalHeight * 1.1f);
					closeButton.draw(spriteBatch);
					continueButton.draw(spriteBatch);
					newButton.draw(spriteBatch);
					spriteBatch.setColor(1f);
				} else {
					zoomingOut = false;
					// Only continue (1) and new (2) leave the screen after the shrink.
					// closeEndlessPopup (3) just closes the popup.
					if (resultType == 1 || resultType == 2) {
						exitPending = true;
					}
				}
			}
		} else if (screenState == 2) {
			// Level grid view: the fixed HUD is drawn first, then each of the 16 cells, with a
			// number and stars on each unlocked one.
			spriteBatch.draw(leafTexture, leafX, leafY, leafTexture.getRegionWidth(),
					leafTexture.getRegionHeight());
			// --- Coin HUD ---
			DigitRenderer.setTexture(numberTexture, 12);
			spriteBatch.draw(moneyTexture, 290, 20, moneyTexture.getRegionWidth(),
					moneyTexture.getRegionHeight());
			spriteBatch.draw(coinTexture, 270, 20 - 11, coinTexture.getRegionWidth(),
					coinTexture.getRegionHeight());
			DigitRenderer.fitToBox(GameState.money, 80, 32);
			// The start x moves left by one digit width per digit, so a larger balance grows
			// leftward from 418. For example, 250 starts at 418 − 3 × digitWidth.
			DigitRenderer.drawValue(spriteBatch, GameState.money,
					418 - (String.valueOf(GameState.money).length())
							* DigitRenderer.digitWidth, 43 - DigitRenderer.digitHeight / 2);

			addButton.draw(spriteBatch);
			backButton.draw(spriteBatch);
			shopButton.draw(spriteBatch);
			DigitRenderer.setTexture(numberTexture, 12);
			for (int i = 0; i < 16; i++) {
				// x and y are the cell position without the slide offset. The offset is added at
				// each draw so that numbers and stars move with the buttons.
				float x = levelGridX + (i % 4) * cellWidth;
				float y = levelGridY + (i / 4) * cellHeight;
				if (i < levelButtons.length) {
					levelButtons[i].draw(spriteBatch);
					// Two-digit level numbers start 25 px left of the cell instead of 14, to make
					// room for the second digit.
					if ((i + 1) >= 10) {
						DigitRenderer.drawValue(spriteBatch, (i + 1), x + levelOffsetX - 25, y
								+ levelOffsetY - 20);
					} else {
						DigitRenderer.drawValue(spriteBatch, (i + 1), x + levelOffsetX - 14, y
								+ levelOffsetY - 20);
					}
					// Three star slots sit 20 px apart. Slot k is filled when k is below the
					// level's star count, so 2 stars draws two filled slots then one empty, and 0
					// draws three empty.
					for (int k=0;k<3;k++) {
						if (k< GameState.levelStars[currentWorld][(i)])
							spriteBatch.draw(smallStar1Texture, levelOffsetX + starX
									+ (i % 4) * cellWidth+k*20, levelOffsetY + starY + (i / 4)
									* cellHeight, smallStar1Texture.getRegionWidth(),
									smallStar1Texture.getRegionHeight());
						else
							spriteBatch.draw(smallStar2Texture, levelOffsetX + starX
									+ (i % 4) * cellWidth+k*20, levelOffsetY + starY + (i / 4)
									* cellHeight, smallStar2Texture.getRegionWidth(),
									smallStar2Texture.getRegionHeight());
					}
				} else {
					// Cells from index levelButtons.length onward are locked, and their
					// lockedButtons index is shifted down by that count.
					lockedButtons[i - levelButtons.length].draw(spriteBatch);
				}
			}
		}
		spriteBatch.end();
		// Perform deferred navigation after zoom-out completes
		if (exitPending) {
			showLoadoutShop();
		}
		// The fade-in dims the finished frame with alpha 1 − 0.7 × count / 20, from 0.965 on the
		// first frame down to 0.3 on the 20th. On the next frame the dim stops and fadingIn
		// clears, which also lets touches through.
		if (fadingIn) {
			if (fadeCounter < fadeFrames) {
				fadeCounter++;
				float alpha = 1 - 0.7f * fadeCounter / fadeFrames;
				drawDim(alpha);
			} else {
				fadingIn = false;
			}
			// Sends message 5 once, on the first frame after entering the grid state.
			if (screenState == 2 && fadeCounter == 1) {
				MonsterWarActivity.instance.handler
						.sendEmptyMessage(5);
			}
		}
	}

	/**
	 * State 2 rebuilds the grid for currentWorld with the buttons starting 480 px off to the side.
	 * Any other value resets scrolling and the popup flags. Both paths restart the fade-in.
	 */
	public void setState(int i) {
		screenState = i;
		if (i == 2) {// selecting level
			levelOffsetX = 480;
			levelOffsetY = 0;
			shopButton
					.setPosition(levelOffsetX, levelOffsetY, shopX, shopY);
			gridSlidingIn = true;
			// Worlds 0 to 2 each set their own level file prefix. Any other world leaves the
			// previous prefix in place.
			if (currentWorld == 0) {
				GameScreen.levelPrefix = "level_1_";
			}
			else if (currentWorld == 1) {
				GameScreen.levelPrefix = "level_2_";
			}
			else if (currentWorld == 2) {
				GameScreen.levelPrefix = "level_3_";
			}
			// Only currentWorld 0–2 fill this array. Reaching state 2 with 3 would leave null
			// entries that render and touch would dereference.
			levelButtons = new MenuButton[GameState.unlockedLevelCounts[currentWorld]];
			// level buttons
			if (currentWorld == 0) {
				// Unlocked cells are placed by index: column index % 4, row index / 4, plus the
				// 480 px starting offset. Index 6 goes to x = 480 + 60 + 2 × 121 = 782 and y = 155
				// + 121 = 276. Each world uses its own texture and hit size.
				for (int row = 0; row < GameState.unlockedLevelCounts[currentWorld]; row++) {
					levelButtons[row] = new MenuButton(10, (levelOffsetX
							+ levelGridX + (row % 4) * cellWidth),
							levelOffsetY + levelGridY + (row / 4) * cellHeight,
							101, 96, level1Texture, this);
				}
			} else if (currentWorld == 1) {
				for (int row = 0; row < GameState.unlockedLevelCounts[currentWorld]; row++) {
					levelButtons[row] = new MenuButton(10, (levelOffsetX
							+ levelGridX + (row % 4) * cellWidth),
							levelOffsetY + levelGridY + (row / 4) * cellHeight,
							95, 110, level2Texture, this);
				}
			} else if (currentWorld == 2) {
				for (int row = 0; row < GameState.unlockedLevelCounts[currentWorld]; row++) {
					levelButtons[row] = new MenuButton(10, (levelOffsetX
							+ levelGridX + (row % 4) * cellWidth),
							levelOffsetY + levelGridY + (row / 4) * cellHeight,
							92, 94, level3Texture, this);
				}
			}
			// locked buttons
			lockedButtons = new MenuButton[16 - GameState.unlockedLevelCounts[currentWorld]];
			// Locked cells fill the rest of the 16, so unlockedLevelCounts must be between 0 and
			// 16. With 5 unlocked, cells 5 to 15 become 11 locked buttons.
			for (int row = GameState.unlockedLevelCounts[currentWorld]; row < 16; row++) {
				lockedButtons[row - GameState.unlockedLevelCounts[currentWorld]] = new MenuButton(
						10, (levelOffsetX + levelGridX + (row % 4) * cellWidth),
						levelOffsetY + levelGridY + (row / 4) * cellHeight,
						100, 100, lockButtonTexture, this);
			}
			screenState = 2;// level selection
		} else {
			// back to the mode selection list
			MonsterWarActivity.instance.handler
					.sendEmptyMessage(6);

			// resetScroll restarts the slide-in from menuY 500 toward currentWorld's block. All
			// popup flags are cleared so that no half-finished zoom or pending exit carries over.
			resetScroll = true;
			scrollDownPending = false;
			scrollUpPending = false;
			menuY = 500;
			transitionFrame = 0;
			menuOpen = false;
			zoomingIn = false;
			zoomingOut = false;
			exitPending = false;
		}
		// Both states block touches until the new fade-in ends.
		fadingIn = true;
		fadeCounter = 0;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer) {
		// pressTouch keeps raw screen coordinates for the drag threshold in touchDragged.
		// downTouch is the unprojected world point used for hit tests and drag deltas.
		pressTouch.set(screenX, screenY, 0);
		boolean result = false;
		camera.unproject(downTouch.set(screenX, screenY, 0));
		// During the fade-in, touches are dropped entirely and false is returned.
		if (!fadingIn) {
			if (screenState == 1) {
				// With the popup open, only its three buttons receive the press. While the popup
				// grows or shrinks, nothing in the list does.
				if (menuOpen) {
					continueButton.touchDown(downTouch.x, downTouch.y);
					newButton.touchDown(downTouch.x, downTouch.y);
					closeButton.touchDown(downTouch.x, downTouch.y);
				} else if (!zoomingIn && !zoomingOut) {
					backButton.touchDown(downTouch.x, downTouch.y);
					// Only the first unlocked play button under the finger plays the click sound.
					for (int i = 0; i < playButtons.length; i++) {
						if ((GameState.unlockedModes[i])
								&& (playButtons[i].touchDown(downTouch.x,
										downTouch.y))) {
							SoundEvent event = new SoundEvent("music/button.ogg",
									System.currentTimeMillis());
							SoundPlayer.soundQueue.addLast(event);
							break;
						}
					}
					// Takes a snapshot of the list offset that touchDragged adds its delta to.
					// touchStarted pauses the release easing in render.
					lastOffsetY = offsetY;
					touchStarted = true;
				}
			} else if (screenState == 2) {
				backButton.touchDown(downTouch.x, downTouch.y);
				addButton.touchDown(downTouch.x, downTouch.y);
				// Every unlocked and locked cell is tested, and locked ones play a different
				// sound.
				for (int i = 0; i < levelButtons.length; i++) {
					if (levelButtons[i].touchDown(downTouch.x, downTouch.y)) {
						SoundEvent event = new SoundEvent("music/button.ogg",
								System.currentTimeMillis());
						SoundPlayer.soundQueue.addLast(event);
					}
				}
				for (int i = 0; i < lockedButtons.length; i++) {
					if (lockedButtons[i].touchDown(downTouch.x, downTouch.y)) {
						SoundEvent event = new SoundEvent("music/button_locked.ogg",
								System.currentTimeMillis());
						SoundPlayer.soundQueue.addLast(event);
					}
				}
				if (shopButton.touchDown(downTouch.x, downTouch.y)) {
					SoundEvent event = new SoundEvent("music/button.ogg",
							System.currentTimeMillis());
					SoundPlayer.soundQueue.addLast(event);
				}
			}
			result = super.touchDown(screenX, screenY, pointer);
		}
		return result;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		camera.unproject(upTouch.set(screenX, screenY, 0));

		if (!fadingIn) {
			if (screenState == 1) {
				if (menuOpen) {
					continueButton.touchUp(upTouch.x, upTouch.y);
					newButton.touchUp(upTouch.x, upTouch.y);
					closeButton.touchUp(upTouch.x, upTouch.y);
				} else if (!zoomingIn && !zoomingOut) {
					// Each button is checked for a completed press first, and its state is then
					// set back to 1 whether or not it hit.
					if (backButton.isPressedAt(upTouch.x, upTouch.y)) {
						onBack();
					}
					backButton.state = 1;
					// A release after a drag is a scroll, not a tap, so no mode is chosen.
					if (!hasDragged) {
						for (int i = 0; i < playButtons.length; i++) {
							if (GameState.unlockedModes[i]) {
								if (playButtons[i].isPressedAt(upTouch.x,
										upTouch.y)) {
									// the last entry is the endless mode
									if (i == playButtons.length-1) {
										BattleScene.endlessMode = true;
										currentWorld = 3;
										// A stage above 1 means a run can be resumed, so the
										// Continue/New popup opens. Otherwise endless mode starts
										// at wave 1 straight away.
										if (GameState.endlessStage > 1){
											zoomingIn = true;
											break;
										}
										else{
											Bootstrap.waveCount = 1;
											showLoadoutShop();
											break;
										}
											
									} else {
										// Story modes: the index becomes the world, and the grid
										// is built for it.
										BattleScene.endlessMode = false;
										currentWorld = i;
										setState(2);
										break;
									}
								}
							}
						}
					}
					for (int i = 0; i < playButtons.length; i++) {
						playButtons[i].state = 1;
					}
					// The settled list range is −550 to 30. Releasing above 30 starts the upward
					// ease, and releasing below −550 starts the downward one; render plays both
					// out.
					if (offsetY > 30) {
						scrollTarget = (offsetY + 520);
						scrollLast = scrollTarget;
						scrollUpPending = true;
					} else if (offsetY < (-550)) {
						scrollDownPending = true;
					}
					lastOffsetY = offsetY;
					layoutPlayButtons();
					touchStarted = false;
					hasDragged = false;
				}
			} else if (screenState == 2) {// level selection

				if (backButton.isPressedAt(upTouch.x, upTouch.y)) {
					onBack();// going back to mode selection

				}
				backButton.state = 1;
				// Level numbers are 1-based, so cell 0 starts level 1. The loop continues after a
				// hit so that every button's state is reset.
				for (int i = 0; i < levelButtons.length; i++) {
					if (levelButtons[i].isPressedAt(upTouch.x, upTouch.y)) {
						GameScreen.levelNumber = i + 1;
						// go to game screen
						MonsterWarActivity.instance.handler
								.sendEmptyMessage(6);
						game.startGame(2);
					}
					levelButtons[i].state = 1;
				}
				for (int i = 0; i < lockedButtons.length; i++) {
					lockedButtons[i].state = 1;
				}
				if (shopButton.isPressedAt(upTouch.x, upTouch.y)) {
					showLoadoutShop();
				}
				shopButton.state = 1;
				// The add button handles its own release.
				addButton.touchUp(upTouch.x, upTouch.y);

			}
			result = super.touchUp(screenX, screenY, pointer, button);
		}
		return result;
	}

	@Override
	public void onBack() {
		// In the list, back leaves for the main menu only when no popup is open or animating.
		if (screenState == 1) {
			if (menuOpen) {
				// Back with the popup open closes it through closeEndlessPopup, which does not
				// navigate.
				closeEndlessPopup();
			} else if (!zoomingIn && !zoomingOut) {
				game.showMainMenu();
			}
		} else if (screenState == 2) {

			// From the grid, back returns to the list, which then slides to currentWorld's block.
			setState(1);
		}
	}

	/**
	 * Runs after loadAssets, because the button sizes come from atlas regions.
	 */
	public void createButtons() {
		addButton = new MenuButton(20, 450, 43, 61, 60, addTexture, this);
		backButton = new MenuButton(7, backX, backY, 80, 58, back1Texture, this);
		for (int i = 0; i < 4; i++) {
			// Play buttons start at the offsets held at creation, and layoutPlayButtons moves them
			// once the list scrolls. Their hit size is the whole frame region, so a tap anywhere
			// on the block counts.
			playButtons[i] = new MenuButton(offsetX + playX, offsetY + playY + rowSpacing * i,
					offsetX + frameX, offsetY + frameY + i * rowSpacing,
					bottomFrameTextures[i].getRegionWidth(),
					bottomFrameTextures[i].getRegionHeight(), play1Texture, this);
		}
		shopButton = new MenuButton(10, shopX, shopY, 128, 127, shopTexture,
				this);
		// The popup buttons get a box 10 px larger than their textures. render rewrites their
		// positions and sizes on every frame of the zoom.
		continueButton = new MenuButton(16, 240, 0,
				continueTexture.getRegionWidth() + 10,
				continueTexture.getRegionHeight() + 10, continueTexture, this);
		newButton = new MenuButton(17, 240, 0, newTexture.getRegionWidth() + 10,
				newTexture.getRegionHeight() + 10, newTexture, this);
		closeButton = new MenuButton(18, 0, 0, closeTexture.getRegionWidth() + 10,
				closeTexture.getRegionHeight() + 10, closeTexture, this);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean result = false;
		rawDragTouch.set(screenX, screenY, 0);
		camera.unproject(moveTouch.set(screenX, screenY, 0));

		if (!fadingIn) {
			if (screenState == 1 && !zoomingIn && !zoomingOut) {
				// prioritize back button if pressed
				boolean ignoreDragIfBack = (backButton.state == 0);
				// Back button state 0 blocks scrolling, so a press on it is not turned into a
				// drag.
				if (!ignoreDragIfBack) {
					dragDeltaY = moveTouch.y - downTouch.y;
					dragDeltaX = moveTouch.x - downTouch.x;
					// only scroll when dragging vertically
					if (!hasDragged) {
						// The threshold uses raw screen pixels from pressTouch. Once it is
						// crossed, downTouch moves to the current point so the drag starts from
						// zero instead of jumping by the threshold distance.
						if (Math.abs(rawDragTouch.y - pressTouch.y) >= MonsterWarGame.dragThreshold) {
							hasDragged = true;
							downTouch.set(moveTouch);
							dragDeltaY = moveTouch.y - downTouch.y;
						}
					}
					if (hasDragged) {
						// While dragging, the list is held within −650 to 130. On hitting a limit,
						// lastOffsetY and downTouch are reset to that point, so reversing
						// direction moves the list at once. For example, lastOffsetY 100 with a
						// delta of 50 clamps to 130.
						if (dragDeltaY > 0) {
              if (offsetY > 130) {

              } else if (lastOffsetY + dragDeltaY > 130) {
                  offsetY = 130;
                  lastOffsetY = offsetY;
                  downTouch.set(moveTouch);
              } else {
                  offsetY = lastOffsetY + dragDeltaY;
              }
          } else if (dragDeltaY < 0) {
              if (offsetY < (-650)) {

              } else if (lastOffsetY + dragDeltaY < -650) {
                  offsetY = -650;
                  lastOffsetY = offsetY;
                  downTouch.set(moveTouch);
              } else {
                  offsetY = lastOffsetY + dragDeltaY;
              }
          }
						layoutPlayButtons();
					}
				}
			}
			result = super.touchDragged(screenX, screenY, pointer);
		}
		return result;
	}

	/**
	 * The "+" beside the coin balance opens the coin shop, whose back leads to the level grid
	 * again.
	 */
	public void openCoinShop() {
		game.showCoinShop(1);
	}

	public void showScreen() {
		game.showLevelScreen(1);
	}

	/**
	 * Starts the shrink. Because resultType is 1, render leaves the screen when the shrink ends.
	 */
	public void continueEndless() {
		resultType = 1;
		// Continue keeps the reached stage as the next start stage. New resets the stage to 1
		// and the score to 0.
		Bootstrap.waveCount = GameState.endlessStage;
		Bootstrap.bankedScore = GameState.endlessScore;
		zoomingOut = true;
		zoomingIn = false;
		menuOpen = false;
	}

	/**
	 * Resets the saved endless progress before the shrink, so leaving starts a fresh run from
	 * stage 1.
	 */
	public void startNewEndless() {
		resultType = 2;
		Bootstrap.waveCount = 1;
		zoomingOut = true;
		zoomingIn = false;
		menuOpen = false;
		GameState.endlessScore = 0;
		Bootstrap.bankedScore = 0;
		GameState.endlessStage = 1;
	}

	/**
	 * resultType 3 makes the shrink end without leaving, which returns to the plain mode list.
	 */
	public void closeEndlessPopup() {
		resultType = 3;
		zoomingOut = true;
		zoomingIn = false;
		menuOpen = false;
	}

}
