package com.xs.monsterwar.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidAssetManager;
import com.badlogic.gdx.Gdx;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.levelscreen.BaseScreen;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.InfoScreen;
import com.xs.monsterwar.levelscreen.LevelScreen;
import com.xs.monsterwar.levelscreen.MainMenuScreen;
import com.xs.monsterwar.levelscreen.ShopScreen;
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The game the activity runs: it loads every asset, builds the screens, renders the current one
 * each frame and hands it the input. The navigation methods set a screen up and make it current.
 */
public class MonsterWarGame implements ApplicationListener, InputProcessor {
	/** Raw pixels a finger moves before a touch is a drag rather than a tap. */
	public static float dragThreshold = 20;
	/** The tracks SoundPlayer plays as music; every other sound is a queued effect. */
	private static final List<String> TRACKS = Arrays.asList("mainmenu_bg.ogg", "forest.ogg",
			"dust.ogg", "desert.ogg", "game_win.ogg", "game_failed.ogg");

	private final MonsterWarActivity activity;
	public AndroidAssetManager assets;
	public BaseScreen currentScreen;
	public MainMenuScreen mainMenu;
	public LevelScreen levelSelect;
	public LoadoutShopScreen loadoutShop;
	public ShopScreen coinShop;
	public GameScreen battleScreen;
	public InfoScreen helpScreen;
	private final int[] downX = new int[20], downY = new int[20];
	private final boolean[] tapping = new boolean[20];

	public MonsterWarGame(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create() {
		assets = new AndroidAssetManager(activity.getAssets());
		load("data");
		load("music");
		assets.finishLoading();
		mainMenu = new MainMenuScreen(this, activity);
		mainMenu.loadAssets();
		levelSelect = new LevelScreen(this, activity);
		levelSelect.loadAssets();
		levelSelect.createButtons();
		loadoutShop = new LoadoutShopScreen(this, activity);
		loadoutShop.loadAssets();
		coinShop = new ShopScreen(this);
		coinShop.loadAssets();
		battleScreen = new GameScreen(this, activity);
		battleScreen.loadTextures();
		battleScreen.preloadAnimations();
		helpScreen = new InfoScreen(this);
		helpScreen.loadAssets();
		Gdx.input.setInputProcessor(this);
		showMainMenu();
		SoundPlayer.playLooping("music/mainmenu_bg.ogg");
		activity.handler.sendEmptyMessage(8);
	}

	/** Queues every file of an assets folder by the type the game reads it as. */
	private void load(String folder) {
		try {
			for (String name : activity.getAssets().list(folder)) {
				String path = folder + "/" + name;
				if (name.endsWith(".pack"))
					assets.load(path, com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
				else if (name.endsWith(".jpg") || name.endsWith(".png"))
					assets.load(path, com.badlogic.gdx.graphics.Texture.class);
				else if (name.endsWith(".ogg"))
					assets.load(path, TRACKS.contains(name) ? com.badlogic.gdx.audio.Music.class
							: com.badlogic.gdx.audio.Sound.class);
			}
		} catch (IOException e) {
			// An unreadable folder loads nothing; each screen checks its own assets.
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void render() {
		currentScreen.render(Gdx.graphics.getDeltaTime());
		SoundPlayer.processQueue();
	}

	@Override
	public void pause() {
		GameState.save();
	}

	@Override
	public void resume() {
		activity.handler.sendEmptyMessage(8);
	}

	@Override
	public void dispose() {
		GameState.save();
	}

	public void showMainMenu() {
		mainMenu.createButtons();
		currentScreen = mainMenu;
	}

	/** The level screen in state 1, the mode list, or 2, the level grid of the current world. */
	public void showLevelScreen(int state) {
		levelSelect.setState(state);
		currentScreen = levelSelect;
	}

	/** The level grid of the world played; endless mode has none and returns to the mode list. */
	public void showLevelSelect() {
		showLevelScreen(LevelScreen.currentWorld < 3 ? 2 : 1);
	}

	/** The shop before a battle. */
	public void showLoadoutShop() {
		loadoutShop.initLayout();
		currentScreen = loadoutShop;
	}

	/** The coin shop; back returns to the level grid when openedFrom is 1, else to the menu. */
	public void showCoinShop(int openedFrom) {
		coinShop.open(openedFrom);
		currentScreen = coinShop;
	}

	public void showHelp() {
		currentScreen = helpScreen;
	}

	/** The battle at GameScreen.levelPrefix + levelNumber; 2 is the battle's screen number. */
	public void startGame(int screen) {
		SoundPlayer.pauseSound("music/mainmenu_bg.ogg");
		battleScreen.startLevel(false);
		battleScreen.startFadeIn();
		GameScreen.playLevelMusic();
		currentScreen = battleScreen;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode != Input.Keys.BACK)
			return false;
		currentScreen.onBack();
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		downX[pointer] = x;
		downY[pointer] = y;
		tapping[pointer] = true;
		return currentScreen.touchDown(x, y, pointer);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		tapping[pointer] &= near(x, y, pointer);
		return currentScreen.touchDragged(x, y, pointer);
	}

	/** A release where the press was, with no drag between, is a tap; the tap comes first. */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		BaseScreen screen = currentScreen;
		if (tapping[pointer] && near(x, y, pointer))
			screen.tap(x, y, pointer);
		tapping[pointer] = false;
		return screen.touchUp(x, y, pointer, button);
	}

	private boolean near(int x, int y, int pointer) {
		return Math.abs(x - downX[pointer]) <= dragThreshold && Math.abs(y - downY[pointer]) <= dragThreshold;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
