/*
 * Runs one battle level from asset loading to its result. loadTextures takes atlases and
 * backgrounds from the game's asset manager, startLevel builds or reloads the BattleScene and
 * chooses the opening overlay, and render updates and draws the level each frame before handing
 * pause, win and fail to their panels. The touch handlers unproject each point through a camera
 * centred on (240, 400) and pass it to the level or to the active panel. The static currentState,
 * levelNumber and levelPrefix are shared across screens, and setState and nextLevel also write
 * fields of LoadoutShopScreen, LevelScreen, GameState and Bootstrap. Music follows
 * LevelScreen.currentWorld, with one looping track per world that is swapped for the menu track
 * when the level is left.
 */
package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.defense3d.monster.gxbg.R;
import com.xs.framework.core.Bootstrap;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.battle.Coin;
import com.xs.monsterwar.battle.unit.Unit;
import com.xs.monsterwar.battle.unit.UnitSlot;
import com.xs.monsterwar.audio.Counters;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameSettings;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.game.MonsterWarGame;

/**
 * Screen that runs one level. The static currentState decides what render and the touch handlers
 * do: 1 plays the battle with its overlays, 2 shows the pause panel, 3 the win panel and 4 the
 * fail panel, each over a dimmed still frame of the battle. In state 1 the overlays are the
 * Ready/Go banners, the help page (helpOpening grows it in, helpClosing shrinks it out), the item
 * unlock, the wave intro and the tap tutorial. While any of them is up, battle input is held back.
 * Both loadTextures and startLevel must run before the first render, because render reads the
 * regions and the level they fill in.
 */
public final class GameScreen extends BaseScreen implements GameListener {
	private static GameSettings levelProgress = new GameSettings();
	/**
	 * Built by the first startLevel and reused afterwards through loadLevel. render,
	 * drawBackground, the touch handlers and nextLevel all dereference it, so none of them may run
	 * before startLevel has been called once.
	 */
	public BattleScene level;
	/**
	 * While set, touchDown skips this screen's own handling of the press. touchUp clears it on
	 * every release outside the fade-in, and this class never sets it to true itself.
	 */
	public boolean touchBlocked = false;
	/**
	 * Cleared at the start of every touchDown and touchUp that gets past the fade-in check; this
	 * class never reads it.
	 */
	public boolean buttonPressed = false;
	/**
	 * Cleared with buttonPressed on each press and release. When it is set between a press and its
	 * tap, tap keeps the point from the level, so a press that something else already used does
	 * not also count as a battle tap.
	 */
	public boolean pressConsumed = false;
	/**
	 * Static and shared by every instance. Change it only through setState, which also sends the
	 * activity handler message and updates LoadoutShopScreen.
	 */
	public static int currentState;
	/**
	 * True while the Ready/Go banner plays. Like the other overlay flags, it holds back battle
	 * input and BACK. startLevel's normal branch sets it unless a help page opens first, and the
	 * end of the help shrink sets it again.
	 */
	public boolean readyPhase = false;
	/**
	 * Set for the whole time the help panel is growing and then held. It stays set after the grow
	 * finishes, until a tap in touchDown swaps it for helpClosing.
	 */
	public boolean helpOpening = false;
	/**
	 * Becomes true one frame after the grow completes. touchDown closes the panel only when it is
	 * set, so taps made during the grow are dropped.
	 */
	private boolean helpOpened = false;
	public boolean helpClosing = false;
	/**
	 * Set by render when a cleared level offers an item. It stays set until the tap in touchDown
	 * that places the item in a slot or stores it. While it is set, render draws the item picture
	 * and blocks battle input.
	 */
	public boolean unlockPending = false;
	/**
	 * Second step of the unlock arming. onFinish sets it, and touchDown acts on an unlock tap only
	 * when it is true. render clears it whenever an unlock starts.
	 */
	private boolean placePending = false;
	/**
	 * First step of the unlock arming, set by the first onFinish. render draws the item text only
	 * while it is set. Only startLevel clears it.
	 */
	private boolean itemTextShown = false;
	/**
	 * Shared by both phases of the help page. helpOpening counts it up to counterMax and helpClosing
	 * counts it back down to 0, so helpClosing only animates when it follows a finished helpOpening. If
	 * helpClosing starts at 0 it ends on its first frame.
	 */
	private int counter = 0;
	/**
	 * Frame count for each of the help grow and shrink, 15 frames. The star sound is queued when
	 * counter equals 15 / 5 = 3 in integer division.
	 */
	private int counterMax = 15;
	/**
	 * Help panel scale, computed as sin(0.5236 + 1.5708 × counter / 15). It is about 0.59 at
	 * counter 1, exactly 1 at counter 10 and about 0.866 at counter 15, so the panel overshoots to
	 * full size and settles slightly smaller. At counter 0 it is 0.5.
	 */
	private float scale = 1.0f;
	public boolean levelCleared = false;
	/**
	 * Seconds counted after levelCleared is set; the result is decided once this passes 2.
	 */
	private float clearedTimer = 0.0f;
	/**
	 * Banner length in seconds. Every stage threshold in render is a fraction of it, so changing
	 * this value stretches all stages in proportion.
	 */
	private float readyDuration = 1.5f;
	/**
	 * Seconds into the Ready/Go banner. Only startLevel's normal branch resets it, so in endless
	 * mode it keeps its last value.
	 */
	private float readyTimer = 0.0f;
	private int waveLimit = 100;
	private int waveIndex = 0;
	/**
	 * Set while an unlocked unit flies from the screen centre to its slot. It holds back battle
	 * taps, drags, releases and BACK. In this class only startLevel and the no-free-slot branch of
	 * touchDown clear it.
	 */
	public boolean placing = false;
	/**
	 * Set when an unlocked item found no free slot. The reopened help panel then also draws the
	 * tips region near its bottom edge.
	 */
	private boolean hintShown = false;
	/**
	 * True while the endless-mode wave banner runs. It holds back battle input like the other
	 * overlays and clears itself on the frame after step 115.
	 */
	public boolean waveIntroActive = false;
	/**
	 * Frame limits of the wave intro: steps 1 to 15 grow the banner, 16 to 100 hold it at scale 1,
	 * and 101 to 115 shrink and dim it. The first entry is also the divisor for both sine ramps.
	 */
	private int[] waveBounds = new int[] { 15, 100, 115 };
	/**
	 * Frames into the wave intro. startLevel's endless branch and nextLevel's endless branch reset
	 * it to 0.
	 */
	private int waveStep = 0;
	/**
	 * Scale applied to both the wave banner and its digits on the current frame.
	 */
	private float waveScale = 0.0f;
	/**
	 * Starts true, so a new screen fades in first. While it is set, every input handler returns
	 * false without acting, BACK does nothing in state 1, and the Ready banner waits.
	 */
	private boolean fadingIn = true;
	/**
	 * The fade-in lasts this many frames, counted by fadeCounter and not by time, so its length in
	 * seconds depends on the frame rate.
	 */
	private int fadeCounterMax = 20;
	private int fadeCounter = 0;
	private float fadeSpeed = 0.3f;
	/**
	 * render records the largest frame delta seen here, and the largest sprite batch in
	 * maxBatchSprites; nothing in this class reads either one.
	 */
	private float maxDelta = 0.0f;
	private int maxBatchSprites = 0;
	/**
	 * Selects which hint of the first-level tutorial render draws, from 1 to 6. This class only
	 * ever sets it to 0 or 1.
	 */
	public int tutorialStep = 1;
	/**
	 * Set by startLevel only for world 0 level 1. While it is set, render draws the hint chosen by
	 * tutorialStep.
	 */
	public boolean tapTutorialActive = false;
	/**
	 * Becomes true when the Ready banner ends with the tutorial active. Until then, drawTapHint
	 * and the step-3 blink neither draw nor advance tutorialTimer.
	 */
	public boolean tapTutorialShowing = false;
	/**
	 * Blink period of the step-3 tap hint. With 0.6 seconds, tap1Region shows for the first 0.3
	 * seconds and tap2Region for the rest.
	 */
	private float tutorialDuration = 0.6f;
	/**
	 * startLevel sets it back to null; this class never reads it.
	 */
	public Coin tutorialCoin = null;
	/**
	 * Used only by drawFade, which gives it the camera's combined matrix before each use.
	 */
	public com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
	/**
	 * Keeps the result decision in render from running more than once per level. Only startLevel
	 * clears it.
	 */
	private boolean gameOverFlag = false;
	/**
	 * Android context handed to the BattleScene, the panels, every Animation and each new
	 * UnitSlot.
	 */
	public Context context;
	/**
	 * Each input handler converts its point into its own vector: touchDragged uses dragTouch,
	 * touchDown downTouch, tap tapTouch and touchUp upTouch. This way one handler never
	 * overwrites a point another has just handed to the level or a panel.
	 */
	private com.badlogic.gdx.math.Vector3 dragTouch;
	private com.badlogic.gdx.math.Vector3 downTouch;
	private com.badlogic.gdx.math.Vector3 tapTouch;
	/**
	 * Raw screen coordinates of the latest press, before unprojecting. It is public so other
	 * classes can read the untransformed point.
	 */
	public com.badlogic.gdx.math.Vector3 touchPoint;
	/**
	 * Raw screen coordinates of the latest tap, kept beside the converted tapTouch.
	 */
	public com.badlogic.gdx.math.Vector3 tapPoint;
	private com.badlogic.gdx.math.Vector3 upTouch;
	private com.badlogic.gdx.graphics.g2d.TextureRegion ready1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion ready2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion go1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion go2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion waveRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion waveNumberRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpArrowRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion backRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpBack1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpBarrierRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpBarrier1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpBarrierWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpBoomRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpBoom1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpBoomWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpCannonRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpCannon1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpFrostCannonRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpFrostCannon1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpFrostCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpGrenadeRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpGrenade1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpGrenadeWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion tap1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion tap2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion moveRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion grenade1Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion boom1Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion boomJumpRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion key1Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion magicKeyJumpRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion wrench1Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion wrenchJumpRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion bigCoinRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion bigCoin2Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion shelfRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion obstacle1Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion barrierJumpRegion;
	/**
	 * Read as a help page id by drawHelpPage, and as an unlock id from 12 to 16 by render and
	 * touchDown. Any value outside 1 to 19 draws no page.
	 */
	private int helpPageId;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpJuniorVampireRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpJuniorVampire1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpJuniorVampireWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpKingMummyRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpKingMummy1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpKingMummy2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpKingMummyWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpLeafRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpMagicKeyRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpMagicKey1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpMagicKey2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpMagicKeyWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpNumberRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpNumberBackRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpPoisonCannonRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpPoisonCannon1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpPoisonCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpRepairKitRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpRepairKitWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpRepeaterCannonRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpRepeaterCannon1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpRepeaterCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSelfDestructMummyRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSelfDestructMummy1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSelfDestructMummy2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSelfDestructMummyWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSirDraculaRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSirDracula1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSirDracula2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpSirDraculaWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpTapToContinueRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWarriorRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWarrior1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWarrior2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWarriorWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWizardRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWizard1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWizard2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWerewolfWizardWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpWrench1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpTipsRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpDeleteRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpDeleteWordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpGameTipsRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpStep1Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpStep1WordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpStep2Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpStep2WordRegion;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpStep3Region;
	private com.badlogic.gdx.graphics.g2d.TextureRegion helpStepWord3Region;
	/**
	 * Filled by loadTextures with linear filtering. allWeaponsTexture is the first page of the
	 * weapon atlas and is passed to every item animation draw.
	 */
	public com.badlogic.gdx.graphics.Texture allMonstersTexture;
	public com.badlogic.gdx.graphics.Texture allWeaponsTexture;
	public com.badlogic.gdx.graphics.Texture readyPauseTexture;
	public com.badlogic.gdx.graphics.g2d.TextureRegion arrowRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion shellsRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion frozenShellsRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion toxicRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion doubleShellsRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion box1Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion box2Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion box3Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion numberSmallRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion numberBigRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion pauseRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion grenadeJumpRegion;
	/**
	 * Each result panel is built once in the constructor and reused for every level. render and
	 * the touch handlers pick one by currentState.
	 */
	private PauseScreen pauseScreen;
	public ScoreBoardPanel failScreen;
	/**
	 * Reset each time the win state is entered, both from the result decision and from the help
	 * shrink that follows an unslotted item.
	 */
	private LevelResultPanel winScreen;
	/**
	 * Item animations drawn during an unlock. Each one is built with this screen as its listener.
	 */
	private Animation itemTextAnim;
	private Animation bombAnim;
	private Animation wrenchAnim;
	private Animation keyAnim;
	private Animation obstacleAnim;
	private Animation grenadeAnim;
	/**
	 * Atlases and background textures fetched by loadTextures. The regions below are cut from
	 * them, so each atlas must be fetched before its regions.
	 */
	private com.badlogic.gdx.graphics.g2d.TextureAtlas weaponPack;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas readyPack;
	private com.badlogic.gdx.graphics.Texture backgroundForest;
	private com.badlogic.gdx.graphics.Texture backgroundDust;
	private com.badlogic.gdx.graphics.Texture backgroundDesert;
	public com.badlogic.gdx.graphics.g2d.TextureRegion comboRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion amazingRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion numberRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion goodRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion retryRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion resumeRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion levelsButtonRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion menuButtonRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion soundOnRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion soundOffRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion levelsIconRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion retryIconRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion backbRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion scoreNumberRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion menuIconRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion backButtonRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion nextIconRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion levelClearedRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion star2Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion scoreRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion goldRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion bigNumberRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion bestRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion smallNumberRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion musicOnRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion musicOffRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion shop1Region;
	public com.badlogic.gdx.graphics.g2d.TextureRegion levelRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion levelNumberRegion;
	public com.badlogic.gdx.graphics.g2d.TextureRegion levelFailedRegion;
	/**
	 * World part of the level name. nextLevel rebuilds it as "level_" + (world + 1) + "_", so
	 * world 0 uses "level_1_" and world 2 uses "level_3_".
	 */
	public static String levelPrefix = "level_1_";
	/**
	 * Level within the current world, from 1 to 16. It is static, so the next GameScreen reads the
	 * same value.
	 */
	public static int levelNumber = 1;
	/**
	 * Unscaled size of the help panel region, set by loadTextures. render multiplies these by
	 * scale into scaledBackWidth and scaledBackHeight.
	 */
	private float backWidth;
	private float backHeight;
	/**
	 * Panel size for the current frame. render writes it before drawing the panel, and
	 * drawHelpPage reads it to place each part.
	 */
	private float scaledBackWidth;
	private float scaledBackHeight;
	private com.badlogic.gdx.graphics.g2d.TextureAtlas helpPack;
	/**
	 * Seconds into the current tutorial hint cycle. drawTapHint and the step-3 blink share it, and
	 * startLevel resets it for world 0 level 1.
	 */
	public float tutorialTimer;
	/**
	 * Where step 3 of the tutorial draws the blinking tap hint. This class only reads these
	 * values.
	 */
	public float tapX;
	public float tapY;

	public GameScreen(MonsterWarGame game, Context context) {
		this.game = game;
		this.context = context;
		// setToOrtho with no arguments, then centred on (240, 400), the middle of the 480 × 800
		// area that all drawing here uses. Every touch point is unprojected through this camera
		// into that space.
		this.camera = new OrthographicCamera();
		this.camera.setToOrtho();
		this.camera.position.set(240.0F, 400.0F, 0.0F);
		this.spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
		this.viewport = new Rectangle(0.0F, 0.0F, 320.0F, 480.0F);
		// Each input handler gets its own vector, built once and reused on every event.
		this.dragTouch = new com.badlogic.gdx.math.Vector3();
		this.downTouch = new com.badlogic.gdx.math.Vector3();
		this.tapTouch = new com.badlogic.gdx.math.Vector3();
		this.touchPoint = new com.badlogic.gdx.math.Vector3();
		this.tapPoint = new com.badlogic.gdx.math.Vector3();
		this.upTouch = new com.badlogic.gdx.math.Vector3();
		// Each panel receives this screen and the context. render and the touch handlers reach it
		// only while currentState selects it.
		this.pauseScreen = new PauseScreen(this);
		this.failScreen = new ScoreBoardPanel(this, context);
		this.winScreen = new LevelResultPanel(this, context);
		// Each item animation receives this screen as its GameListener, which is how onFinish arms
		// the unlock. The item text is built with a first argument of 2 and the item pictures with
		// 4.
		this.itemTextAnim = new Animation(2,
				R.drawable.itemtext_anim, context, this);
		this.bombAnim = new Animation(4, R.drawable.bomb_anim,
				context, this);
		this.wrenchAnim = new Animation(4,
				R.drawable.wrench_anim, context, this);
		this.keyAnim = new Animation(4, R.drawable.key_anim,
				context, this);
		this.obstacleAnim = new Animation(4,
				R.drawable.obstracle_anim, context, this);
		this.grenadeAnim = new Animation(4,
				R.drawable.grenade_anim, context, this);
	}

	/**
	 * Slides moveRegion in a straight line from (startX, startY) to (endX, endY) over duration
	 * seconds, then starts again. On the frame where the timer would reach duration it wraps to 0,
	 * so that frame draws at the start point. With duration 0.8 and tutorialTimer 0.4, the
	 * fraction is 0.5, so for step 1 y is 775 + 0.5 × (643 − 775) = 709. Nothing is drawn until
	 * tapTutorialShowing is set.
	 */
	private void drawTapHint(float delta, com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float startX,
			float endX, float startY, float endY, float duration) {
		if (this.tapTutorialShowing) {
			if (this.tutorialTimer + delta >= duration) {
				this.tutorialTimer = 0.0F;
			} else {
				this.tutorialTimer += delta;
			}

			batch.draw(this.moveRegion, startX + this.tutorialTimer / duration
					* (endX - startX),
					startY + this.tutorialTimer / duration * (endY - startY),
					this.moveRegion.getRegionWidth(), this.moveRegion.getRegionHeight());
		}
	}

	/**
	 * Sets the screen state for every instance. States 2, 3 and 4 send handler message 5 and point
	 * LoadoutShopScreen at the current world, with a result of 3, 1 or 2 respectively; state 3 also saves
	 * GameState first. State 1 sends message 6. Any other value only stores the state.
	 */
	public static void setState(int state) {
		currentState = state;
		if (state == 4 || currentState == 3 || currentState == 2) {
			MonsterWarActivity.instance.handler.sendEmptyMessage(5);
			if (currentState == 4) {
				LoadoutShopScreen.lastBattleResult = 2;
			} else if (currentState == 3) {
				GameState.save();
				LoadoutShopScreen.lastBattleResult = 1;
			} else {
				LoadoutShopScreen.lastBattleResult = 3;
			}

			LoadoutShopScreen.lastBattleWorld = LevelScreen.currentWorld;
		} else if (currentState == 1) {
			// Message 6 on entering battle pairs with message 5 on leaving it. exitToLevelSelect,
			// exitToLevelGrid and the last-world branch of nextLevel also send 6.
			MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		}

	}

	/**
	 * Draws help page pageId over the panel whose lower-left corner is (left, bottom), at scale
	 * zoom. Pages run from 1 to 19, and any other id draws nothing, which is how helpPageId 0
	 * means no page. Most parts are centred on the panel's vertical centre line: with
	 * scaledBackWidth 300, left 90, a 100-wide region and zoom 1, x = 150 + 90 - 50 = 190. The
	 * first region of each page straddles the bottom edge, the middle one sits around the panel's
	 * middle less a fixed offset, and the caption hangs from the top edge. Pages 12 to 16 share
	 * their ids with the item unlocks in render and touchDown.
	 */
	private void drawHelpPage(int pageId, float left, float bottom, float zoom,
			com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
		switch (pageId) {
		case 1:
			// getRegionWidth and getRegionHeight return ints, so / 2 is integer division and odd
			// sizes round down: a 101-wide region gives 50 before zoom. The first region is
			// centred on bottom, so with bottom 100, a 40-high region and zoom 1, y = 100 − 20 =
			// 80 and half of it hangs below the panel.
			batch.draw(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpGameTipsRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpGameTipsRegion.getRegionWidth(), zoom * this.helpGameTipsRegion.getRegionHeight());
			batch.draw(this.helpDeleteRegion, this.scaledBackWidth / 2.0F + left
					- this.helpDeleteRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpDeleteRegion.getRegionHeight() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpDeleteRegion.getRegionWidth(), zoom * this.helpDeleteRegion.getRegionHeight());
			// The caption is top-aligned: scaledBackHeight + bottom − height × zoom − 40 × zoom.
			// With panel height 400, bottom 100, a 30-high caption and zoom 1, y = 500 − 30 − 40 =
			// 430.
			batch.draw(this.helpDeleteWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpDeleteWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpDeleteWordRegion.getRegionHeight() * zoom - 40.0F * zoom,
					zoom * this.helpDeleteWordRegion.getRegionWidth(), zoom * this.helpDeleteWordRegion.getRegionHeight());
			break;
		case 2:
			batch.draw(this.helpCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpCannonRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpCannonRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpCannonRegion.getRegionWidth(), zoom * this.helpCannonRegion.getRegionHeight());
			batch.draw(this.helpCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpCannon1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpCannon1Region.getRegionHeight() / 2 * zoom - 20.0F * zoom,
					zoom * this.helpCannon1Region.getRegionWidth(), zoom * this.helpCannon1Region.getRegionHeight());
			batch.draw(this.helpCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpCannonWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpCannonWordRegion.getRegionHeight() * zoom - 20.0F * zoom,
					zoom * this.helpCannonWordRegion.getRegionWidth(), zoom * this.helpCannonWordRegion.getRegionHeight());
			break;
		case 3:
			batch.draw(this.helpFrostCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpFrostCannonRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpFrostCannonRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpFrostCannonRegion.getRegionWidth(), zoom * this.helpFrostCannonRegion.getRegionHeight());
			batch.draw(this.helpFrostCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpFrostCannon1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpFrostCannon1Region.getRegionHeight() / 2 * zoom - 30.0F * zoom,
					zoom * this.helpFrostCannon1Region.getRegionWidth(), zoom * this.helpFrostCannon1Region.getRegionHeight());
			batch.draw(this.helpFrostCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpFrostCannonWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpFrostCannonWordRegion.getRegionHeight() * zoom - 20.0F * zoom,
					zoom * this.helpFrostCannonWordRegion.getRegionWidth(), zoom * this.helpFrostCannonWordRegion.getRegionHeight());
			break;
		case 4:
			batch.draw(this.helpPoisonCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpPoisonCannonRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpPoisonCannonRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpPoisonCannonRegion.getRegionWidth(), zoom * this.helpPoisonCannonRegion.getRegionHeight());
			// (height / 2 + 30) × zoom equals the height / 2 × zoom − 30 × zoom form the earlier
			// pages use, so the layout is the same here.
			batch.draw(this.helpPoisonCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpPoisonCannon1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpPoisonCannon1Region.getRegionHeight() / 2 + 30) * zoom,
					zoom * this.helpPoisonCannon1Region.getRegionWidth(), zoom * this.helpPoisonCannon1Region.getRegionHeight());
			batch.draw(this.helpPoisonCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpPoisonCannonWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpPoisonCannonWordRegion.getRegionHeight() + 20) * zoom,
					zoom * this.helpPoisonCannonWordRegion.getRegionWidth(), zoom * this.helpPoisonCannonWordRegion.getRegionHeight());
			break;
		case 5:
			batch.draw(this.helpRepeaterCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepeaterCannonRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpRepeaterCannonRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpRepeaterCannonRegion.getRegionWidth(), zoom * this.helpRepeaterCannonRegion.getRegionHeight());
			batch.draw(this.helpRepeaterCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpRepeaterCannon1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpRepeaterCannon1Region.getRegionHeight() / 2 + 25) * zoom,
					zoom * this.helpRepeaterCannon1Region.getRegionWidth(), zoom * this.helpRepeaterCannon1Region.getRegionHeight());
			batch.draw(this.helpRepeaterCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepeaterCannonWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpRepeaterCannonWordRegion.getRegionHeight() + 20) * zoom,
					zoom * this.helpRepeaterCannonWordRegion.getRegionWidth(), zoom * this.helpRepeaterCannonWordRegion.getRegionHeight());
			break;
		case 6:
			batch.draw(this.helpWerewolfWarriorRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWarriorRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpWerewolfWarriorRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpWerewolfWarriorRegion.getRegionWidth(), zoom * this.helpWerewolfWarriorRegion.getRegionHeight());
			// Page 6 pins its two figures 50 scaled units in from the left and right edges, with
			// the arrow centred between them. With scaledBackWidth 300, left 90, zoom 1 and a
			// 60-wide second figure, the second figure starts at 300 + 90 − 110 = 280.
			batch.draw(this.helpWerewolfWarrior1Region, left + 50.0F * zoom, bottom + 50.0F * zoom,
					zoom * this.helpWerewolfWarrior1Region.getRegionWidth(), zoom * this.helpWerewolfWarrior1Region.getRegionHeight());
			batch.draw(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpArrowRegion.getRegionWidth(), zoom * this.helpArrowRegion.getRegionHeight());
			batch.draw(this.helpWerewolfWarrior2Region, this.scaledBackWidth + left
					- (this.helpWerewolfWarrior2Region.getRegionWidth() + 50) * zoom, bottom + 50.0F * zoom,
					zoom * this.helpWerewolfWarrior2Region.getRegionWidth(), zoom * this.helpWerewolfWarrior2Region.getRegionHeight());
			batch.draw(this.helpWerewolfWarriorWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWarriorWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpWerewolfWarriorWordRegion.getRegionHeight() + 20) * zoom,
					zoom * this.helpWerewolfWarriorWordRegion.getRegionWidth(), zoom * this.helpWerewolfWarriorWordRegion.getRegionHeight());
			break;
		case 7:
			batch.draw(this.helpWerewolfWizardRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWizardRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpWerewolfWizardRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpWerewolfWizardRegion.getRegionWidth(), zoom * this.helpWerewolfWizardRegion.getRegionHeight());
			// Page 7 uses fixed offsets from the left edge instead of the centre line: the first
			// figure at 40, the arrow at 140 and the second figure at 180, all scaled by zoom.
			batch.draw(this.helpWerewolfWizard1Region, left + 40.0F * zoom, bottom + 65.0F * zoom,
					zoom * this.helpWerewolfWizard1Region.getRegionWidth(), zoom * this.helpWerewolfWizard1Region.getRegionHeight());
			batch.draw(this.helpArrowRegion, left + 140.0F * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpArrowRegion.getRegionWidth(), zoom * this.helpArrowRegion.getRegionHeight());
			batch.draw(this.helpWerewolfWizard2Region, left + 180.0F * zoom, bottom + 30.0F * zoom,
					zoom * this.helpWerewolfWizard2Region.getRegionWidth(), zoom * this.helpWerewolfWizard2Region.getRegionHeight());
			batch.draw(this.helpWerewolfWizardWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWizardWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpWerewolfWizardWordRegion.getRegionHeight() + 20) * zoom,
					zoom * this.helpWerewolfWizardWordRegion.getRegionWidth(), zoom * this.helpWerewolfWizardWordRegion.getRegionHeight());
			break;
		case 8:
			batch.draw(this.helpJuniorVampireRegion, this.scaledBackWidth / 2.0F + left
					- this.helpJuniorVampireRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpJuniorVampireRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpJuniorVampireRegion.getRegionWidth(), zoom * this.helpJuniorVampireRegion.getRegionHeight());
			batch.draw(this.helpJuniorVampire1Region, this.scaledBackWidth / 2.0F + left
					- this.helpJuniorVampire1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpJuniorVampire1Region.getRegionHeight() / 2 + 20) * zoom,
					zoom * this.helpJuniorVampire1Region.getRegionWidth(), zoom * this.helpJuniorVampire1Region.getRegionHeight());
			batch.draw(this.helpJuniorVampireWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpJuniorVampireWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpJuniorVampireWordRegion.getRegionHeight() + 40) * zoom,
					zoom * this.helpJuniorVampireWordRegion.getRegionWidth(), zoom * this.helpJuniorVampireWordRegion.getRegionHeight());
			break;
		case 9:
			batch.draw(this.helpSelfDestructMummyRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSelfDestructMummyRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpSelfDestructMummyRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpSelfDestructMummyRegion.getRegionWidth(), zoom * this.helpSelfDestructMummyRegion.getRegionHeight());
			// The two figures sit either side of the centre line with a 50-unit gap: the first
			// ends 50 × zoom left of it, and the second starts 50 × zoom right of it.
			batch.draw(this.helpSelfDestructMummy1Region, this.scaledBackWidth / 2.0F + left
					- (this.helpSelfDestructMummy1Region.getRegionWidth() + 50) * zoom, bottom + 55.0F * zoom,
					zoom * this.helpSelfDestructMummy1Region.getRegionWidth(), zoom * this.helpSelfDestructMummy1Region.getRegionHeight());
			batch.draw(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpArrowRegion.getRegionWidth(), zoom * this.helpArrowRegion.getRegionHeight());
			batch.draw(this.helpSelfDestructMummy2Region, 50.0F * zoom + (this.scaledBackWidth / 2.0F + left),
					bottom + 65.0F * zoom,
					zoom * this.helpSelfDestructMummy2Region.getRegionWidth(), zoom * this.helpSelfDestructMummy2Region.getRegionHeight());
			batch.draw(this.helpSelfDestructMummyWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSelfDestructMummyWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpSelfDestructMummyWordRegion.getRegionHeight() + 20) * zoom,
					zoom * this.helpSelfDestructMummyWordRegion.getRegionWidth(), zoom * this.helpSelfDestructMummyWordRegion.getRegionHeight());
			break;
		case 10:
			batch.draw(this.helpSirDraculaRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSirDraculaRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpSirDraculaRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpSirDraculaRegion.getRegionWidth(), zoom * this.helpSirDraculaRegion.getRegionHeight());
			// Same three-part arrangement as page 6, with the second figure 30 scaled units in
			// from the right edge instead of 50.
			batch.draw(this.helpSirDracula1Region, left + 60.0F * zoom, bottom + 50.0F * zoom,
					zoom * this.helpSirDracula1Region.getRegionWidth(), zoom * this.helpSirDracula1Region.getRegionHeight());
			batch.draw(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpArrowRegion.getRegionWidth(), zoom * this.helpArrowRegion.getRegionHeight());
			batch.draw(this.helpSirDracula2Region, this.scaledBackWidth + left
					- (this.helpSirDracula2Region.getRegionWidth() + 30) * zoom, bottom + 50.0F * zoom,
					zoom * this.helpSirDracula2Region.getRegionWidth(), zoom * this.helpSirDracula2Region.getRegionHeight());
			batch.draw(this.helpSirDraculaWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSirDraculaWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpSirDraculaWordRegion.getRegionHeight() + 20) * zoom,
					zoom * this.helpSirDraculaWordRegion.getRegionWidth(), zoom * this.helpSirDraculaWordRegion.getRegionHeight());
			break;
		case 11:
			batch.draw(this.helpKingMummyRegion, this.scaledBackWidth / 2.0F + left
					- this.helpKingMummyRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpKingMummyRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpKingMummyRegion.getRegionWidth(), zoom * this.helpKingMummyRegion.getRegionHeight());
			// Page 11 centres both figures vertically on the panel instead of resting them near
			// the bottom edge. The left one is 20 scaled units lower and the right one 5.
			batch.draw(this.helpKingMummy1Region, left + 50.0F * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpKingMummy1Region.getRegionHeight() / 2 + 20) * zoom,
					zoom * this.helpKingMummy1Region.getRegionWidth(), zoom * this.helpKingMummy1Region.getRegionHeight());
			batch.draw(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpArrowRegion.getRegionWidth(), zoom * this.helpArrowRegion.getRegionHeight());
			batch.draw(this.helpKingMummy2Region, this.scaledBackWidth + left
					- (this.helpKingMummy2Region.getRegionWidth() + 50) * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpKingMummy2Region.getRegionHeight() / 2 + 5) * zoom,
					zoom * this.helpKingMummy2Region.getRegionWidth(), zoom * this.helpKingMummy2Region.getRegionHeight());
			batch.draw(this.helpKingMummyWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpKingMummyWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpKingMummyWordRegion.getRegionHeight() + 20) * zoom,
					zoom * this.helpKingMummyWordRegion.getRegionWidth(), zoom * this.helpKingMummyWordRegion.getRegionHeight());
			break;
		case 12:
			batch.draw(this.helpRepairKitRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepairKitRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpRepairKitRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpRepairKitRegion.getRegionWidth(), zoom * this.helpRepairKitRegion.getRegionHeight());
			batch.draw(this.helpWrench1Region, this.scaledBackWidth / 2.0F + left
					- this.helpWrench1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpWrench1Region.getRegionHeight() / 2 + 10) * zoom,
					zoom * this.helpWrench1Region.getRegionWidth(), zoom * this.helpWrench1Region.getRegionHeight());
			batch.draw(this.helpRepairKitWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepairKitWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpRepairKitWordRegion.getRegionHeight() + 40) * zoom,
					zoom * this.helpRepairKitWordRegion.getRegionWidth(), zoom * this.helpRepairKitWordRegion.getRegionHeight());
			break;
		case 13:
			batch.draw(this.helpBoomRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBoomRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpBoomRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpBoomRegion.getRegionWidth(), zoom * this.helpBoomRegion.getRegionHeight());
			batch.draw(this.helpBoom1Region, this.scaledBackWidth / 2.0F + left
					- this.helpBoom1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpBoom1Region.getRegionHeight() / 2 * zoom - 10.0F * zoom,
					zoom * this.helpBoom1Region.getRegionWidth(), zoom * this.helpBoom1Region.getRegionHeight());
			batch.draw(this.helpBoomWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBoomWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpBoomWordRegion.getRegionHeight() * zoom - 40.0F * zoom,
					zoom * this.helpBoomWordRegion.getRegionWidth(), zoom * this.helpBoomWordRegion.getRegionHeight());
			break;
		case 14:
			batch.draw(this.helpMagicKeyRegion, this.scaledBackWidth / 2.0F + left
					- this.helpMagicKeyRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpMagicKeyRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpMagicKeyRegion.getRegionWidth(), zoom * this.helpMagicKeyRegion.getRegionHeight());
			// The two key pictures meet at the centre line: the first ends there and the second
			// begins there. With a 300-wide panel at left 90, a 40-wide first picture and zoom 1,
			// the first covers 200 to 240 and the second starts at 240.
			batch.draw(this.helpMagicKey1Region, this.scaledBackWidth / 2.0F + left
					- this.helpMagicKey1Region.getRegionWidth() * zoom, bottom + 95.0F * zoom,
					zoom * this.helpMagicKey1Region.getRegionWidth(), zoom * this.helpMagicKey1Region.getRegionHeight());
			batch.draw(this.helpMagicKey2Region, left + this.scaledBackWidth / 2.0F,
					bottom + 65.0F * zoom,
					zoom * this.helpMagicKey2Region.getRegionWidth(), zoom * this.helpMagicKey2Region.getRegionHeight());
			batch.draw(this.helpMagicKeyWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpMagicKeyWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpMagicKeyWordRegion.getRegionHeight() + 30) * zoom,
					zoom * this.helpMagicKeyWordRegion.getRegionWidth(), zoom * this.helpMagicKeyWordRegion.getRegionHeight());
			break;
		case 15:
			batch.draw(this.helpBarrierRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBarrierRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpBarrierRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpBarrierRegion.getRegionWidth(), zoom * this.helpBarrierRegion.getRegionHeight());
			batch.draw(this.helpBarrier1Region, this.scaledBackWidth / 2.0F + left
					- this.helpBarrier1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpBarrier1Region.getRegionHeight() / 2 * zoom - 15.0F * zoom,
					zoom * this.helpBarrier1Region.getRegionWidth(), zoom * this.helpBarrier1Region.getRegionHeight());
			batch.draw(this.helpBarrierWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBarrierWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpBarrierWordRegion.getRegionHeight() * zoom - 40.0F * zoom,
					zoom * this.helpBarrierWordRegion.getRegionWidth(), zoom * this.helpBarrierWordRegion.getRegionHeight());
			break;
		case 16:
			batch.draw(this.helpGrenadeRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGrenadeRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpGrenadeRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpGrenadeRegion.getRegionWidth(), zoom * this.helpGrenadeRegion.getRegionHeight());
			batch.draw(this.helpGrenade1Region, this.scaledBackWidth / 2.0F + left
					- this.helpGrenade1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpGrenade1Region.getRegionHeight() / 2 * zoom - 10.0F * zoom,
					zoom * this.helpGrenade1Region.getRegionWidth(), zoom * this.helpGrenade1Region.getRegionHeight());
			batch.draw(this.helpGrenadeWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGrenadeWordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpGrenadeWordRegion.getRegionHeight() + 40) * zoom,
					zoom * this.helpGrenadeWordRegion.getRegionWidth(), zoom * this.helpGrenadeWordRegion.getRegionHeight());
			break;
		case 17:
			// Pages 17 to 19 share the gameTips header and one layout and differ only in the step
			// picture and caption. They are the tips sequence that world 0 level 1 walks through.
			batch.draw(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpGameTipsRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpGameTipsRegion.getRegionWidth(), zoom * this.helpGameTipsRegion.getRegionHeight());
			batch.draw(this.helpStep1Region, this.scaledBackWidth / 2.0F + left
					- this.helpStep1Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpStep1Region.getRegionHeight() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpStep1Region.getRegionWidth(), zoom * this.helpStep1Region.getRegionHeight());
			batch.draw(this.helpStep1WordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpStep1WordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpStep1WordRegion.getRegionHeight() * zoom - 40.0F * zoom,
					zoom * this.helpStep1WordRegion.getRegionWidth(), zoom * this.helpStep1WordRegion.getRegionHeight());
			break;
		case 18:
			batch.draw(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpGameTipsRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpGameTipsRegion.getRegionWidth(), zoom * this.helpGameTipsRegion.getRegionHeight());
			batch.draw(this.helpStep2Region, this.scaledBackWidth / 2.0F + left
					- this.helpStep2Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpStep2Region.getRegionHeight() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpStep2Region.getRegionWidth(), zoom * this.helpStep2Region.getRegionHeight());
			batch.draw(this.helpStep2WordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpStep2WordRegion.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpStep2WordRegion.getRegionHeight() * zoom - 40.0F * zoom,
					zoom * this.helpStep2WordRegion.getRegionWidth(), zoom * this.helpStep2WordRegion.getRegionHeight());
			break;
		case 19:
			batch.draw(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.getRegionWidth() / 2 * zoom,
					bottom - this.helpGameTipsRegion.getRegionHeight() / 2 * zoom,
					zoom * this.helpGameTipsRegion.getRegionWidth(), zoom * this.helpGameTipsRegion.getRegionHeight());
			batch.draw(this.helpStep3Region, this.scaledBackWidth / 2.0F + left
					- this.helpStep3Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpStep3Region.getRegionHeight() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpStep3Region.getRegionWidth(), zoom * this.helpStep3Region.getRegionHeight());
			batch.draw(this.helpStepWord3Region, this.scaledBackWidth / 2.0F + left
					- this.helpStepWord3Region.getRegionWidth() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpStepWord3Region.getRegionHeight() * zoom - 40.0F * zoom,
					zoom * this.helpStepWord3Region.getRegionWidth(), zoom * this.helpStepWord3Region.getRegionHeight());
			break;
		default:
			break;
		}

	}

	/**
	 * Draws a filled rectangle through shapeRenderer in the camera's projection, with its colour
	 * set from alpha. drawBackground passes 0.5 to dim the still frame, and the end of render
	 * passes values from 0.965 down to 0.3 during the fade-in.
	 */
	private void drawFade(float alpha) {
		GLCommon gl = com.badlogic.gdx.Gdx.gl;
		// GL_BLEND with GL_ONE, GL_ONE_MINUS_SRC_ALPHA
		gl.glEnable(3042);
		gl.glBlendFunc(1, 771);
		// Updates the camera first, so shapeRenderer gets the same matrix the sprite batch used
		// this frame.
		this.camera.update();
		this.shapeRenderer.setProjectionMatrix(this.camera.combined);
		this.shapeRenderer.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.FilledRectangle);
		this.shapeRenderer.setColor(alpha);
		this.shapeRenderer.filledRect();
		this.shapeRenderer.end();
	}

	/**
	 * Restarts the current world's looping track, then returns to battle through setState(1),
	 * which also sends handler message 6. World 0 plays forest, world 1 dust and any other world
	 * desert. onBack calls it to leave the pause panel.
	 */
	public static void playLevelMusic() {
		if (LevelScreen.currentWorld == 0) {
			SoundPlayer.playLooping("music/forest.ogg");
		} else if (LevelScreen.currentWorld == 1) {
			SoundPlayer.playLooping("music/dust.ogg");
		} else {
			SoundPlayer.playLooping("music/desert.ogg");
		}

		setState(1);
	}

	/**
	 * Draws the still frame behind the pause, win and fail panels: the world background, the level
	 * rendered with delta 0 so nothing moves, then the half-strength dim. It leaves the batch
	 * ended, so each caller must begin it again before drawing its panel.
	 */
	private void drawBackground() {
		GLCommon gl = com.badlogic.gdx.Gdx.gl;
		gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
		// GL_COLOR_BUFFER_BIT
		gl.glClear(16384);
		this.camera.update();
		this.spriteBatch.setProjectionMatrix(this.camera.combined);
		// The full-screen background is drawn with blending off. Blending is turned back on before
		// the level, whose sprites need it.
		this.spriteBatch.disableBlending();
		this.spriteBatch.begin();
		// Worlds 2 and 3 both use the desert background. Any other world draws none, and only the
		// clear colour shows.
		switch (LevelScreen.currentWorld) {
		case 0:
			this.spriteBatch.draw(this.backgroundForest, 0.0F, 0.0F, 480.0F,
					800.0F, 2, 2, 480, 800);
			break;
		case 1:
			this.spriteBatch.draw(this.backgroundDust, 0.0F, 0.0F, 480.0F, 800.0F,
					2, 2, 480, 800);
			break;
		case 2:
			this.spriteBatch.draw(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
					800.0F, 2, 2, 480, 800);
			break;
		case 3:
			this.spriteBatch.draw(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
					800.0F, 2, 2, 480, 800);
			break;
		default:
			break;
		}

		this.spriteBatch.end();
		this.spriteBatch.begin();
		this.spriteBatch.enableBlending();
		this.level.render(0.0F);
		this.spriteBatch.end();
		this.drawFade(0.5F);
	}

	/**
	 * GameListener callback that arms the item unlock in two steps. The first call sets
	 * itemTextShown, which shows the item text, and the next call sets placePending, which lets a tap
	 * place the item. The unlock branch in render clears only placePending, and itemTextShown is
	 * cleared only by startLevel. So if itemTextShown is already set when an unlock starts, a single
	 * call arms placement.
	 */
	@Override
	public final void onFinish() {
		if (!this.itemTextShown) {
			this.itemTextShown = true;
		} else {
			this.placePending = true;
		}
	}

	/**
	 * Runs one frame. In state 1 the level updates and draws, and then the overlays follow in a
	 * fixed order: Ready banner, help grow, help shrink, item unlock, wave intro and tap tutorial,
	 * so later ones are drawn on top. States 2 to 4 update their panel and draw it over the dimmed
	 * still frame. In every state the fade-in is drawn last.
	 */
	@Override
	public final void render(float delta) {
		if (delta > this.maxDelta) {
			this.maxDelta = delta;
		}

		if (this.spriteBatch.maxSpritesInBatch > this.maxBatchSprites) {
			this.maxBatchSprites = this.spriteBatch.maxSpritesInBatch;
		}

		switch (currentState) {
		case 1:
			// Once the level is marked cleared, wait until clearedTimer passes 2 seconds, then
			// decide the result exactly once. gameOverFlag stops it running again, and startLevel
			// clears both.
			if (this.levelCleared) {
				// clearedTimer keeps adding delta until it first exceeds 2, so at 60 frames per
				// second the decision comes about 121 frames after levelCleared is set.
				if (this.clearedTimer <= 2.0F) {
					this.clearedTimer += delta;
				} else if (!this.gameOverFlag) {
					this.gameOverFlag = true;
					// Some levels unlock an item first; the win screen follows once it is placed
					boolean itemUnlocked = false;
					// Only world 0 levels 4, 7, 12 and 14 and world 1 level 3 can offer an item.
					// Their unlock ids are 13, 12, 14, 15 and 16 respectively. Each is offered
					// only while its levelUnlocked entry is 0.
					switch (LevelScreen.currentWorld) {
					case 0:
						switch (levelNumber) {
						case 4:
							if (GameState.levelUnlocked[12] == 0) {
								this.unlockPending = true;
								this.placePending = false;
								// helpPageId is both a help page id and an unlock id, and
								// GameState.levelUnlocked is indexed by id - 1. Here item 13 is
								// offered only while levelUnlocked[12] is 0, and touchDown sets
								// that entry once the item is handled, so each item is unlocked
								// once.
								this.helpPageId = 13;
								// The unlock sound is queued with the current time instead of
								// played at once, the same way the help panel queues its star
								// sound.
								SoundPlayer.soundQueue
										.addLast(new SoundEvent(
												"music/unlocking.ogg",
												System.currentTimeMillis()));
								itemUnlocked = true;
							}
							break;
						case 7:
							if (GameState.levelUnlocked[11] == 0) {
								this.unlockPending = true;
								this.placePending = false;
								this.helpPageId = 12;
								SoundPlayer.soundQueue
										.addLast(new SoundEvent(
												"music/unlocking.ogg",
												System.currentTimeMillis()));
								itemUnlocked = true;
							}
							break;
						case 12:
							if (GameState.levelUnlocked[13] == 0) {
								this.unlockPending = true;
								this.placePending = false;
								this.helpPageId = 14;
								SoundPlayer.soundQueue
										.addLast(new SoundEvent(
												"music/unlocking.ogg",
												System.currentTimeMillis()));
								itemUnlocked = true;
							}
							break;
						case 14:
							if (GameState.levelUnlocked[14] == 0) {
								this.unlockPending = true;
								this.placePending = false;
								this.helpPageId = 15;
								SoundPlayer.soundQueue
										.addLast(new SoundEvent(
												"music/unlocking.ogg",
												System.currentTimeMillis()));
								itemUnlocked = true;
							}
							break;
						default:
							break;
						}
						break;
					case 1:
						if (levelNumber == 3
								&& GameState.levelUnlocked[15] == 0) {
							this.unlockPending = true;
							this.placePending = false;
							this.helpPageId = 16;
							SoundPlayer.soundQueue
									.addLast(new SoundEvent(
											"music/unlocking.ogg",
											System.currentTimeMillis()));
							itemUnlocked = true;
						}
						break;
					default:
						break;
					}

					// With no item to offer, the win comes at once. helpPageId is cleared, the win
					// panel is reset, and setState(3) saves GameState before the win sound starts.
					if (!itemUnlocked) {
						this.helpPageId = 0;
						this.winScreen.reset();
						setState(3);
						SoundPlayer.playSound("music/game_win.ogg");
					}
				}
			}

			// The level updates on every state-1 frame, even while an overlay is up, because the
			// overlays only hold back input.
			this.level.update(delta);
			// Clears and draws the background as drawBackground does, but here the level renders
			// with the real delta and no dim follows.
			GLCommon gl = com.badlogic.gdx.Gdx.gl;
			gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
			gl.glClear(16384);
			this.camera.update();
			this.spriteBatch.setProjectionMatrix(this.camera.combined);
			this.spriteBatch.disableBlending();
			this.spriteBatch.begin();
			switch (LevelScreen.currentWorld) {
			case 0:
				this.spriteBatch.draw(this.backgroundForest, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			case 1:
				this.spriteBatch.draw(this.backgroundDust, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			case 2:
				this.spriteBatch.draw(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			case 3:
				this.spriteBatch.draw(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			default:
				break;
			}

			this.spriteBatch.end();
			this.spriteBatch.begin();
			this.spriteBatch.enableBlending();
			this.level.render(delta);
			// "Ready" then "Go" banners sliding across the screen
			if (this.readyPhase && !this.fadingIn) {
				// The frame that would pass readyDuration ends the banner without drawing it. From
				// that frame the tutorial hints start to show.
				if (this.readyTimer + delta > this.readyDuration) {
					this.readyPhase = false;
					if (this.tapTutorialActive) {
						this.tapTutorialShowing = true;
					}
				} else {
					this.readyTimer += delta;
					if (this.readyTimer < 0.0833F * this.readyDuration) {
						this.spriteBatch.draw(this.ready2Region, 379.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.1666F * this.readyDuration) {
						this.spriteBatch.draw(this.ready2Region, 41.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.4166F * this.readyDuration) {
						this.spriteBatch.draw(this.ready1Region, 41.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.5F * this.readyDuration) {
						this.spriteBatch.draw(this.ready1Region, -268.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.5833F * this.readyDuration) {
						this.spriteBatch.draw(this.go2Region, 403.0F, 250.0F, 231.0F, 124.0F);
					} else if (this.readyTimer < 0.6666F * this.readyDuration) {
						this.spriteBatch.draw(this.go2Region, 125.0F, 250.0F, 231.0F, 124.0F);
					} else if (this.readyTimer < 0.9166F * this.readyDuration) {
						this.spriteBatch.draw(this.go1Region, 125.0F, 250.0F, 231.0F, 124.0F);
					} else {
						this.spriteBatch.draw(this.go1Region, -130.0F, 250.0F, 231.0F, 124.0F);
					}
				}
			}

			if (this.helpOpening) {
				// This check runs before the increment, so the star sound is queued on the frame
				// that starts with counter at 3.
				if (this.counter == this.counterMax / 5) {
					SoundPlayer.soundQueue.addLast(new SoundEvent(
							"music/star.ogg", System.currentTimeMillis()));
				}

				// counter climbs from 1 to 15, one step per frame. The argument below runs from
				// 0.5236 + 1.5708 / 15, about 0.628, up to 2.0944 at counter 15. helpOpened is set
				// only on the frame after counter reaches counterMax, and touchDown ignores taps
				// until then.
				if (this.counter <= this.counterMax - 1) {
					++this.counter;
					this.scale = com.badlogic.gdx.math.MathUtils
							.sin(0.5236F + 1.5708F * this.counter
									/ this.counterMax);
				} else {
					this.helpOpened = true;
				}

				// Panel size for this frame, also read by drawHelpPage. The panel stays centred
				// on (240, 300), so with backWidth 400 and scale 0.5 its left edge is 240 - 100 =
				// 140.
				this.scaledBackWidth = this.backWidth * this.scale;
				this.scaledBackHeight = this.backHeight * this.scale;
				// The panel stays centred on (240, 300) at every scale, so its lower-left corner
				// moves inwards as it shrinks.
				this.spriteBatch.draw(this.backRegion, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scaledBackWidth,
						this.scaledBackHeight);
				// The tips region is drawn only on the panel reopened after an item found no free
				// slot, 25 scaled units above the panel's bottom edge.
				if (this.hintShown) {
					this.spriteBatch.draw(this.helpTipsRegion, 240.0F
							- this.helpTipsRegion.getRegionWidth() / 2 * this.scale,
							300.0F - this.scaledBackHeight / 2.0F + 25.0F * this.scale,
							this.helpTipsRegion.getRegionWidth() * this.scale,
							this.helpTipsRegion.getRegionHeight() * this.scale);
				}

				// The page is placed from the panel's lower-left corner, which is the same point
				// the panel itself was drawn from.
				this.drawHelpPage(this.helpPageId, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scale,
						this.spriteBatch);
				// The tap-to-continue line hangs from the panel's top edge and pokes 5 scaled
				// units above it: y = 300 + height / 2 − its height × scale + 5 × scale.
				this.spriteBatch.draw(this.helpTapToContinueRegion,
						240.0F
								- this.helpTapToContinueRegion.getRegionWidth() / 2
								* this.scale,
						300.0F + this.scaledBackHeight / 2.0F
								- this.helpTapToContinueRegion.getRegionHeight()
								* this.scale + 5.0F * this.scale,
						this.helpTapToContinueRegion.getRegionWidth() * this.scale,
						this.helpTapToContinueRegion.getRegionHeight() * this.scale);
			}

			if (this.helpClosing) {
				// Counting down from 15, scale rises to 1 at counter 10 and falls towards 0.5.
				// From counter 9 on, since 9 ≤ 0.66 × 15 = 9.9, the batch colour value follows
				// counter / 9.9, from about 0.91 down to about 0.1 at counter 1.
				if (this.counter > 0) {
					--this.counter;
					this.scale = com.badlogic.gdx.math.MathUtils
							.sin(0.5236F + 1.5708F * this.counter
									/ this.counterMax);
					if (this.counter <= 0.66F * this.counterMax) {
						this.spriteBatch
								.setColor(this.counter
										/ (0.66F * this.counterMax));
					}
				} else {
					// On this last frame scale is not recomputed, so the panel keeps the size it
					// had at counter 1 while it draws with colour value 0.
					this.spriteBatch
							.setColor(this.counter
									/ (0.66F * this.counterMax));
					this.helpClosing = false;
					// End of the shrink. Before the level is cleared, world 0 level 1 steps
					// through help pages 17, 18 and 19, growing each in turn (counter is already
					// 0). Every other case goes on to the Ready banner. After the level is
					// cleared, the page can only be the no-slot hint for an unlocked item, so the
					// win panel follows.
					if (!this.levelCleared) {
						if (LevelScreen.currentWorld == 0
								&& levelNumber == 1
								&& this.helpPageId <= 18) {
							++this.helpPageId;
							this.helpOpening = true;
						} else {
							this.readyPhase = true;
						}
					} else {
						this.winScreen.reset();
						setState(3);
						SoundPlayer.playSound("music/game_win.ogg");
					}
				}

				// These are recomputed after the close logic, so the panel drawn this frame
				// matches the counter just set.
				this.scaledBackWidth = this.backWidth * this.scale;
				this.scaledBackHeight = this.backHeight * this.scale;
				this.spriteBatch.draw(this.backRegion, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scaledBackWidth,
						this.scaledBackHeight);
				this.drawHelpPage(this.helpPageId, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scale,
						this.spriteBatch);
				this.spriteBatch.draw(this.helpTapToContinueRegion,
						240.0F
								- this.helpTapToContinueRegion.getRegionWidth() / 2
								* this.scale,
						300.0F + this.scaledBackHeight / 2.0F
								- this.helpTapToContinueRegion.getRegionHeight()
								* this.scale + 5.0F * this.scale,
						this.helpTapToContinueRegion.getRegionWidth() * this.scale,
						this.helpTapToContinueRegion.getRegionHeight() * this.scale);
				// Restores the batch colour, so the unlock, wave and tutorial drawing that follow
				// is not dimmed.
				this.spriteBatch.setColor(1.0F);
			}

			if (this.unlockPending) {
				// The item picture is drawn at 240, 330. touchDown sets the new unit's
				// dragPosition to that same point, so the unit leaves from where the picture was.
				switch (this.helpPageId) {
				case 12:
					this.wrenchAnim.draw(delta, 240.0F, 330.0F, this.spriteBatch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 13:
					this.bombAnim.draw(delta, 240.0F, 330.0F, this.spriteBatch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 14:
					this.keyAnim.draw(delta, 240.0F, 330.0F, this.spriteBatch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 15:
					this.obstacleAnim.draw(delta, 240.0F, 330.0F, this.spriteBatch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 16:
					this.grenadeAnim.draw(delta, 240.0F, 330.0F, this.spriteBatch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				default:
					break;
				}

				// The item text is drawn below the picture, at y 210, once the first onFinish has
				// set itemTextShown.
				if (this.itemTextShown) {
					this.itemTextAnim.drawRange(delta, 240.0F, 210.0F, this.spriteBatch, 3, 6,
							this.allWeaponsTexture);
				}
			}

			if (this.waveIntroActive) {
				// Grow: step 1 gives 1.15 × sin(0.628) ≈ 0.68, step 10 peaks at 1.15, and step 15
				// ends at 1.15 × sin(2.094) ≈ 1.0. The hold at 1.0 that follows therefore shows no
				// jump.
				if (this.waveStep <= this.waveBounds[0] - 1) {
					++this.waveStep;
					this.waveScale = 1.15F * com.badlogic.gdx.math.MathUtils
							.sin(0.5236F + 1.5708F * this.waveStep
									/ this.waveBounds[0]);
				} else if (this.waveStep <= this.waveBounds[1] - 1) {
					++this.waveStep;
					this.waveScale = 1.0F;
				} else if (this.waveStep <= this.waveBounds[2] - 1) {
					++this.waveStep;
					// Shrink: step 101 gives about 1.05, step 105 is back at the 1.15 peak, and
					// step 115 reaches 1.15 × sin(2.618) = 0.575.
					this.waveScale = 1.15F * com.badlogic.gdx.math.MathUtils
							.sin(1.0472F
									+ 1.5708F
									* (this.waveStep - this.waveBounds[1])
									/ this.waveBounds[0]);
					// Dimming starts at step 105, since 5 ≥ 0.33 × 15 = 4.95. The value is 1 − 0.5
					// × 5 / 9.9 ≈ 0.75 there and falls to 1 − 0.5 × 15 / 9.9 ≈ 0.24 at step 115.
					if (this.waveStep - this.waveBounds[1] >= 0.33F * this.waveBounds[0]) {
						this.spriteBatch
								.setColor(1.0F - 0.5F
										* ((this.waveStep - this.waveBounds[1])
										/ (0.66F * this.waveBounds[0])));
					}
				} else {
					// The frame after step 115 still draws the banner once, with colour value 0,
					// and ends the intro.
					this.spriteBatch.setColor(0.0F);
					this.waveIntroActive = false;
				}

				DigitRenderer.setTexture(this.waveNumberRegion, 10);
				// Width of the whole banner line: the word, one digitWidth per digit of waveCount
				// and a 20-unit gap. With a 200-wide word, waveCount 12, digitWidth 30 and scale
				// 1, this is 200 + 60 + 20 = 280. The word then starts at 240 − 140 = 100 and the
				// digits at 100 + 220 = 320, which centres the line on x 240.
				float waveWidth = (this.waveRegion.getRegionWidth()
						+ String.valueOf(Bootstrap.waveCount).length()
						* DigitRenderer.digitWidth + 20)
						* this.waveScale;
				this.spriteBatch
						.draw(this.waveRegion, 240.0F - 0.5F * waveWidth, 300.0F
								- 0.5F * (this.waveRegion.getRegionHeight() * this.waveScale),
								this.waveRegion.getRegionWidth() * this.waveScale,
								this.waveRegion.getRegionHeight() * this.waveScale);
				DigitRenderer.setScale(this.waveScale);
				// The digits are placed after the word and its 20-unit gap, and are centred
				// vertically on 301, one unit above the word's centre line.
				DigitRenderer
						.drawValue(this.spriteBatch,
								Bootstrap.waveCount,
								240.0F - 0.5F * waveWidth
										+ (this.waveRegion.getRegionWidth() + 20)
										* this.waveScale,
								301.0F - 0.5F * (DigitRenderer.digitHeight * this.waveScale));
				// Resets the colour that the shrink stage dimmed, so the tutorial and later frames
				// draw at full value.
				this.spriteBatch.setColor(1.0F);
			}

			if (this.tapTutorialActive) {
				// Steps 1, 2, 5 and 6 slide the hint downwards, step 4 slides it left from x 274
				// to 140, and step 3 blinks a tap at (tapX, tapY). Step 5 takes 1.2 seconds and
				// the other slides 0.8.
				switch (this.tutorialStep) {
				case 1:
					this.drawTapHint(delta, this.spriteBatch, 361.1F, 361.1F,
							775.0F, 643.0F, 0.8F);
					break;
				case 2:
					this.drawTapHint(delta, this.spriteBatch, 361.1F, 361.1F,
							577.0F, 445.0F, 0.8F);
					break;
				case 3:
					if (this.tapTutorialShowing) {
						// Same wrap as drawTapHint: the timer returns to 0 instead of passing
						// tutorialDuration, and it shares tutorialTimer with the sliding hints.
						if (this.tutorialTimer + delta >= this.tutorialDuration) {
							this.tutorialTimer = 0.0F;
						} else {
							this.tutorialTimer += delta;
						}

						if (this.tutorialTimer <= this.tutorialDuration / 2.0F) {
							this.spriteBatch.draw(this.tap1Region, this.tapX, this.tapY,
									this.tap1Region.getRegionWidth(), this.tap1Region.getRegionHeight());
						} else {
							this.spriteBatch.draw(this.tap2Region, this.tapX, this.tapY,
									this.tap2Region.getRegionWidth(), this.tap2Region.getRegionHeight());
						}
					}
					break;
				case 4:
					this.drawTapHint(delta, this.spriteBatch, 274.0F, 140.0F,
							610.0F, 610.0F, 0.8F);
					break;
				case 5:
					this.drawTapHint(delta, this.spriteBatch, 39.5F, 39.5F,
							709.0F, 511.0F, 1.2F);
					break;
				case 6:
					this.drawTapHint(delta, this.spriteBatch, 39.5F, 39.5F,
							577.0F, 445.0F, 0.8F);
					break;
				default:
					break;
				}
			}

			// A single end closes the batch for all the state-1 overlays, which were drawn inside
			// the begin that preceded the level.
			this.spriteBatch.end();
			break;
		// States 2 to 4 share one pattern: the panel updates, drawBackground draws the still frame
		// and ends the batch, and the batch is begun again so the panel draws on top.
		case 2:
			this.pauseScreen.update(delta);
			this.drawBackground();
			this.spriteBatch.begin();
			this.spriteBatch.enableBlending();
			this.pauseScreen.draw(delta, this.spriteBatch);
			this.spriteBatch.end();
			break;
		case 3:
			this.winScreen.update(delta);
			this.drawBackground();
			this.spriteBatch.begin();
			this.spriteBatch.enableBlending();
			this.winScreen.draw(delta, this.spriteBatch);
			this.spriteBatch.end();
			break;
		case 4:
			this.failScreen.update(delta);
			this.drawBackground();
			this.spriteBatch.begin();
			this.spriteBatch.enableBlending();
			this.failScreen.draw(delta, this.spriteBatch);
			this.spriteBatch.end();
			break;
		default:
			break;
		}

		// fadeCounter rises before drawing, so frame 1 draws at 1 − 0.7 × 1 / 20 = 0.965 and frame
		// 20 at 0.3. Frame 21 clears fadingIn and draws no fade, and only from then do the input
		// handlers act.
		if (this.fadingIn) {
			if (this.fadeCounter < this.fadeCounterMax) {
				++this.fadeCounter;
				this.drawFade(1.0F - 0.7F * this.fadeCounter / this.fadeCounterMax);
			} else {
				this.fadingIn = false;
			}
		}

	}

	/**
	 * Resets the screen for a new level. With BattleScene.endlessMode, the level loads with no
	 * name, resetLanes chooses between resetting and clearing the lanes, and play opens with the
	 * wave intro. Otherwise the level named levelPrefix + levelNumber (for example "level_1_3") is
	 * loaded, resetLanes is ignored, and play opens with the Ready banner or, on a first visit, a
	 * help page. fadingIn is not touched in either mode.
	 */
	public final void startLevel(boolean resetLanes) {
		if (BattleScene.endlessMode) {
			if (this.level == null) {
				this.level = new BattleScene(this.spriteBatch, this.context,
						null, this);
			} else {
				this.level.loadLevel(null);
				// resetLanes(null) when asked, otherwise clearLanes. retryLevel passes true.
				if (resetLanes) {
					this.level.battlefield.resetLanes(null);
				} else {
					this.level.battlefield.clearLanes();
				}
			}

			// In this mode counter, readyTimer and helpPageId are not reset and keep whatever
			// the previous level left.
			this.waveStep = 0;
			// Endless play opens with the wave intro. The Ready banner and the help flags are
			// cleared below, so no other overlay competes with it.
			this.waveIntroActive = true;
			setState(1);
			this.tapTutorialActive = false;
			// Endless mode never runs the tap tutorial, so the tutorial flags and tutorialCoin are
			// cleared.
			this.tutorialStep = 0;
			this.tapTutorialShowing = false;
			this.tutorialCoin = null;
			this.readyPhase = false;
			this.helpOpening = false;
			this.helpOpened = false;
			this.helpClosing = false;
			this.unlockPending = false;
			this.placePending = false;
			this.itemTextShown = false;
			this.placing = false;
			this.hintShown = false;
			this.levelCleared = false;
			this.clearedTimer = 0.0F;
			// Clearing levelCleared, clearedTimer and gameOverFlag together lets the result
			// decision in render run again for the new level.
			this.gameOverFlag = false;
		} else {
			if (this.level == null) {
				this.level = new BattleScene(this.spriteBatch, this.context,
						levelPrefix + levelNumber, this);
			} else {
				this.level.loadLevel(levelPrefix + levelNumber);
			}

			setState(1);
			// counter goes back to 0, so a help page starts its grow from the smallest scale and a
			// later shrink has the full 15 frames to count down.
			this.counter = 0;
			this.waveIndex = 0;
			this.readyTimer = 0.0F;
			// The Ready banner is the default opening. A help page chosen below replaces it, and
			// that page's close sets readyPhase again.
			this.readyPhase = true;
			this.helpOpening = false;
			this.helpOpened = false;
			this.helpClosing = false;
			this.unlockPending = false;
			this.placePending = false;
			this.itemTextShown = false;
			this.placing = false;
			this.hintShown = false;
			this.levelCleared = false;
			this.clearedTimer = 0.0F;
			this.gameOverFlag = false;
			this.waveIntroActive = false;
			// Help page shown before certain levels, 0 for none
			int helpId = 0;
			// Fixed map from world and level to the help page shown before play. For example,
			// world 1 level 5 gets page 10 and world 2 level 4 gets page 11.
			switch (LevelScreen.currentWorld) {
			case 0:
				switch (levelNumber) {
				case 1:
					helpId = 17;
					break;
				case 2:
					helpId = 2;
					break;
				case 3:
					helpId = 6;
					break;
				case 5:
					helpId = 7;
					break;
				case 6:
					helpId = 1;
					break;
				case 10:
					helpId = 3;
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (levelNumber) {
				case 1:
					helpId = 8;
					break;
				case 2:
					helpId = 4;
					break;
				case 5:
					helpId = 10;
					break;
				case 12:
					helpId = 5;
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (levelNumber) {
				case 1:
					helpId = 9;
					break;
				case 4:
					helpId = 11;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			this.helpPageId = helpId;
			// A page is shown only on a first visit. World 0 level 2 opens page 2 only while
			// levelUnlocked[1] is 0, and closing that page in touchDown sets the entry to 1.
			if (this.helpPageId != 0
					&& GameState.levelUnlocked[this.helpPageId - 1] == 0
					&& !BattleScene.endlessMode) {
				this.helpOpening = true;
				this.readyPhase = false;
			}

			// Only world 0 level 1 runs the tap tutorial, starting at step 1 with its timer at 0.
			// It does not show until the Ready banner ends.
			if (LevelScreen.currentWorld == 0 && levelNumber == 1) {
				this.tapTutorialActive = true;
				this.tutorialStep = 1;
				this.tutorialTimer = 0.0F;
				this.tapTutorialShowing = false;
				this.tutorialCoin = null;
			} else {
				this.tapTutorialActive = false;
				this.tutorialStep = 0;
				this.tapTutorialShowing = false;
				this.tutorialCoin = null;
			}
		}

		// Requests a garbage collection after the level load; the JVM is free to ignore the
		// request.
		System.gc();
	}

	@Override
	public final boolean fling(float velocityX, float velocityY) {
		return super.fling(velocityX, velocityY);
	}

	/**
	 * touchPoint keeps the raw screen position, and downTouch gets the converted point that the
	 * level and panels use. During the fade-in the event is dropped without reaching super.
	 * touchBlocked skips this screen's own handling, but super.touchDown still runs. touchUp
	 * clears the flag, so a block lasts until the finger lifts.
	 */
	@Override
	public final boolean touchDown(int x, int y, int pointer) {
		this.touchPoint.set(x, y, 0.0F);
		this.camera.unproject(this.downTouch.set(x, y, 0.0F));
		if (this.fadingIn) {
			return false;
		} else {
			// The press flags are cleared for every press that gets past the fade-in check, even
			// when touchBlocked then skips the rest.
			this.buttonPressed = false;
			this.pressConsumed = false;
			if (!this.touchBlocked) {
				switch (currentState) {
				case 1:
					// While the help panel is up, a tap only closes it, and only once the grow has
					// finished. Earlier taps are dropped.
					if (this.helpOpening) {
						if (this.helpOpened) {
							// Marks the page as seen so startLevel will not reopen it. The shrink
							// starts from the counter value the grow left, which is 15.
							GameState.levelUnlocked[this.helpPageId - 1] = 1;
							this.helpClosing = true;
							this.helpOpening = false;
							this.helpOpened = false;
						}
					} else if (this.unlockPending) {
						// Taps before the second onFinish callback are ignored.
						if (this.placePending) {
							// First free slot, or -1 when all are taken
							int slotIndex = 0;
							while (true) {
								// Scans selectedIds for the first 0 entry. With {3, 0, 1, 0} the
								// loop stops at index 1, and with no 0 at all slotIndex ends as
								// −1.
								if (slotIndex >= GameState.selectedIds.length) {
									slotIndex = -1;
									break;
								}

								if (GameState.selectedIds[slotIndex] == 0) {
									break;
								}

								++slotIndex;
							}

							// With a free slot, the unit is created in that slot and flies there.
							// The unlock id maps to a unit type code (12 to 2, 13 to 1, 14 to 3,
							// 15 to 4, 16 to 5); selectedIds stores that code and unitCounts[code - 1]
							// is set.
							if (slotIndex != -1) {
								this.placing = true;
								switch (this.helpPageId) {
								case 12:
									this.level.unitManager.slots[slotIndex] = new UnitSlot(
											Unit.KIND_LASER, 0, slotIndex, this.context,
											this.level.unitManager, this);
									GameState.selectedIds[slotIndex] = Unit.KIND_LASER;
									GameState.unitCounts[1] = 1;
									this.level.unitManager.slots[slotIndex].unit.dragPosition.set(240.0F, 330.0F);
									GameState.itemNew[1] = false;
									break;
								case 13:
									this.level.unitManager.slots[slotIndex] = new UnitSlot(
											Unit.KIND_BOMB, 0, slotIndex, this.context,
											this.level.unitManager, this);
									GameState.selectedIds[slotIndex] = Unit.KIND_BOMB;
									GameState.unitCounts[0] = 1;
									this.level.unitManager.slots[slotIndex].unit.dragPosition.set(240.0F, 330.0F);
									GameState.itemNew[0] = false;
									break;
								case 14:
									this.level.unitManager.slots[slotIndex] = new UnitSlot(
											Unit.KIND_ARCHER, 0, slotIndex, this.context,
											this.level.unitManager, this);
									GameState.selectedIds[slotIndex] = Unit.KIND_ARCHER;
									GameState.unitCounts[2] = 1;
									this.level.unitManager.slots[slotIndex].unit.dragPosition.set(240.0F, 330.0F);
									GameState.itemNew[2] = false;
									break;
								case 15:
									this.level.unitManager.slots[slotIndex] = new UnitSlot(
											Unit.KIND_MINE, 0, slotIndex, this.context,
											this.level.unitManager, this);
									GameState.selectedIds[slotIndex] = Unit.KIND_MINE;
									GameState.unitCounts[3] = 1;
									this.level.unitManager.slots[slotIndex].unit.dragPosition.set(240.0F, 330.0F);
									GameState.itemNew[3] = false;
									break;
								case 16:
									this.level.unitManager.slots[slotIndex] = new UnitSlot(
											Unit.KIND_GRENADE, 0, slotIndex, this.context,
											this.level.unitManager, this);
									GameState.selectedIds[slotIndex] = Unit.KIND_GRENADE;
									GameState.unitCounts[4] = 1;
									this.level.unitManager.slots[slotIndex].unit.dragPosition.set(240.0F, 330.0F);
									GameState.itemNew[4] = false;
									break;
								default:
									break;
								}

								// Move the new unit from the screen centre to its slot over 30 frames
								this.level.unitManager.slots[slotIndex].unit.velocity
										.set((this.level.unitManager.slots[slotIndex].unit.position.x - this.level.unitManager.slots[slotIndex].unit.dragPosition.x) / 30.0F,
												(this.level.unitManager.slots[slotIndex].unit.position.y - this.level.unitManager.slots[slotIndex].unit.dragPosition.y) / 30.0F);
								this.level.unitManager.slots[slotIndex].unit.moving = true;
								this.level.unitManager.slots[slotIndex].unit.state = Unit.REMOVE;
							} else {
								// With no free slot the item is still recorded as owned and no
								// longer new. The same page then reopens as a help panel with the
								// tips region, and because the level is cleared, its close leads
								// to the win panel.
								switch (this.helpPageId) {
								case 12:
									GameState.unitCounts[1] = 1;
									GameState.itemNew[1] = false;
									break;
								case 13:
									GameState.unitCounts[0] = 1;
									GameState.itemNew[0] = false;
									break;
								case 14:
									GameState.unitCounts[2] = 1;
									GameState.itemNew[2] = false;
									break;
								case 15:
									GameState.unitCounts[3] = 1;
									GameState.itemNew[3] = false;
									break;
								case 16:
									GameState.unitCounts[4] = 1;
									GameState.itemNew[4] = false;
									break;
								default:
									break;
								}

								this.placing = false;
								this.helpOpening = true;
								this.hintShown = true;
							}

							// Unlock done. render stops drawing the item, and the levelUnlocked
							// entry at id − 1 keeps render from offering this id again.
							this.unlockPending = false;
							this.placePending = false;
							GameState.levelUnlocked[this.helpPageId - 1] = 1;
						}
					} else if (!this.readyPhase && !this.helpClosing
							&& !this.placing && !this.waveIntroActive) {
						// Battle taps reach the level only when no overlay is up; helpOpening and
						// unlockPending are already caught above.
						this.level.collectCoin(this.downTouch, this);
					}
					break;
				case 2:
					// Each panel receives the converted point and this screen.
					this.pauseScreen.onTouchDown(this.downTouch, this);
					break;
				case 3:
					this.winScreen.onTouchDown(this.downTouch, this);
					break;
				case 4:
					this.failScreen.onTouchDown(this.downTouch, this);
					break;
				default:
					break;
				}
			}

			// super.touchDown runs for every press except those dropped during the fade-in,
			// including blocked ones.
			return super.touchDown(x, y, pointer);
		}
	}

	/**
	 * Ends a press: clears touchBlocked and both press flags, then passes the converted point to
	 * the level only when no overlay is up, or to the active panel. During the fade-in nothing is
	 * cleared, so a block set earlier stays in place.
	 */
	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		this.camera.unproject(this.upTouch.set(x, y, 0.0F));
		if (this.fadingIn) {
			return false;
		} else {
			this.touchBlocked = false;
			this.buttonPressed = false;
			this.pressConsumed = false;
			switch (currentState) {
			case 1:
				if (!this.readyPhase && !this.helpOpening
						&& !this.unlockPending && !this.helpClosing
						&& !this.placing && !this.waveIntroActive) {
					this.level.handleRelease(this.upTouch);
				}
				break;
			case 2:
				this.pauseScreen.onTouchUp(this.upTouch);
				break;
			case 3:
				this.winScreen.onTouchUp(this.upTouch);
				break;
			case 4:
				this.failScreen.onTouchUp(this.upTouch);
				break;
			default:
				break;
			}

			return super.touchUp(x, y, pointer, button);
		}
	}

	/**
	 * Only states 1 and 2 react; in the win and fail states BACK does nothing here.
	 */
	@Override
	public final void onBack() {
		// In battle, with no overlay and no fade running, BACK pauses the game. On the pause panel
		// it restarts the world music and, through playLevelMusic, returns to state 1.
		switch (currentState) {
		case 1:
			if (!this.readyPhase && !this.helpOpening && !this.unlockPending
					&& !this.helpClosing && !this.placing
					&& !this.waveIntroActive && !this.fadingIn) {
				this.pauseGame();
			}
			break;
		case 2:
			playLevelMusic();
			break;
		default:
			break;
		}

	}

	/**
	 * Drags reach the level only in state 1 with no overlay. The panels in states 2 to 4 never get
	 * drag events from this method, and nothing is cleared.
	 */
	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		this.camera.unproject(this.dragTouch.set(x, y, 0.0F));
		if (this.fadingIn) {
			return false;
		} else {
			if (currentState == 1 && !this.readyPhase && !this.helpOpening && !this.unlockPending
					&& !this.helpClosing && !this.placing
					&& !this.waveIntroActive) {
				// A shelf item taken by the press follows the finger.
				this.level.unitManager.startDrag(this.dragTouch);
				// Drags go to the battlefield's touchDragged with the converted point and the
				// pointer, not to level.collectCoin.
				this.level.battlefield.touchDragged(this.dragTouch.x,
						this.dragTouch.y, pointer);
			}

			return super.touchDragged(x, y, pointer);
		}
	}

	/**
	 * Every required asset is checked first; if one is missing, progress is saved and the process
	 * exits. Regions can only be cut after their pack is fetched: weaponPack before the weapon regions,
	 * readyPack before the panel regions, and helpPack before the help regions and backWidth.
	 * readyPauseTexture and allWeaponsTexture are each the first texture of their pack.
	 */
	public final void loadTextures() {
		if (this.game.assets.isLoaded("data/gameReadyPauseOver.pack")) {
			this.readyPack = this.game.assets.get(
					"data/gameReadyPauseOver.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
			// Takes the atlas's first page texture through its iterator.
			this.readyPauseTexture = this.readyPack.getTextures().iterator()
					.next();
		} else {
			// GameState.save runs before System.exit(0), so progress is written even though the
			// process ends here and nothing after it runs.
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.isLoaded("data/allmonsters.png")) {
			this.allMonstersTexture = this.game.assets.get(
					"data/allmonsters.png", com.badlogic.gdx.graphics.Texture.class);
			// Linear filtering for both minification and magnification, so scaled sprites are
			// smoothed instead of pixelated.
			this.allMonstersTexture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear,
					com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.isLoaded("data/allweaponAmmoItem.pack")) {
			this.weaponPack = this.game.assets.get(
					"data/allweaponAmmoItem.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
			this.allWeaponsTexture = this.weaponPack.getTextures().iterator()
					.next();
		} else {
			GameState.save();
			System.exit(0);
		}

		// Each findRegion result is wrapped in a new TextureRegion, so changes to these objects do
		// not touch the atlas's own regions.
		this.arrowRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("arrow"));
		this.shellsRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("Shells"));
		this.frozenShellsRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.weaponPack.findRegion("frozenShells"));
		this.toxicRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("toxic"));
		this.doubleShellsRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack
				.findRegion("doubleshells"));
		this.comboRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("combo"));
		this.amazingRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("amazing"));
		this.numberRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("number"));
		this.goodRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("good"));
		this.box1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("box1"));
		this.box2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("box2"));
		this.box3Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("box3"));
		this.numberSmallRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("numbersmall"));
		this.numberBigRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("numberbig"));
		this.pauseRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("pause"));
		this.grenadeJumpRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("grenadejump"));
		this.grenade1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("grenade1"));
		this.boom1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("boom1"));
		this.boomJumpRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("boomjump"));
		this.key1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("key1"));
		this.magicKeyJumpRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.weaponPack.findRegion("magickeyjump"));
		this.wrench1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("Wrench1"));
		this.wrenchJumpRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("wrenchjump"));
		this.bigCoinRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("bigcoin"));
		this.bigCoin2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("bigcoin2"));
		this.shelfRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("Shelf"));
		this.obstacle1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("obstacle1"));
		this.barrierJumpRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("barrierjump"));
		// These isLoaded checks pass the Texture type, like the help pack check; the atlas and
		// monster checks above pass only the name.
		if (this.game.assets.isLoaded("data/b1.jpg", com.badlogic.gdx.graphics.Texture.class)) {
			this.backgroundForest = this.game.assets.get("data/b1.jpg",
					com.badlogic.gdx.graphics.Texture.class);
			this.backgroundForest.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear,
					com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.isLoaded("data/b2.jpg", com.badlogic.gdx.graphics.Texture.class)) {
			this.backgroundDust = this.game.assets.get("data/b2.jpg",
					com.badlogic.gdx.graphics.Texture.class);
			this.backgroundDust.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear,
					com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.isLoaded("data/b3.jpg", com.badlogic.gdx.graphics.Texture.class)) {
			this.backgroundDesert = this.game.assets.get("data/b3.jpg",
					com.badlogic.gdx.graphics.Texture.class);
			this.backgroundDesert
					.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		// Panel regions come from the ready/pause atlas. retryIconRegion and retryRegion are cut
		// from the same entry, as are levelsIconRegion and levelsButtonRegion, and menuIconRegion
		// and menuButtonRegion; each is still a separate TextureRegion object.
		this.levelFailedRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.readyPack.findRegion("levelfailed3"));
		this.backbRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("backb"));
		this.retryIconRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("retry1"));
		this.menuIconRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("menu1"));
		this.scoreNumberRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.readyPack.findRegion("scorenumber"));
		this.levelsIconRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("levels1"));
		this.backButtonRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("back"));
		this.nextIconRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("next1"));
		this.levelClearedRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.readyPack.findRegion("levelcleared"));
		this.star2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("star2"));
		this.scoreRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("score"));
		this.goldRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("gold"));
		this.bigNumberRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("numberbig"));
		this.bestRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("best"));
		this.smallNumberRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.readyPack.findRegion("numbersmall"));
		this.levelRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("level"));
		this.levelNumberRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.readyPack.findRegion("levelnumber"));
		this.retryRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("retry1"));
		this.resumeRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("resume1"));
		this.levelsButtonRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.readyPack.findRegion("levels1"));
		this.menuButtonRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("menu1"));
		this.soundOnRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("s1"));
		this.soundOffRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("sx1"));
		this.musicOnRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("v1"));
		this.musicOffRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("vx1"));
		this.shop1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("shop1"));
		this.ready1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("ready1"));
		this.ready2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("ready2"));
		this.go1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("go1"));
		this.go2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.readyPack.findRegion("go2"));
		// The help atlas must be fetched before the help regions and backWidth below can be cut.
		if (this.game.assets.isLoaded("data/help.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class)) {
			this.helpPack = this.game.assets.get(
					"data/help.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
		} else {
			GameState.save();
			System.exit(0);
		}

		this.helpArrowRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("arrow"));
		this.backRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("back"));
		this.helpBack1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("back1"));
		this.helpBarrierRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("barrier"));
		this.helpBarrier1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("Barrier1"));
		this.helpBarrierWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("barrierword"));
		this.helpBoomRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("boom"));
		this.helpBoom1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("boom1"));
		this.helpBoomWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("boomword"));
		this.helpCannonRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("cannon"));
		this.helpCannon1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("cannon1"));
		this.helpCannonWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("cannonword"));
		this.helpFrostCannonRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("frostcannon"));
		this.helpFrostCannon1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("frostcannon1"));
		this.helpFrostCannonWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("frostcannonword"));
		this.helpGrenadeRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("grenade"));
		this.helpGrenade1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("grenade1"));
		this.helpGrenadeWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("grenadeword"));
		this.helpJuniorVampireRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("juniorvampire"));
		this.helpJuniorVampire1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("juniorvampire1"));
		this.helpJuniorVampireWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("juniorvampireword"));
		this.helpKingMummyRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("kingmummy"));
		this.helpKingMummy1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("kingmummy1"));
		this.helpKingMummy2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("kingmummy2"));
		this.helpKingMummyWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("kingmummyword"));
		this.helpLeafRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("leaf"));
		this.helpMagicKeyRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("magickey"));
		this.helpMagicKey1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("magickey1"));
		this.helpMagicKey2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("magickey2"));
		this.helpMagicKeyWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("magickeyword"));
		this.helpNumberRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("number"));
		this.helpNumberBackRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("numberback"));
		this.helpPoisonCannonRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("poisoncannon"));
		this.helpPoisonCannon1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("poisoncannon1"));
		this.helpPoisonCannonWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("poisoncannonword"));
		this.helpRepairKitRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("repairkit"));
		this.helpRepairKitWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("repairkitword"));
		this.helpRepeaterCannonRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("repeatercannon"));
		this.helpRepeaterCannon1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("repeatercannon1"));
		this.helpRepeaterCannonWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("repeatercannonword"));
		this.helpSelfDestructMummyRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("selfdestructmummy"));
		this.helpSelfDestructMummy1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("selfdestructmummy1"));
		this.helpSelfDestructMummy2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("selfdestructmummy2"));
		this.helpSelfDestructMummyWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("selfdestructmummyword"));
		this.helpSirDraculaRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("sirdracula"));
		this.helpSirDracula1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("sirdracula1"));
		this.helpSirDracula2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("sirdracula2"));
		this.helpSirDraculaWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("sirdraculaword"));
		this.helpTapToContinueRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("taptocontinue"));
		this.helpWerewolfWarriorRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwarrior"));
		this.helpWerewolfWarrior1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwarrior1"));
		this.helpWerewolfWarrior2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwarrior2"));
		this.helpWerewolfWarriorWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwarriorword"));
		this.helpWerewolfWizardRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwizard"));
		this.helpWerewolfWizard1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwizard1"));
		this.helpWerewolfWizard2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwizard2"));
		this.helpWerewolfWizardWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("werewolfwizardword"));
		this.helpWrench1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("wrench1"));
		this.helpTipsRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("tips"));
		this.helpDeleteRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("delete"));
		this.helpDeleteWordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("deleteword"));
		this.helpGameTipsRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("gameTips"));
		this.helpStep1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("step1"));
		this.helpStep1WordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("step1word"));
		this.helpStep2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("step2"));
		this.helpStep2WordRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("step2word"));
		this.helpStep3Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.helpPack.findRegion("step3"));
		this.helpStepWord3Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				this.helpPack.findRegion("stepword3"));
		// Must follow backRegion. The grow and shrink multiply these by scale on every frame.
		this.backWidth = this.backRegion.getRegionWidth();
		this.backHeight = this.backRegion.getRegionHeight();
		// Still cut from weaponPack, which was fetched at the start of this method.
		this.waveRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("wave"));
		this.waveNumberRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("wavenumber"));
		this.tap1Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("tap1"));
		this.tap2Region = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("tap2"));
		this.moveRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(this.weaponPack.findRegion("move"));
	}

	/**
	 * tapPoint keeps the raw position. A tap reaches the level only in battle with no overlay,
	 * and not when pressConsumed is set; touchDown and touchUp both clear that flag.
	 */
	@Override
	public final boolean tap(int x, int y, int pointer) {
		this.tapPoint.set(x, y, 0.0F);
		this.camera.unproject(this.tapTouch.set(x, y, 0.0F));
		if (this.fadingIn) {
			return false;
		} else {
			if (currentState == 1 && !this.readyPhase && !this.helpOpening
					&& !this.unlockPending && !this.helpClosing && !this.placing
					&& !this.waveIntroActive && !this.pressConsumed) {
				this.level.handleTap(this.tapTouch, this);
			}

			// super.tap runs for every tap outside the fade-in, whether or not the level received
			// it.
			return super.tap(x, y, pointer);
		}
	}

	/**
	 * Leaves the level for the main menu: shows it, pauses the current world's track and loops the
	 * menu music. Unlike the other two exits, it sends no handler message and leaves currentState
	 * unchanged.
	 */
	public final void exitToMainMenu() {
		this.game.showMainMenu();
		if (LevelScreen.currentWorld == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentWorld == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		SoundPlayer.playLooping("music/mainmenu_bg.ogg");
	}

	/**
	 * Sends message 6, as entering battle does, then shows the level select with the same music
	 * swap as the other exits.
	 */
	public final void exitToLevelSelect() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		this.game.showLevelSelect();
		if (LevelScreen.currentWorld == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentWorld == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		SoundPlayer.playLooping("music/mainmenu_bg.ogg");
	}

	/**
	 * When endlessMode is set, startLevel(true) also resets the lanes.
	 */
	public final void retryLevel() {
		// Replays the level under the same name, because levelNumber and levelPrefix are
		// unchanged. The setState(1) after startLevel sends message 6 a second time.
		this.startLevel(true);
		setState(1);
	}

	/**
	 * Without endlessMode, moves to the next level; each world has 16. After level 16 of world 0
	 * or 1 the world advances and the prefix follows it, so world 1 becomes world 2 with the
	 * prefix "level_3_". With endlessMode, the same level runs its next wave instead.
	 */
	public final void nextLevel() {
		if (!BattleScene.endlessMode) {
			++levelNumber;
			// From world 0 level 16, levelNumber becomes 17, so the world moves to 1, the prefix
			// becomes "level_2_" and play starts at level 1.
			if (levelNumber > 16) {
				if (LevelScreen.currentWorld <= 1) {
					++LevelScreen.currentWorld;
					levelPrefix = "level_" + (LevelScreen.currentWorld + 1)
							+ "_";
					levelNumber = 1;
				} else if (LevelScreen.currentWorld == 2) {
					++LevelScreen.currentWorld;
					MonsterWarActivity.instance.handler.sendEmptyMessage(6);
					this.game.showLevelScreen(1);
					// currentWorld was raised above, but world 3 falls into the same desert branch
					// as world 2, so the track paused is the one that was playing.
					if (LevelScreen.currentWorld == 0) {
						SoundPlayer.pauseSound("music/forest.ogg");
					} else if (LevelScreen.currentWorld == 1) {
						SoundPlayer.pauseSound("music/dust.ogg");
					} else {
						SoundPlayer.pauseSound("music/desert.ogg");
					}

					SoundPlayer.playLooping("music/mainmenu_bg.ogg");
					// There is no level 17: the battle is left as it ended, behind the list.
					levelNumber = 16;
					return;
				}
			}

			// The next level loads with its Ready banner or help page, and the pause panel is
			// reset for it.
			this.startLevel(false);
			this.pauseScreen.reset();
			setState(1);
		} else {
			// Next wave. The counters are bumped, the script runner is reset, cleared and started
			// in that order, the wave intro restarts, and the wave's score is added to the banked total.
			this.level.deadCount = 0;
			++Bootstrap.waveCount;
			++GameState.endlessStage;
			this.level.scriptRunner.reset();
			this.level.scriptRunner.clear();
			this.level.scriptRunner.start();
			this.waveStep = 0;
			this.waveIntroActive = true;
			setState(1);
			// The wave's score is added to the banked total before counters.reset runs. With 500
			// banked and a levelScore of 120, bankedScore and endlessScore both become 620.
			Bootstrap.bankedScore += Counters.levelScore;
			GameState.endlessScore = Bootstrap.bankedScore;
			BattleScene.counters.reset();
		}
	}

	/**
	 * Goes to LevelScreen with argument 2, where the last-world branch of nextLevel passes 1, and
	 * swaps the music as the other exits do.
	 */
	public final void exitToLevelGrid() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		this.game.showLevelScreen(2);
		if (LevelScreen.currentWorld == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentWorld == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		SoundPlayer.playLooping("music/mainmenu_bg.ogg");
	}

	/**
	 * Builds each battle effect animation once, with this screen as listener and the same
	 * first-argument values of 1, 2 or 4 used elsewhere in this class.
	 */
	public final void preloadAnimations() {
		// The instances are discarded; only their construction matters here
		new Animation(1, R.drawable.activaiton_sign, this.context, this);
		new Animation(4, R.drawable.crossbow_boom, this.context, this);
		new Animation(4, R.drawable.bomb, this.context, this);
		new Animation(4, R.drawable.boxblock_hit1, this.context, this);
		new Animation(4, R.drawable.boxblock_hit2, this.context, this);
		new Animation(4, R.drawable.boxblock_hit3, this.context, this);
		new Animation(4, R.drawable.boxblock_hit4, this.context, this);
		new Animation(4, R.drawable.boxblock_recovery, this.context, this);
		new Animation(1, R.drawable.warn, this.context, this);
		new Animation(2, R.drawable.boundcoin, this.context, this);
		new Animation(4, R.drawable.dbcannonshell_boom, this.context, this);
		new Animation(4, R.drawable.grenadebomb, this.context, this);
		new Animation(4, R.drawable.iceshell_boom, this.context, this);
		new Animation(4, R.drawable.iceshell_dis, this.context, this);
		new Animation(1, R.drawable.flashbox, this.context, this);
		new Animation(1, R.drawable.flashweapon, this.context, this);
		new Animation(4, R.drawable.cannon_boom, this.context, this);
		new Animation(4, R.drawable.stoneblock_attacked, this.context, this);
		new Animation(4, R.drawable.stoenblock_damage, this.context, this);
		new Animation(4, R.drawable.obstaclehit1, this.context, this);
		new Animation(4, R.drawable.obstaclehit2, this.context, this);
		new Animation(4, R.drawable.obstaclehit3, this.context, this);
		new Animation(4, R.drawable.obstaclehit4, this.context, this);
		new Animation(4, R.drawable.toxicshell_boom, this.context, this);
		new Animation(4, R.drawable.newrecord, this.context, this);
		new Animation(4, R.drawable.star, this.context, this);
	}

	/**
	 * Restarts the fade from frame 0 of 20. Until it ends, input is dropped and the Ready banner
	 * waits. startLevel does not call this, so a caller that wants the fade must call it.
	 */
	public final void startFadeIn() {
		this.fadingIn = true;
		this.fadeCounter = 0;
	}

	/**
	 * Pauses the world track before entering state 2; BACK in state 2 restarts it through
	 * playLevelMusic. pauseScreen.reset gives the panel a fresh start each time.
	 */
	public final void pauseGame() {
		if (LevelScreen.currentWorld == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentWorld == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		// setState(2) sends message 5 and records result 3 for LoadoutShopScreen before the panel
		// is reset.
		setState(2);
		this.pauseScreen.reset();
	}
}
