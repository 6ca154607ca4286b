package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.Rectangle;
import com.defense3d.monster.gxbg.R;
import com.xs.framework.core.Bootstrap;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.battle.Coin;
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
 * Ready/Go banners, the help page (starPhase grows it in, goPhase shrinks it out), the item
 * unlock, the wave intro and the tap tutorial. While any of them is up, battle input is held back.
 * Both loadTextures and startLevel must run before the first render, because render reads the
 * regions and the level they fill in.
 */
public final class GameScreen extends BaseScreen implements GameListener {
	private static GameSettings levelProgress = new GameSettings();
	public BattleScene level;
	public boolean touchBlocked = false;
	public boolean buttonPressed = false;
	public boolean pressConsumed = false;
	/**
	 * Static and shared by every instance. Change it only through setState, which also sends the
	 * activity handler message and updates ShopScreen2.
	 */
	public static int currentState;
	public boolean readyPhase = false;
	public boolean starPhase = false;
	private boolean starsDone = false;
	public boolean goPhase = false;
	public boolean unlockPending = false;
	private boolean placePending = false;
	private boolean waveActive = false;
	/**
	 * Shared by both phases of the help page. starPhase counts it up to counterMax and goPhase
	 * counts it back down to 0, so goPhase only animates when it follows a finished starPhase. If
	 * goPhase starts at 0 it ends on its first frame.
	 */
	private int counter = 0;
	/**
	 * Frames, not seconds. The help page takes 15 rendered frames to grow in and 15 to shrink out,
	 * whatever the frame time.
	 */
	private int counterMax = 15;
	private float scale = 1.0f;
	public boolean levelStarted = false;
	/**
	 * Seconds counted after levelStarted is set; the result is decided once this passes 2.
	 */
	private float pauseTimer = 0.0f;
	/**
	 * Seconds. The banner breakpoints in render are fractions of this value, so changing it
	 * stretches the whole Ready/Go sequence evenly.
	 */
	private float readyDuration = 1.5f;
	private float readyTimer = 0.0f;
	private int waveLimit = 100;
	private int waveIndex = 0;
	public boolean placing = false;
	private boolean hintShown = false;
	public boolean waveIntroActive = false;
	/**
	 * Frame marks for the wave intro. Frames 1 to 15 grow the label, 16 to 100 hold it at scale
	 * 1.0, 101 to 115 shrink it, and frame 116 ends the intro. waveBounds[0] also sets the length
	 * of the shrink stage.
	 */
	private int[] waveBounds = new int[] { 15, 100, 115 };
	private int waveStep = 0;
	private float waveScale = 0.0f;
	private boolean fadingIn = true;
	/**
	 * The fade-in lasts 20 frames, and until it ends it blocks all touch input and the Ready
	 * banner.
	 */
	private int fadeCounterMax = 20;
	private int fadeCounter = 0;
	private float fadeSpeed = 0.3f;
	private float elapsedTime = 0.0f;
	private int maxElapsed = 0;
	/**
	 * Values 1 to 6 select a hint in render. Value 0, which startLevel sets outside world 0 level
	 * 1, draws none.
	 */
	public int tutorialStep = 1;
	public boolean tapTutorialActive = false;
	public boolean tapTutorialShowing = false;
	private float tutorialDuration = 0.6f;
	public Coin menuState = null;
	public com.badlogic.gdx.graphics.glutils.j shapeRenderer = new com.badlogic.gdx.graphics.glutils.j((byte) 0);
	private boolean gameOverFlag = false;
	public Context context;
	/**
	 * Each input handler converts its point into its own vector: touchDragged uses touchTmp1,
	 * touchDown touchTmp2, keyTap touchTmp3 and touchUp touchTmp4. This way one handler never
	 * overwrites a point another has just handed to the level or a panel.
	 */
	private com.badlogic.gdx.math.g touchTmp1;
	private com.badlogic.gdx.math.g touchTmp2;
	private com.badlogic.gdx.math.g touchTmp3;
	public com.badlogic.gdx.math.g touchPoint;
	public com.badlogic.gdx.math.g dragPoint;
	private com.badlogic.gdx.math.g touchTmp4;
	private com.badlogic.gdx.graphics.g2d.k ready1Region;
	private com.badlogic.gdx.graphics.g2d.k ready2Region;
	private com.badlogic.gdx.graphics.g2d.k go1Region;
	private com.badlogic.gdx.graphics.g2d.k go2Region;
	private com.badlogic.gdx.graphics.g2d.k waveRegion;
	private com.badlogic.gdx.graphics.g2d.k waveNumberRegion;
	private com.badlogic.gdx.graphics.g2d.k helpArrowRegion;
	private com.badlogic.gdx.graphics.g2d.k backRegion;
	private com.badlogic.gdx.graphics.g2d.k helpBack1Region;
	private com.badlogic.gdx.graphics.g2d.k helpBarrierRegion;
	private com.badlogic.gdx.graphics.g2d.k helpBarrier1Region;
	private com.badlogic.gdx.graphics.g2d.k helpBarrierWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpBoomRegion;
	private com.badlogic.gdx.graphics.g2d.k helpBoom1Region;
	private com.badlogic.gdx.graphics.g2d.k helpBoomWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpCannonRegion;
	private com.badlogic.gdx.graphics.g2d.k helpCannon1Region;
	private com.badlogic.gdx.graphics.g2d.k helpCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpFrostCannonRegion;
	private com.badlogic.gdx.graphics.g2d.k helpFrostCannon1Region;
	private com.badlogic.gdx.graphics.g2d.k helpFrostCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpGrenadeRegion;
	private com.badlogic.gdx.graphics.g2d.k helpGrenade1Region;
	private com.badlogic.gdx.graphics.g2d.k helpGrenadeWordRegion;
	private com.badlogic.gdx.graphics.g2d.k tap1Region;
	private com.badlogic.gdx.graphics.g2d.k tap2Region;
	private com.badlogic.gdx.graphics.g2d.k moveRegion;
	public com.badlogic.gdx.graphics.g2d.k grenade1Region;
	public com.badlogic.gdx.graphics.g2d.k boom1Region;
	public com.badlogic.gdx.graphics.g2d.k boomJumpRegion;
	public com.badlogic.gdx.graphics.g2d.k key1Region;
	public com.badlogic.gdx.graphics.g2d.k magicKeyJumpRegion;
	public com.badlogic.gdx.graphics.g2d.k wrench1Region;
	public com.badlogic.gdx.graphics.g2d.k wrenchJumpRegion;
	public com.badlogic.gdx.graphics.g2d.k bigCoinRegion;
	public com.badlogic.gdx.graphics.g2d.k bigCoin2Region;
	public com.badlogic.gdx.graphics.g2d.k shelfRegion;
	public com.badlogic.gdx.graphics.g2d.k obstacle1Region;
	public com.badlogic.gdx.graphics.g2d.k barrierJumpRegion;
	private int currentLevelId;
	private com.badlogic.gdx.graphics.g2d.k helpJuniorVampireRegion;
	private com.badlogic.gdx.graphics.g2d.k helpJuniorVampire1Region;
	private com.badlogic.gdx.graphics.g2d.k helpJuniorVampireWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpKingMummyRegion;
	private com.badlogic.gdx.graphics.g2d.k helpKingMummy1Region;
	private com.badlogic.gdx.graphics.g2d.k helpKingMummy2Region;
	private com.badlogic.gdx.graphics.g2d.k helpKingMummyWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpLeafRegion;
	private com.badlogic.gdx.graphics.g2d.k helpMagicKeyRegion;
	private com.badlogic.gdx.graphics.g2d.k helpMagicKey1Region;
	private com.badlogic.gdx.graphics.g2d.k helpMagicKey2Region;
	private com.badlogic.gdx.graphics.g2d.k helpMagicKeyWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpNumberRegion;
	private com.badlogic.gdx.graphics.g2d.k helpNumberBackRegion;
	private com.badlogic.gdx.graphics.g2d.k helpPoisonCannonRegion;
	private com.badlogic.gdx.graphics.g2d.k helpPoisonCannon1Region;
	private com.badlogic.gdx.graphics.g2d.k helpPoisonCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpRepairKitRegion;
	private com.badlogic.gdx.graphics.g2d.k helpRepairKitWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpRepeaterCannonRegion;
	private com.badlogic.gdx.graphics.g2d.k helpRepeaterCannon1Region;
	private com.badlogic.gdx.graphics.g2d.k helpRepeaterCannonWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpSelfDestructMummyRegion;
	private com.badlogic.gdx.graphics.g2d.k helpSelfDestructMummy1Region;
	private com.badlogic.gdx.graphics.g2d.k helpSelfDestructMummy2Region;
	private com.badlogic.gdx.graphics.g2d.k helpSelfDestructMummyWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpSirDraculaRegion;
	private com.badlogic.gdx.graphics.g2d.k helpSirDracula1Region;
	private com.badlogic.gdx.graphics.g2d.k helpSirDracula2Region;
	private com.badlogic.gdx.graphics.g2d.k helpSirDraculaWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpTapToContinueRegion;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWarriorRegion;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWarrior1Region;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWarrior2Region;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWarriorWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWizardRegion;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWizard1Region;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWizard2Region;
	private com.badlogic.gdx.graphics.g2d.k helpWerewolfWizardWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpWrench1Region;
	private com.badlogic.gdx.graphics.g2d.k helpTipsRegion;
	private com.badlogic.gdx.graphics.g2d.k helpDeleteRegion;
	private com.badlogic.gdx.graphics.g2d.k helpDeleteWordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpGameTipsRegion;
	private com.badlogic.gdx.graphics.g2d.k helpStep1Region;
	private com.badlogic.gdx.graphics.g2d.k helpStep1WordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpStep2Region;
	private com.badlogic.gdx.graphics.g2d.k helpStep2WordRegion;
	private com.badlogic.gdx.graphics.g2d.k helpStep3Region;
	private com.badlogic.gdx.graphics.g2d.k helpStepWord3Region;
	public com.badlogic.gdx.graphics.g allMonstersTexture;
	public com.badlogic.gdx.graphics.g allWeaponsTexture;
	public com.badlogic.gdx.graphics.g readyPauseTexture;
	public com.badlogic.gdx.graphics.g2d.k arrowRegion;
	public com.badlogic.gdx.graphics.g2d.k shellsRegion;
	public com.badlogic.gdx.graphics.g2d.k frozenShellsRegion;
	public com.badlogic.gdx.graphics.g2d.k toxicRegion;
	public com.badlogic.gdx.graphics.g2d.k doubleShellsRegion;
	public com.badlogic.gdx.graphics.g2d.k box1Region;
	public com.badlogic.gdx.graphics.g2d.k box2Region;
	public com.badlogic.gdx.graphics.g2d.k box3Region;
	public com.badlogic.gdx.graphics.g2d.k numberSmallRegion;
	public com.badlogic.gdx.graphics.g2d.k numberBigRegion;
	public com.badlogic.gdx.graphics.g2d.k pauseRegion;
	public com.badlogic.gdx.graphics.g2d.k grenadeJumpRegion;
	private PauseScreen pauseScreen;
	public ScoreBoardPanel failScreen;
	private LevelResultPanel winScreen;
	private Animation itemTextAnim;
	private Animation bombAnim;
	private Animation wrenchAnim;
	private Animation keyAnim;
	private Animation obstacleAnim;
	private Animation grenadeAnim;
	private com.badlogic.gdx.graphics.g2d.b pack1;
	private com.badlogic.gdx.graphics.g2d.b readyPack;
	private com.badlogic.gdx.graphics.g backgroundForest;
	private com.badlogic.gdx.graphics.g backgroundDust;
	private com.badlogic.gdx.graphics.g backgroundDesert;
	public com.badlogic.gdx.graphics.g2d.k comboRegion;
	public com.badlogic.gdx.graphics.g2d.k amazingRegion;
	public com.badlogic.gdx.graphics.g2d.k numberRegion;
	public com.badlogic.gdx.graphics.g2d.k goodRegion;
	public com.badlogic.gdx.graphics.g2d.k retryRegion;
	public com.badlogic.gdx.graphics.g2d.k resumeRegion;
	public com.badlogic.gdx.graphics.g2d.k levelsButtonRegion;
	public com.badlogic.gdx.graphics.g2d.k menuButtonRegion;
	public com.badlogic.gdx.graphics.g2d.k s1Region;
	public com.badlogic.gdx.graphics.g2d.k sx1Region;
	public com.badlogic.gdx.graphics.g2d.k levelsIconRegion;
	public com.badlogic.gdx.graphics.g2d.k retryIconRegion;
	public com.badlogic.gdx.graphics.g2d.k backbRegion;
	public com.badlogic.gdx.graphics.g2d.k scoreNumberRegion;
	public com.badlogic.gdx.graphics.g2d.k menuIconRegion;
	public com.badlogic.gdx.graphics.g2d.k backButtonRegion;
	public com.badlogic.gdx.graphics.g2d.k nextIconRegion;
	public com.badlogic.gdx.graphics.g2d.k levelClearedRegion;
	public com.badlogic.gdx.graphics.g2d.k star2Region;
	public com.badlogic.gdx.graphics.g2d.k scoreRegion;
	public com.badlogic.gdx.graphics.g2d.k goldRegion;
	public com.badlogic.gdx.graphics.g2d.k bigNumberRegion;
	public com.badlogic.gdx.graphics.g2d.k bestRegion;
	public com.badlogic.gdx.graphics.g2d.k smallNumberRegion;
	public com.badlogic.gdx.graphics.g2d.k v1Region;
	public com.badlogic.gdx.graphics.g2d.k vx1Region;
	public com.badlogic.gdx.graphics.g2d.k shop1Region;
	public com.badlogic.gdx.graphics.g2d.k levelRegion;
	public com.badlogic.gdx.graphics.g2d.k levelNumberRegion;
	public com.badlogic.gdx.graphics.g2d.k levelFailedRegion;
	public static String levelPrefix = "level_1_";
	public static int levelNumber = 1;
	private float backWidth;
	private float backHeight;
	private float scaledBackWidth;
	private float scaledBackHeight;
	private com.badlogic.gdx.graphics.g2d.b helpPack;
	public float tutorialTimer;
	/**
	 * Only read in render, as the position where step 3 of the tap tutorial draws its tap frames.
	 */
	public float tapX;
	public float tapY;

	/**
	 * Builds only the objects that need no loaded assets. Textures and regions come later from
	 * loadTextures, and the level comes from startLevel. The six unlock animations are built here
	 * once and reused for every unlock.
	 */
	public GameScreen(MonsterWarGame game, Context context) {
		this.game = game;
		this.context = context;
		this.camera = new o();
		this.camera.b();
		this.camera.a.a(240.0F, 400.0F, 0.0F);
		this.spriteBatch = new com.badlogic.gdx.graphics.g2d.e((byte) 0);
		this.viewport = new Rectangle(0.0F, 0.0F, 320.0F, 480.0F);
		this.touchTmp1 = new com.badlogic.gdx.math.g();
		this.touchTmp2 = new com.badlogic.gdx.math.g();
		this.touchTmp3 = new com.badlogic.gdx.math.g();
		this.touchPoint = new com.badlogic.gdx.math.g();
		this.dragPoint = new com.badlogic.gdx.math.g();
		this.touchTmp4 = new com.badlogic.gdx.math.g();
		this.pauseScreen = new PauseScreen(this);
		this.failScreen = new ScoreBoardPanel(this, context);
		this.winScreen = new LevelResultPanel(this, context);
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
	 * seconds, then starts over. tutorialTimer is reset to 0 rather than wrapped, so the frame
	 * that would pass duration draws at the start point. For step 1 with duration 0.8, at 0.4 s
	 * the y value is 775 + 0.5 * (643 - 775) = 709. Until tapTutorialShowing is set, nothing is
	 * drawn and the timer does not move.
	 */
	private void drawTapHint(float delta, com.badlogic.gdx.graphics.g2d.e batch, float startX,
			float endX, float startY, float endY, float duration) {
		if (this.tapTutorialShowing) {
			if (this.tutorialTimer + delta >= duration) {
				this.tutorialTimer = 0.0F;
			} else {
				this.tutorialTimer += delta;
			}

			batch.a(this.moveRegion, startX + this.tutorialTimer / duration
					* (endX - startX),
					startY + this.tutorialTimer / duration * (endY - startY),
					this.moveRegion.b(), this.moveRegion.c());
		}
	}

	/**
	 * Sets the screen state for every instance. States 2, 3 and 4 send handler message 5 and point
	 * ShopScreen2 at the current world, with a mode of 3, 1 or 2 respectively; state 3 also saves
	 * GameState first. State 1 sends message 6. Any other value only stores the state.
	 */
	public static void setState(int state) {
		currentState = state;
		if (state == 4 || currentState == 3 || currentState == 2) {
			MonsterWarActivity.instance.handler.sendEmptyMessage(5);
			if (currentState == 4) {
				ShopScreen2.selectMode = 2;
			} else if (currentState == 3) {
				GameState.save();
				ShopScreen2.selectMode = 1;
			} else {
				ShopScreen2.selectMode = 3;
			}

			ShopScreen2.selectedItem = LevelScreen.currentLevel;
		} else if (currentState == 1) {
			MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		}

	}

	/**
	 * Draws help page pageId over the panel whose lower-left corner is (left, bottom), at scale
	 * zoom. Pages run from 1 to 19, and any other id draws nothing, which is how currentLevelId 0
	 * means no page. Most parts are centred on the panel's vertical centre line: with
	 * scaledBackWidth 300, left 90, a 100-wide region and zoom 1, x = 150 + 90 - 50 = 190. The
	 * first region of each page straddles the bottom edge, the middle one sits around the panel's
	 * middle less a fixed offset, and the caption hangs from the top edge. Pages 12 to 16 share
	 * their ids with the item unlocks in render and touchDown.
	 */
	private void drawLevelBadges(int pageId, float left, float bottom, float zoom,
			com.badlogic.gdx.graphics.g2d.e batch) {
		switch (pageId) {
		case 1:
			batch.a(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.b() / 2 * zoom,
					bottom - this.helpGameTipsRegion.c() / 2 * zoom,
					zoom * this.helpGameTipsRegion.b(), zoom * this.helpGameTipsRegion.c());
			batch.a(this.helpDeleteRegion, this.scaledBackWidth / 2.0F + left
					- this.helpDeleteRegion.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpDeleteRegion.c() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpDeleteRegion.b(), zoom * this.helpDeleteRegion.c());
			batch.a(this.helpDeleteWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpDeleteWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpDeleteWordRegion.c() * zoom - 40.0F * zoom,
					zoom * this.helpDeleteWordRegion.b(), zoom * this.helpDeleteWordRegion.c());
			break;
		case 2:
			batch.a(this.helpCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpCannonRegion.b() / 2 * zoom,
					bottom - this.helpCannonRegion.c() / 2 * zoom,
					zoom * this.helpCannonRegion.b(), zoom * this.helpCannonRegion.c());
			batch.a(this.helpCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpCannon1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpCannon1Region.c() / 2 * zoom - 20.0F * zoom,
					zoom * this.helpCannon1Region.b(), zoom * this.helpCannon1Region.c());
			batch.a(this.helpCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpCannonWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpCannonWordRegion.c() * zoom - 20.0F * zoom,
					zoom * this.helpCannonWordRegion.b(), zoom * this.helpCannonWordRegion.c());
			break;
		case 3:
			batch.a(this.helpFrostCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpFrostCannonRegion.b() / 2 * zoom,
					bottom - this.helpFrostCannonRegion.c() / 2 * zoom,
					zoom * this.helpFrostCannonRegion.b(), zoom * this.helpFrostCannonRegion.c());
			batch.a(this.helpFrostCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpFrostCannon1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpFrostCannon1Region.c() / 2 * zoom - 30.0F * zoom,
					zoom * this.helpFrostCannon1Region.b(), zoom * this.helpFrostCannon1Region.c());
			batch.a(this.helpFrostCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpFrostCannonWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpFrostCannonWordRegion.c() * zoom - 20.0F * zoom,
					zoom * this.helpFrostCannonWordRegion.b(), zoom * this.helpFrostCannonWordRegion.c());
			break;
		case 4:
			batch.a(this.helpPoisonCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpPoisonCannonRegion.b() / 2 * zoom,
					bottom - this.helpPoisonCannonRegion.c() / 2 * zoom,
					zoom * this.helpPoisonCannonRegion.b(), zoom * this.helpPoisonCannonRegion.c());
			batch.a(this.helpPoisonCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpPoisonCannon1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpPoisonCannon1Region.c() / 2 + 30) * zoom,
					zoom * this.helpPoisonCannon1Region.b(), zoom * this.helpPoisonCannon1Region.c());
			batch.a(this.helpPoisonCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpPoisonCannonWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpPoisonCannonWordRegion.c() + 20) * zoom,
					zoom * this.helpPoisonCannonWordRegion.b(), zoom * this.helpPoisonCannonWordRegion.c());
			break;
		case 5:
			batch.a(this.helpRepeaterCannonRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepeaterCannonRegion.b() / 2 * zoom,
					bottom - this.helpRepeaterCannonRegion.c() / 2 * zoom,
					zoom * this.helpRepeaterCannonRegion.b(), zoom * this.helpRepeaterCannonRegion.c());
			batch.a(this.helpRepeaterCannon1Region, this.scaledBackWidth / 2.0F + left
					- this.helpRepeaterCannon1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpRepeaterCannon1Region.c() / 2 + 25) * zoom,
					zoom * this.helpRepeaterCannon1Region.b(), zoom * this.helpRepeaterCannon1Region.c());
			batch.a(this.helpRepeaterCannonWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepeaterCannonWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpRepeaterCannonWordRegion.c() + 20) * zoom,
					zoom * this.helpRepeaterCannonWordRegion.b(), zoom * this.helpRepeaterCannonWordRegion.c());
			break;
		case 6:
			batch.a(this.helpWerewolfWarriorRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWarriorRegion.b() / 2 * zoom,
					bottom - this.helpWerewolfWarriorRegion.c() / 2 * zoom,
					zoom * this.helpWerewolfWarriorRegion.b(), zoom * this.helpWerewolfWarriorRegion.c());
			batch.a(this.helpWerewolfWarrior1Region, left + 50.0F * zoom, bottom + 50.0F * zoom,
					zoom * this.helpWerewolfWarrior1Region.b(), zoom * this.helpWerewolfWarrior1Region.c());
			batch.a(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.c() / 2 * zoom,
					zoom * this.helpArrowRegion.b(), zoom * this.helpArrowRegion.c());
			batch.a(this.helpWerewolfWarrior2Region, this.scaledBackWidth + left
					- (this.helpWerewolfWarrior2Region.b() + 50) * zoom, bottom + 50.0F * zoom,
					zoom * this.helpWerewolfWarrior2Region.b(), zoom * this.helpWerewolfWarrior2Region.c());
			batch.a(this.helpWerewolfWarriorWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWarriorWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpWerewolfWarriorWordRegion.c() + 20) * zoom,
					zoom * this.helpWerewolfWarriorWordRegion.b(), zoom * this.helpWerewolfWarriorWordRegion.c());
			break;
		case 7:
			batch.a(this.helpWerewolfWizardRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWizardRegion.b() / 2 * zoom,
					bottom - this.helpWerewolfWizardRegion.c() / 2 * zoom,
					zoom * this.helpWerewolfWizardRegion.b(), zoom * this.helpWerewolfWizardRegion.c());
			batch.a(this.helpWerewolfWizard1Region, left + 40.0F * zoom, bottom + 65.0F * zoom,
					zoom * this.helpWerewolfWizard1Region.b(), zoom * this.helpWerewolfWizard1Region.c());
			batch.a(this.helpArrowRegion, left + 140.0F * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.c() / 2 * zoom,
					zoom * this.helpArrowRegion.b(), zoom * this.helpArrowRegion.c());
			batch.a(this.helpWerewolfWizard2Region, left + 180.0F * zoom, bottom + 30.0F * zoom,
					zoom * this.helpWerewolfWizard2Region.b(), zoom * this.helpWerewolfWizard2Region.c());
			batch.a(this.helpWerewolfWizardWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpWerewolfWizardWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpWerewolfWizardWordRegion.c() + 20) * zoom,
					zoom * this.helpWerewolfWizardWordRegion.b(), zoom * this.helpWerewolfWizardWordRegion.c());
			break;
		case 8:
			batch.a(this.helpJuniorVampireRegion, this.scaledBackWidth / 2.0F + left
					- this.helpJuniorVampireRegion.b() / 2 * zoom,
					bottom - this.helpJuniorVampireRegion.c() / 2 * zoom,
					zoom * this.helpJuniorVampireRegion.b(), zoom * this.helpJuniorVampireRegion.c());
			batch.a(this.helpJuniorVampire1Region, this.scaledBackWidth / 2.0F + left
					- this.helpJuniorVampire1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpJuniorVampire1Region.c() / 2 + 20) * zoom,
					zoom * this.helpJuniorVampire1Region.b(), zoom * this.helpJuniorVampire1Region.c());
			batch.a(this.helpJuniorVampireWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpJuniorVampireWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpJuniorVampireWordRegion.c() + 40) * zoom,
					zoom * this.helpJuniorVampireWordRegion.b(), zoom * this.helpJuniorVampireWordRegion.c());
			break;
		case 9:
			batch.a(this.helpSelfDestructMummyRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSelfDestructMummyRegion.b() / 2 * zoom,
					bottom - this.helpSelfDestructMummyRegion.c() / 2 * zoom,
					zoom * this.helpSelfDestructMummyRegion.b(), zoom * this.helpSelfDestructMummyRegion.c());
			batch.a(this.helpSelfDestructMummy1Region, this.scaledBackWidth / 2.0F + left
					- (this.helpSelfDestructMummy1Region.b() + 50) * zoom, bottom + 55.0F * zoom,
					zoom * this.helpSelfDestructMummy1Region.b(), zoom * this.helpSelfDestructMummy1Region.c());
			batch.a(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.c() / 2 * zoom,
					zoom * this.helpArrowRegion.b(), zoom * this.helpArrowRegion.c());
			batch.a(this.helpSelfDestructMummy2Region, 50.0F * zoom + (this.scaledBackWidth / 2.0F + left),
					bottom + 65.0F * zoom,
					zoom * this.helpSelfDestructMummy2Region.b(), zoom * this.helpSelfDestructMummy2Region.c());
			batch.a(this.helpSelfDestructMummyWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSelfDestructMummyWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpSelfDestructMummyWordRegion.c() + 20) * zoom,
					zoom * this.helpSelfDestructMummyWordRegion.b(), zoom * this.helpSelfDestructMummyWordRegion.c());
			break;
		case 10:
			batch.a(this.helpSirDraculaRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSirDraculaRegion.b() / 2 * zoom,
					bottom - this.helpSirDraculaRegion.c() / 2 * zoom,
					zoom * this.helpSirDraculaRegion.b(), zoom * this.helpSirDraculaRegion.c());
			batch.a(this.helpSirDracula1Region, left + 60.0F * zoom, bottom + 50.0F * zoom,
					zoom * this.helpSirDracula1Region.b(), zoom * this.helpSirDracula1Region.c());
			batch.a(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.c() / 2 * zoom,
					zoom * this.helpArrowRegion.b(), zoom * this.helpArrowRegion.c());
			batch.a(this.helpSirDracula2Region, this.scaledBackWidth + left
					- (this.helpSirDracula2Region.b() + 30) * zoom, bottom + 50.0F * zoom,
					zoom * this.helpSirDracula2Region.b(), zoom * this.helpSirDracula2Region.c());
			batch.a(this.helpSirDraculaWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpSirDraculaWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpSirDraculaWordRegion.c() + 20) * zoom,
					zoom * this.helpSirDraculaWordRegion.b(), zoom * this.helpSirDraculaWordRegion.c());
			break;
		case 11:
			batch.a(this.helpKingMummyRegion, this.scaledBackWidth / 2.0F + left
					- this.helpKingMummyRegion.b() / 2 * zoom,
					bottom - this.helpKingMummyRegion.c() / 2 * zoom,
					zoom * this.helpKingMummyRegion.b(), zoom * this.helpKingMummyRegion.c());
			batch.a(this.helpKingMummy1Region, left + 50.0F * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpKingMummy1Region.c() / 2 + 20) * zoom,
					zoom * this.helpKingMummy1Region.b(), zoom * this.helpKingMummy1Region.c());
			batch.a(this.helpArrowRegion, this.scaledBackWidth / 2.0F + left
					- this.helpArrowRegion.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom - this.helpArrowRegion.c() / 2 * zoom,
					zoom * this.helpArrowRegion.b(), zoom * this.helpArrowRegion.c());
			batch.a(this.helpKingMummy2Region, this.scaledBackWidth + left
					- (this.helpKingMummy2Region.b() + 50) * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpKingMummy2Region.c() / 2 + 5) * zoom,
					zoom * this.helpKingMummy2Region.b(), zoom * this.helpKingMummy2Region.c());
			batch.a(this.helpKingMummyWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpKingMummyWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpKingMummyWordRegion.c() + 20) * zoom,
					zoom * this.helpKingMummyWordRegion.b(), zoom * this.helpKingMummyWordRegion.c());
			break;
		case 12:
			batch.a(this.helpRepairKitRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepairKitRegion.b() / 2 * zoom,
					bottom - this.helpRepairKitRegion.c() / 2 * zoom,
					zoom * this.helpRepairKitRegion.b(), zoom * this.helpRepairKitRegion.c());
			batch.a(this.helpWrench1Region, this.scaledBackWidth / 2.0F + left
					- this.helpWrench1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- (this.helpWrench1Region.c() / 2 + 10) * zoom,
					zoom * this.helpWrench1Region.b(), zoom * this.helpWrench1Region.c());
			batch.a(this.helpRepairKitWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpRepairKitWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpRepairKitWordRegion.c() + 40) * zoom,
					zoom * this.helpRepairKitWordRegion.b(), zoom * this.helpRepairKitWordRegion.c());
			break;
		case 13:
			batch.a(this.helpBoomRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBoomRegion.b() / 2 * zoom,
					bottom - this.helpBoomRegion.c() / 2 * zoom,
					zoom * this.helpBoomRegion.b(), zoom * this.helpBoomRegion.c());
			batch.a(this.helpBoom1Region, this.scaledBackWidth / 2.0F + left
					- this.helpBoom1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpBoom1Region.c() / 2 * zoom - 10.0F * zoom,
					zoom * this.helpBoom1Region.b(), zoom * this.helpBoom1Region.c());
			batch.a(this.helpBoomWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBoomWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpBoomWordRegion.c() * zoom - 40.0F * zoom,
					zoom * this.helpBoomWordRegion.b(), zoom * this.helpBoomWordRegion.c());
			break;
		case 14:
			batch.a(this.helpMagicKeyRegion, this.scaledBackWidth / 2.0F + left
					- this.helpMagicKeyRegion.b() / 2 * zoom,
					bottom - this.helpMagicKeyRegion.c() / 2 * zoom,
					zoom * this.helpMagicKeyRegion.b(), zoom * this.helpMagicKeyRegion.c());
			batch.a(this.helpMagicKey1Region, this.scaledBackWidth / 2.0F + left
					- this.helpMagicKey1Region.b() * zoom, bottom + 95.0F * zoom,
					zoom * this.helpMagicKey1Region.b(), zoom * this.helpMagicKey1Region.c());
			batch.a(this.helpMagicKey2Region, left + this.scaledBackWidth / 2.0F,
					bottom + 65.0F * zoom,
					zoom * this.helpMagicKey2Region.b(), zoom * this.helpMagicKey2Region.c());
			batch.a(this.helpMagicKeyWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpMagicKeyWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpMagicKeyWordRegion.c() + 30) * zoom,
					zoom * this.helpMagicKeyWordRegion.b(), zoom * this.helpMagicKeyWordRegion.c());
			break;
		case 15:
			batch.a(this.helpBarrierRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBarrierRegion.b() / 2 * zoom,
					bottom - this.helpBarrierRegion.c() / 2 * zoom,
					zoom * this.helpBarrierRegion.b(), zoom * this.helpBarrierRegion.c());
			batch.a(this.helpBarrier1Region, this.scaledBackWidth / 2.0F + left
					- this.helpBarrier1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpBarrier1Region.c() / 2 * zoom - 15.0F * zoom,
					zoom * this.helpBarrier1Region.b(), zoom * this.helpBarrier1Region.c());
			batch.a(this.helpBarrierWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpBarrierWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpBarrierWordRegion.c() * zoom - 40.0F * zoom,
					zoom * this.helpBarrierWordRegion.b(), zoom * this.helpBarrierWordRegion.c());
			break;
		case 16:
			batch.a(this.helpGrenadeRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGrenadeRegion.b() / 2 * zoom,
					bottom - this.helpGrenadeRegion.c() / 2 * zoom,
					zoom * this.helpGrenadeRegion.b(), zoom * this.helpGrenadeRegion.c());
			batch.a(this.helpGrenade1Region, this.scaledBackWidth / 2.0F + left
					- this.helpGrenade1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpGrenade1Region.c() / 2 * zoom - 10.0F * zoom,
					zoom * this.helpGrenade1Region.b(), zoom * this.helpGrenade1Region.c());
			batch.a(this.helpGrenadeWordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGrenadeWordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- (this.helpGrenadeWordRegion.c() + 40) * zoom,
					zoom * this.helpGrenadeWordRegion.b(), zoom * this.helpGrenadeWordRegion.c());
			break;
		case 17:
			batch.a(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.b() / 2 * zoom,
					bottom - this.helpGameTipsRegion.c() / 2 * zoom,
					zoom * this.helpGameTipsRegion.b(), zoom * this.helpGameTipsRegion.c());
			batch.a(this.helpStep1Region, this.scaledBackWidth / 2.0F + left
					- this.helpStep1Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpStep1Region.c() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpStep1Region.b(), zoom * this.helpStep1Region.c());
			batch.a(this.helpStep1WordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpStep1WordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpStep1WordRegion.c() * zoom - 40.0F * zoom,
					zoom * this.helpStep1WordRegion.b(), zoom * this.helpStep1WordRegion.c());
			break;
		case 18:
			batch.a(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.b() / 2 * zoom,
					bottom - this.helpGameTipsRegion.c() / 2 * zoom,
					zoom * this.helpGameTipsRegion.b(), zoom * this.helpGameTipsRegion.c());
			batch.a(this.helpStep2Region, this.scaledBackWidth / 2.0F + left
					- this.helpStep2Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpStep2Region.c() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpStep2Region.b(), zoom * this.helpStep2Region.c());
			batch.a(this.helpStep2WordRegion, this.scaledBackWidth / 2.0F + left
					- this.helpStep2WordRegion.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpStep2WordRegion.c() * zoom - 40.0F * zoom,
					zoom * this.helpStep2WordRegion.b(), zoom * this.helpStep2WordRegion.c());
			break;
		case 19:
			batch.a(this.helpGameTipsRegion, this.scaledBackWidth / 2.0F + left
					- this.helpGameTipsRegion.b() / 2 * zoom,
					bottom - this.helpGameTipsRegion.c() / 2 * zoom,
					zoom * this.helpGameTipsRegion.b(), zoom * this.helpGameTipsRegion.c());
			batch.a(this.helpStep3Region, this.scaledBackWidth / 2.0F + left
					- this.helpStep3Region.b() / 2 * zoom,
					this.scaledBackHeight / 2.0F + bottom
							- this.helpStep3Region.c() / 2 * zoom - 25.0F * zoom,
					zoom * this.helpStep3Region.b(), zoom * this.helpStep3Region.c());
			batch.a(this.helpStepWord3Region, this.scaledBackWidth / 2.0F + left
					- this.helpStepWord3Region.b() / 2 * zoom,
					this.scaledBackHeight + bottom
							- this.helpStepWord3Region.c() * zoom - 40.0F * zoom,
					zoom * this.helpStepWord3Region.b(), zoom * this.helpStepWord3Region.c());
			break;
		default:
			break;
		}

	}

	/**
	 * Draws a filled rectangle through shapeRenderer, using the given value and the blend function
	 * set above. drawBackground passes 0.5 to dim the still battle behind the panels, and the
	 * fade-in passes values from 0.965 down to 0.3. Blending is left enabled on return.
	 */
	private void drawFade(float alpha) {
		n gl = com.badlogic.gdx.h.f;
		// GL_BLEND with GL_ONE, GL_ONE_MINUS_SRC_ALPHA
		gl.glEnable(3042);
		gl.glBlendFunc(1, 771);
		this.camera.a();
		this.shapeRenderer.a(this.camera.f);
		this.shapeRenderer.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
		this.shapeRenderer.a(alpha);
		this.shapeRenderer.a();
		this.shapeRenderer.b();
	}

	/**
	 * Starts the current world's track (0 is forest, 1 is dust, every other world is desert) and
	 * then always switches to state 1. Calling it from the pause panel therefore leaves the pause
	 * panel.
	 */
	public static void playLevelMusic() {
		if (LevelScreen.currentLevel == 0) {
			SoundPlayer.playOnce("music/forest.ogg");
		} else if (LevelScreen.currentLevel == 1) {
			SoundPlayer.playOnce("music/dust.ogg");
		} else {
			SoundPlayer.playOnce("music/desert.ogg");
		}

		setState(1);
	}

	/**
	 * Still frame behind the pause, win and fail panels. The battle is rendered with a delta of 0,
	 * so nothing moves, and is then dimmed at 0.5. World 3 reuses the desert image; any other
	 * world gets only the cleared colour.
	 */
	private void drawBackground() {
		n gl = com.badlogic.gdx.h.f;
		gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
		// GL_COLOR_BUFFER_BIT
		gl.glClear(16384);
		this.camera.a();
		this.spriteBatch.a(this.camera.f);
		this.spriteBatch.c();
		this.spriteBatch.a();
		switch (LevelScreen.currentLevel) {
		case 0:
			this.spriteBatch.a(this.backgroundForest, 0.0F, 0.0F, 480.0F,
					800.0F, 2, 2, 480, 800);
			break;
		case 1:
			this.spriteBatch.a(this.backgroundDust, 0.0F, 0.0F, 480.0F, 800.0F,
					2, 2, 480, 800);
			break;
		case 2:
			this.spriteBatch.a(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
					800.0F, 2, 2, 480, 800);
			break;
		case 3:
			this.spriteBatch.a(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
					800.0F, 2, 2, 480, 800);
			break;
		default:
			break;
		}

		this.spriteBatch.b();
		this.spriteBatch.a();
		this.spriteBatch.d();
		this.level.render(0.0F);
		this.spriteBatch.b();
		this.drawFade(0.5F);
	}

	/**
	 * GameListener callback that arms the item unlock in two steps. The first call sets
	 * waveActive, which shows the item text, and the next call sets placePending, which lets a tap
	 * place the item. The unlock branch in render clears only placePending, and waveActive is
	 * cleared only by startLevel. So if waveActive is already set when an unlock starts, a single
	 * call arms placement.
	 */
	@Override
	public final void onFinish() {
		if (!this.waveActive) {
			this.waveActive = true;
		} else {
			this.placePending = true;
		}
	}

	@Override
	public final void render(float delta) {
		if (delta > this.elapsedTime) {
			this.elapsedTime = delta;
		}

		if (this.spriteBatch.a_4 > this.maxElapsed) {
			this.maxElapsed = this.spriteBatch.a_4;
		}

		switch (currentState) {
		case 1:
			// Once the level is marked started, wait until pauseTimer passes 2 seconds, then
			// decide the result exactly once. gameOverFlag stops it running again, and startLevel
			// clears both.
			if (this.levelStarted) {
				if (this.pauseTimer <= 2.0F) {
					this.pauseTimer += delta;
				} else if (!this.gameOverFlag) {
					this.gameOverFlag = true;
					// Some levels unlock an item first; the win screen follows once it is placed
					boolean itemUnlocked = false;
					switch (LevelScreen.currentLevel) {
					case 0:
						switch (levelNumber) {
						case 4:
							if (GameState.levelUnlocked[12] == 0) {
								this.unlockPending = true;
								this.placePending = false;
								// currentLevelId is both a help page id and an unlock id, and
								// GameState.levelUnlocked is indexed by id - 1. Here item 13 is
								// offered only while levelUnlocked[12] is 0, and touchDown sets
								// that entry once the item is handled, so each item is unlocked
								// once.
								this.currentLevelId = 13;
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
								this.currentLevelId = 12;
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
								this.currentLevelId = 14;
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
								this.currentLevelId = 15;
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
							this.currentLevelId = 16;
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

					if (!itemUnlocked) {
						// 0 makes the help page and unlock switches draw nothing.
						this.currentLevelId = 0;
						this.winScreen.reset();
						setState(3);
						SoundPlayer.playSound("music/game_win.ogg");
					}
				}
			}

			// The battle keeps updating under every overlay (banners, help page, unlock and wave
			// intro); only input is held back.
			this.level.update(delta);
			n gl = com.badlogic.gdx.h.f;
			// Same drawing as drawBackground, except that the level renders with the real delta
			// and is not dimmed. A change to the background has to be made in both places.
			gl.glClearColor(1.0F, 0.0F, 0.0F, 1.0F);
			gl.glClear(16384);
			this.camera.a();
			this.spriteBatch.a(this.camera.f);
			this.spriteBatch.c();
			this.spriteBatch.a();
			switch (LevelScreen.currentLevel) {
			case 0:
				this.spriteBatch.a(this.backgroundForest, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			case 1:
				this.spriteBatch.a(this.backgroundDust, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			case 2:
				this.spriteBatch.a(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			case 3:
				this.spriteBatch.a(this.backgroundDesert, 0.0F, 0.0F, 480.0F,
						800.0F, 2, 2, 480, 800);
				break;
			default:
				break;
			}

			this.spriteBatch.b();
			this.spriteBatch.a();
			this.spriteBatch.d();
			this.level.render(delta);
			// "Ready" then "Go" banners sliding across the screen
			if (this.readyPhase && !this.fadingIn) {
				if (this.readyTimer + delta > this.readyDuration) {
					this.readyPhase = false;
					if (this.tapTutorialActive) {
						this.tapTutorialShowing = true;
					}
				} else {
					this.readyTimer += delta;
					if (this.readyTimer < 0.0833F * this.readyDuration) {
						this.spriteBatch.a(this.ready2Region, 379.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.1666F * this.readyDuration) {
						this.spriteBatch.a(this.ready2Region, 41.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.4166F * this.readyDuration) {
						this.spriteBatch.a(this.ready1Region, 41.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.5F * this.readyDuration) {
						this.spriteBatch.a(this.ready1Region, -268.0F, 250.0F, 398.0F, 122.0F);
					} else if (this.readyTimer < 0.5833F * this.readyDuration) {
						this.spriteBatch.a(this.go2Region, 403.0F, 250.0F, 231.0F, 124.0F);
					} else if (this.readyTimer < 0.6666F * this.readyDuration) {
						this.spriteBatch.a(this.go2Region, 125.0F, 250.0F, 231.0F, 124.0F);
					} else if (this.readyTimer < 0.9166F * this.readyDuration) {
						this.spriteBatch.a(this.go1Region, 125.0F, 250.0F, 231.0F, 124.0F);
					} else {
						this.spriteBatch.a(this.go1Region, -130.0F, 250.0F, 231.0F, 124.0F);
					}
				}
			}

			if (this.starPhase) {
				// counterMax / 5 is integer division, so 15 / 5 = 3. The check runs before the
				// increment, so the star sound is queued on the fourth frame of the grow-in.
				if (this.counter == this.counterMax / 5) {
					SoundPlayer.soundQueue.addLast(new SoundEvent(
							"music/star.ogg", System.currentTimeMillis()));
				}

				// counter climbs from 1 to 15, one step per frame. The argument below runs from
				// 0.5236 + 1.5708 / 15, about 0.628, up to 2.0944 at counter 15. starsDone is set
				// only on the frame after counter reaches counterMax, and touchDown ignores taps
				// until then.
				if (this.counter <= this.counterMax - 1) {
					++this.counter;
					this.scale = com.badlogic.gdx.math.MathUtils
							.sin(0.5236F + 1.5708F * this.counter
									/ this.counterMax);
				} else {
					this.starsDone = true;
				}

				// Panel size for this frame, also read by drawLevelBadges. The panel stays centred
				// on (240, 300), so with backWidth 400 and scale 0.5 its left edge is 240 - 100 =
				// 140.
				this.scaledBackWidth = this.backWidth * this.scale;
				this.scaledBackHeight = this.backHeight * this.scale;
				this.spriteBatch.a(this.backRegion, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scaledBackWidth,
						this.scaledBackHeight);
				// Set only when an unlocked item found no free slot; it adds the tips region near
				// the bottom of the panel.
				if (this.hintShown) {
					this.spriteBatch.a(this.helpTipsRegion, 240.0F
							- this.helpTipsRegion.b() / 2 * this.scale,
							300.0F - this.scaledBackHeight / 2.0F + 25.0F * this.scale,
							this.helpTipsRegion.b() * this.scale,
							this.helpTipsRegion.c() * this.scale);
				}

				this.drawLevelBadges(this.currentLevelId, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scale,
						this.spriteBatch);
				this.spriteBatch.a(this.helpTapToContinueRegion,
						240.0F
								- this.helpTapToContinueRegion.b() / 2
								* this.scale,
						300.0F + this.scaledBackHeight / 2.0F
								- this.helpTapToContinueRegion.c()
								* this.scale + 5.0F * this.scale,
						this.helpTapToContinueRegion.b() * this.scale,
						this.helpTapToContinueRegion.c() * this.scale);
			}

			if (this.goPhase) {
				if (this.counter > 0) {
					--this.counter;
					this.scale = com.badlogic.gdx.math.MathUtils
							.sin(0.5236F + 1.5708F * this.counter
									/ this.counterMax);
					if (this.counter <= 0.66F * this.counterMax) {
						this.spriteBatch
								.a(this.counter
										/ (0.66F * this.counterMax));
					}
				} else {
					this.spriteBatch
							.a(this.counter
									/ (0.66F * this.counterMax));
					this.goPhase = false;
					// End of the shrink. Before the level has started, world 0 level 1 steps
					// through help pages 17, 18 and 19, growing each in turn (counter is already
					// 0). Every other case goes on to the Ready banner. After the level has
					// started, the page can only be the no-slot hint for an unlocked item, so the
					// win panel follows.
					if (!this.levelStarted) {
						if (LevelScreen.currentLevel == 0
								&& levelNumber == 1
								&& this.currentLevelId <= 18) {
							++this.currentLevelId;
							this.starPhase = true;
						} else {
							this.readyPhase = true;
						}
					} else {
						this.winScreen.reset();
						setState(3);
						SoundPlayer.playSound("music/game_win.ogg");
					}
				}

				this.scaledBackWidth = this.backWidth * this.scale;
				this.scaledBackHeight = this.backHeight * this.scale;
				this.spriteBatch.a(this.backRegion, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scaledBackWidth,
						this.scaledBackHeight);
				this.drawLevelBadges(this.currentLevelId, 240.0F
						- this.scaledBackWidth / 2.0F, 300.0F
						- this.scaledBackHeight / 2.0F, this.scale,
						this.spriteBatch);
				this.spriteBatch.a(this.helpTapToContinueRegion,
						240.0F
								- this.helpTapToContinueRegion.b() / 2
								* this.scale,
						300.0F + this.scaledBackHeight / 2.0F
								- this.helpTapToContinueRegion.c()
								* this.scale + 5.0F * this.scale,
						this.helpTapToContinueRegion.b() * this.scale,
						this.helpTapToContinueRegion.c() * this.scale);
				this.spriteBatch.a(1.0F);
			}

			// The unlock animation is drawn at (240, 330), the same point touchDown uses as the
			// spawn point of the placed unit. Ids 12 to 16 pick wrench, bomb, key, obstacle and
			// grenade; any other id draws nothing.
			if (this.unlockPending) {
				com.badlogic.gdx.graphics.g2d.e batch = this.spriteBatch;
				switch (this.currentLevelId) {
				case 12:
					this.wrenchAnim.draw(delta, 240.0F, 330.0F, batch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 13:
					this.bombAnim.draw(delta, 240.0F, 330.0F, batch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 14:
					this.keyAnim.draw(delta, 240.0F, 330.0F, batch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 15:
					this.obstacleAnim.draw(delta, 240.0F, 330.0F, batch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				case 16:
					this.grenadeAnim.draw(delta, 240.0F, 330.0F, batch, 0.0F, 0.0F,
							this.allWeaponsTexture);
					break;
				default:
					break;
				}

				if (this.waveActive) {
					this.itemTextAnim.drawRange(delta, 240.0F, 210.0F, batch, 3, 6,
							this.allWeaponsTexture);
				}
			}

			if (this.waveIntroActive) {
				// Frame-based, one step per frame. In the grow stage the argument runs from 0.5236
				// + 1.5708 / 15, about 0.628, to 2.0944 at step 15, and the result is scaled by
				// 1.15.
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
					this.waveScale = 1.15F * com.badlogic.gdx.math.MathUtils
							.sin(1.0472F
									+ 1.5708F
									* (this.waveStep - this.waveBounds[1])
									/ this.waveBounds[0]);
					if (this.waveStep - this.waveBounds[1] >= 0.33F * this.waveBounds[0]) {
						this.spriteBatch
								.a(1.0F - 0.5F
										* ((this.waveStep - this.waveBounds[1])
										/ (0.66F * this.waveBounds[0])));
					}
				} else {
					// The frame after step 115 passes 0, ends the intro, and still draws the label
					// below at the last scale.
					this.spriteBatch.a(0.0F);
					this.waveIntroActive = false;
				}

				// DigitRenderer's settings are static, so the region and scale are set again right
				// before each draw.
				DigitRenderer.setTexture(this.waveNumberRegion, 10);
				// Width of the whole label (word, digits and a 20-unit gap), so the label can be
				// centred on x = 240. With a 100-wide word, waveCount 12, digitWidth 20 and scale
				// 1, the width is 100 + 2 * 20 + 20 = 160. The word then starts at 160 and the
				// digits at 160 + 120 = 280.
				float waveWidth = (this.waveRegion.b()
						+ String.valueOf(Bootstrap.waveCount).length()
						* DigitRenderer.digitWidth + 20)
						* this.waveScale;
				this.spriteBatch
						.a(this.waveRegion, 240.0F - 0.5F * waveWidth, 300.0F
								- 0.5F * (this.waveRegion.c() * this.waveScale),
								this.waveRegion.b() * this.waveScale,
								this.waveRegion.c() * this.waveScale);
				DigitRenderer.setScale(this.waveScale);
				DigitRenderer
						.drawValue(this.spriteBatch,
								Bootstrap.waveCount,
								240.0F - 0.5F * waveWidth
										+ (this.waveRegion.b() + 20)
										* this.waveScale,
								301.0F - 0.5F * (DigitRenderer.digitHeight * this.waveScale));
				this.spriteBatch.a(1.0F);
			}

			if (this.tapTutorialActive) {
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
					com.badlogic.gdx.graphics.g2d.e tapBatch = this.spriteBatch;
					// Step 3 taps in place instead of sliding. With tutorialDuration 0.6 it shows
					// tap1 for the first 0.3 s and tap2 for the rest, and it shares tutorialTimer
					// with drawTapHint.
					if (this.tapTutorialShowing) {
						if (this.tutorialTimer + delta >= this.tutorialDuration) {
							this.tutorialTimer = 0.0F;
						} else {
							this.tutorialTimer += delta;
						}

						if (this.tutorialTimer <= this.tutorialDuration / 2.0F) {
							tapBatch.a(this.tap1Region, this.tapX, this.tapY,
									this.tap1Region.b(), this.tap1Region.c());
						} else {
							tapBatch.a(this.tap2Region, this.tapX, this.tapY,
									this.tap2Region.b(), this.tap2Region.c());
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

			this.spriteBatch.b();
			break;
		// Each panel state updates the panel, redraws the dimmed still battle, and then draws the
		// panel over it.
		case 2:
			this.pauseScreen.update(delta);
			this.drawBackground();
			this.spriteBatch.a();
			this.spriteBatch.d();
			this.pauseScreen.draw(delta, this.spriteBatch);
			this.spriteBatch.b();
			break;
		case 3:
			this.winScreen.update(delta);
			this.drawBackground();
			this.spriteBatch.a();
			this.spriteBatch.d();
			this.winScreen.draw(delta, this.spriteBatch);
			this.spriteBatch.b();
			break;
		case 4:
			this.failScreen.update(delta);
			this.drawBackground();
			this.spriteBatch.a();
			this.spriteBatch.d();
			this.failScreen.draw(delta, this.spriteBatch);
			this.spriteBatch.b();
			break;
		default:
			break;
		}

		// Runs after every state's drawing, so the fade covers the panels too. Frame n of 20
		// passes 1 - 0.7 * n / 20, which gives 0.965 on the first frame and 0.3 on the twentieth.
		// The next frame draws no fade and clears fadingIn, so the last step goes from 0.3
		// straight to nothing.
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
	 * Resets the screen for a new level. With BattleScene.useTutorial, the level loads with no
	 * name, resetLanes chooses between resetting and clearing the lanes, and play opens with the
	 * wave intro. Otherwise the level named levelPrefix + levelNumber (for example "level_1_3") is
	 * loaded, resetLanes is ignored, and play opens with the Ready banner or, on a first visit, a
	 * help page. fadingIn is not touched in either mode.
	 */
	public final void startLevel(boolean resetLanes) {
		if (BattleScene.useTutorial) {
			if (this.level == null) {
				this.level = new BattleScene(this.spriteBatch, this.context,
						(String) null, this);
			} else {
				this.level.loadLevel((String) null);
				if (resetLanes) {
					this.level.laneManager.resetLanes((int[]) null);
				} else {
					this.level.laneManager.clearLanes();
				}
			}

			// In this mode counter, readyTimer and currentLevelId are not reset and keep whatever
			// the previous level left.
			this.waveStep = 0;
			this.waveIntroActive = true;
			setState(1);
			this.tapTutorialActive = false;
			this.tutorialStep = 0;
			this.tapTutorialShowing = false;
			this.menuState = null;
			this.readyPhase = false;
			this.starPhase = false;
			this.starsDone = false;
			this.goPhase = false;
			this.unlockPending = false;
			this.placePending = false;
			this.waveActive = false;
			this.placing = false;
			this.hintShown = false;
			this.levelStarted = false;
			this.pauseTimer = 0.0F;
			this.gameOverFlag = false;
		} else {
			if (this.level == null) {
				this.level = new BattleScene(this.spriteBatch, this.context,
						levelPrefix + levelNumber, this);
			} else {
				this.level.loadLevel(levelPrefix + levelNumber);
			}

			setState(1);
			this.counter = 0;
			this.waveIndex = 0;
			this.readyTimer = 0.0F;
			this.readyPhase = true;
			this.starPhase = false;
			this.starsDone = false;
			this.goPhase = false;
			this.unlockPending = false;
			this.placePending = false;
			this.waveActive = false;
			this.placing = false;
			this.hintShown = false;
			this.levelStarted = false;
			this.pauseTimer = 0.0F;
			this.gameOverFlag = false;
			this.waveIntroActive = false;
			// Help page shown before certain levels, 0 for none
			int helpId = 0;
			// Help page for this level's first visit; levels not listed here get none.
			switch (LevelScreen.currentLevel) {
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

			this.currentLevelId = helpId;
			// The page shows only while its levelUnlocked entry (id - 1) is 0. Tapping it away
			// sets the entry to 1, so each page appears once across all plays. It replaces the
			// Ready banner, which follows when the page shrinks out.
			if (this.currentLevelId != 0
					&& GameState.levelUnlocked[this.currentLevelId - 1] == 0
					&& !BattleScene.useTutorial) {
				this.starPhase = true;
				this.readyPhase = false;
			}

			// Only world 0 level 1 has the tap tutorial. It starts at step 1 but stays hidden
			// until the Ready banner finishes.
			if (LevelScreen.currentLevel == 0 && levelNumber == 1) {
				this.tapTutorialActive = true;
				this.tutorialStep = 1;
				this.tutorialTimer = 0.0F;
				this.tapTutorialShowing = false;
				this.menuState = null;
			} else {
				this.tapTutorialActive = false;
				this.tutorialStep = 0;
				this.tapTutorialShowing = false;
				this.menuState = null;
			}
		}

		// Asks for a garbage collection after loading, before play begins.
		System.gc();
	}

	@Override
	public final boolean fling(float velocityX, float velocityY) {
		return super.fling(velocityX, velocityY);
	}

	/**
	 * touchPoint keeps the raw screen position, and touchTmp2 gets the converted point that the
	 * level and panels use. During the fade-in the event is dropped without reaching super.
	 * touchBlocked skips this screen's own handling, but super.touchDown still runs. touchUp
	 * clears the flag, so a block lasts until the finger lifts.
	 */
	@Override
	public final boolean touchDown(int x, int y, int pointer) {
		this.touchPoint.a(x, y, 0.0F);
		this.camera.a(this.touchTmp2.a(x, y, 0.0F));
		boolean handled = false;
		if (this.fadingIn) {
			return false;
		} else {
			this.buttonPressed = false;
			this.pressConsumed = false;
			if (!this.touchBlocked) {
				switch (currentState) {
				case 1:
					if (this.starPhase) {
						// Taps during the grow-in are ignored. Once the page has grown, a tap
						// marks it as seen (entry id - 1) and starts the shrink.
						if (this.starsDone) {
							GameState.levelUnlocked[this.currentLevelId - 1] = 1;
							this.goPhase = true;
							this.starPhase = false;
							this.starsDone = false;
						}
					} else if (this.unlockPending) {
						// Taps before the second onPause callback are ignored.
						if (this.placePending) {
							// First free slot, or -1 when all are taken
							int slotIndex = 0;
							while (true) {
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
							// 15 to 4, 16 to 5); slotUsed stores that code and itemOwned[code - 1]
							// is set.
							if (slotIndex != -1) {
								this.placing = true;
								switch (this.currentLevelId) {
								case 12:
									this.level.effectManager.slots[slotIndex] = new UnitSlot(
											2, 0, slotIndex, this.context,
											this.level.effectManager, this);
									GameState.selectedIds[slotIndex] = 2;
									GameState.unitCounts[1] = 1;
									// Every unlocked unit starts at (240, 330), where render drew
									// the unlock animation. For a slot at (60, 100), the per-step
									// velocity set below is ((60 - 240) / 30, (100 - 330) / 30) =
									// (-6, about -7.67).
									this.level.effectManager.slots[slotIndex].unit.position2.set(240.0F, 330.0F);
									GameState.itemNew[1] = false;
									break;
								case 13:
									this.level.effectManager.slots[slotIndex] = new UnitSlot(
											1, 0, slotIndex, this.context,
											this.level.effectManager, this);
									GameState.selectedIds[slotIndex] = 1;
									GameState.unitCounts[0] = 1;
									this.level.effectManager.slots[slotIndex].unit.position2.set(240.0F, 330.0F);
									GameState.itemNew[0] = false;
									break;
								case 14:
									this.level.effectManager.slots[slotIndex] = new UnitSlot(
											3, 0, slotIndex, this.context,
											this.level.effectManager, this);
									GameState.selectedIds[slotIndex] = 3;
									GameState.unitCounts[2] = 1;
									this.level.effectManager.slots[slotIndex].unit.position2.set(240.0F, 330.0F);
									GameState.itemNew[2] = false;
									break;
								case 15:
									this.level.effectManager.slots[slotIndex] = new UnitSlot(
											4, 0, slotIndex, this.context,
											this.level.effectManager, this);
									GameState.selectedIds[slotIndex] = 4;
									GameState.unitCounts[3] = 1;
									this.level.effectManager.slots[slotIndex].unit.position2.set(240.0F, 330.0F);
									GameState.itemNew[3] = false;
									break;
								case 16:
									this.level.effectManager.slots[slotIndex] = new UnitSlot(
											5, 0, slotIndex, this.context,
											this.level.effectManager, this);
									GameState.selectedIds[slotIndex] = 5;
									GameState.unitCounts[4] = 1;
									this.level.effectManager.slots[slotIndex].unit.position2.set(240.0F, 330.0F);
									GameState.itemNew[4] = false;
									break;
								default:
									break;
								}

								// Move the new unit from the screen centre to its slot over 30 frames
								this.level.effectManager.slots[slotIndex].unit.velocity
										.set((this.level.effectManager.slots[slotIndex].unit.position.x - this.level.effectManager.slots[slotIndex].unit.position2.x) / 30.0F,
												(this.level.effectManager.slots[slotIndex].unit.position.y - this.level.effectManager.slots[slotIndex].unit.position2.y) / 30.0F);
								this.level.effectManager.slots[slotIndex].unit.moving = true;
								this.level.effectManager.slots[slotIndex].unit.state = 7;
							} else {
								// No free slot. The item is still owned, and instead of flying in,
								// its help page grows in with the tips region added.
								switch (this.currentLevelId) {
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
								this.starPhase = true;
								this.hintShown = true;
							}

							this.unlockPending = false;
							this.placePending = false;
							// Clears the unlock whichever path ran, and records it so render does
							// not offer this item again.
							GameState.levelUnlocked[this.currentLevelId - 1] = 1;
						}
					} else if (!this.readyPhase && !this.goPhase
							&& !this.placing && !this.waveIntroActive) {
						// Battle taps reach the level only when no overlay is up; starPhase and
						// unlockPending are already caught above.
						this.level.collectCoin(this.touchTmp2, this);
					}
					break;
				case 2:
					this.pauseScreen.attach(this.touchTmp2, this);
					break;
				case 3:
					this.winScreen.attach(this.touchTmp2, this);
					break;
				case 4:
					this.failScreen.attach(this.touchTmp2, this);
					break;
				default:
					break;
				}
			}

			handled = super.touchDown(x, y, pointer);
			return handled;
		}
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		this.camera.a(this.touchTmp4.a(x, y, 0.0F));
		boolean handled = false;
		if (this.fadingIn) {
			return false;
		} else {
			// Every touchUp clears touchBlocked, even in panel states and when the level is not
			// told about the event.
			this.touchBlocked = false;
			this.buttonPressed = false;
			this.pressConsumed = false;
			switch (currentState) {
			case 1:
				if (!this.readyPhase && !this.starPhase
						&& !this.unlockPending && !this.goPhase
						&& !this.placing && !this.waveIntroActive) {
					this.level.handleTouch(this.touchTmp4);
				}
				break;
			case 2:
				this.pauseScreen.onTouchUp(this.touchTmp4);
				break;
			case 3:
				this.winScreen.onTouchUp(this.touchTmp4);
				break;
			case 4:
				this.failScreen.onTouchUp(this.touchTmp4);
				break;
			default:
				break;
			}

			handled = super.touchUp(x, y, pointer, button);
			return handled;
		}
	}

	@Override
	public final void onBack() {
		// In battle, with no overlay and no fade running, BACK pauses the game. On the pause panel
		// it restarts the world music and, through playLevelMusic, returns to state 1.
		switch (currentState) {
		case 1:
			if (!this.readyPhase && !this.starPhase && !this.unlockPending
					&& !this.goPhase && !this.placing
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

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		this.camera.a(this.touchTmp1.a(x, y, 0.0F));
		boolean handled = false;
		if (this.fadingIn) {
			return false;
		} else {
			if (currentState == 1 && !this.readyPhase && !this.starPhase && !this.unlockPending
					&& !this.goPhase && !this.placing
					&& !this.waveIntroActive) {
				// A shelf item taken by the press follows the finger.
				this.level.effectManager.startDrag(this.touchTmp1);
				// Drags go to the lane manager's touchDown with the converted point and the
				// pointer, not to level.collectCoin.
				this.level.laneManager.touchDown(this.touchTmp1.a,
						this.touchTmp1.b, pointer);
			}

			handled = super.touchDragged(x, y, pointer);
			return handled;
		}
	}

	/**
	 * Every required asset is checked first; if one is missing, progress is saved and the process
	 * exits. Regions can only be cut after their pack is fetched: pack1 before the weapon regions,
	 * readyPack before the panel regions, and helpPack before the help regions and backWidth.
	 * readyPauseTexture and allWeaponsTexture are each the first texture of their pack.
	 */
	public final void loadTextures() {
		if (this.game.assets.b("data/gameReadyPauseOver.pack")) {
			this.readyPack = (com.badlogic.gdx.graphics.g2d.b) this.game.assets.a(
					"data/gameReadyPauseOver.pack", com.badlogic.gdx.graphics.g2d.b.class);
			this.readyPauseTexture = (com.badlogic.gdx.graphics.g) this.readyPack.a().iterator()
					.next();
		} else {
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.b("data/allmonsters.png")) {
			this.allMonstersTexture = (com.badlogic.gdx.graphics.g) this.game.assets.a(
					"data/allmonsters.png", com.badlogic.gdx.graphics.g.class);
			this.allMonstersTexture.a(com.badlogic.gdx.graphics.b.Linear,
					com.badlogic.gdx.graphics.b.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.b("data/allweaponAmmoItem.pack")) {
			this.pack1 = (com.badlogic.gdx.graphics.g2d.b) this.game.assets.a(
					"data/allweaponAmmoItem.pack", com.badlogic.gdx.graphics.g2d.b.class);
			this.allWeaponsTexture = (com.badlogic.gdx.graphics.g) this.pack1.a().iterator()
					.next();
		} else {
			GameState.save();
			System.exit(0);
		}

		// Some region names repeat across packs ("arrow", "numberbig", "numbersmall", "boom1",
		// "grenade1", "back"), and each goes into its own field, so the pack a region is cut from
		// matters.
		this.arrowRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("arrow"));
		this.shellsRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("Shells"));
		this.frozenShellsRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.pack1.a("frozenShells"));
		this.toxicRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("toxic"));
		this.doubleShellsRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1
				.a("doubleshells"));
		this.comboRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("combo"));
		this.amazingRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("amazing"));
		this.numberRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("number"));
		this.goodRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("good"));
		this.box1Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("box1"));
		this.box2Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("box2"));
		this.box3Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("box3"));
		this.numberSmallRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("numbersmall"));
		this.numberBigRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("numberbig"));
		this.pauseRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("pause"));
		this.grenadeJumpRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("grenadejump"));
		this.grenade1Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("grenade1"));
		this.boom1Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("boom1"));
		this.boomJumpRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("boomjump"));
		this.key1Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("key1"));
		this.magicKeyJumpRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.pack1.a("magickeyjump"));
		this.wrench1Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("Wrench1"));
		this.wrenchJumpRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("wrenchjump"));
		this.bigCoinRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("bigcoin"));
		this.bigCoin2Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("bigcoin2"));
		this.shelfRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("Shelf"));
		this.obstacle1Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("obstacle1"));
		this.barrierJumpRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("barrierjump"));
		if (this.game.assets.b("data/b1.jpg", com.badlogic.gdx.graphics.g.class)) {
			this.backgroundForest = (com.badlogic.gdx.graphics.g) this.game.assets.a("data/b1.jpg",
					com.badlogic.gdx.graphics.g.class);
			this.backgroundForest.a(com.badlogic.gdx.graphics.b.Linear,
					com.badlogic.gdx.graphics.b.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.b("data/b2.jpg", com.badlogic.gdx.graphics.g.class)) {
			this.backgroundDust = (com.badlogic.gdx.graphics.g) this.game.assets.a("data/b2.jpg",
					com.badlogic.gdx.graphics.g.class);
			this.backgroundDust.a(com.badlogic.gdx.graphics.b.Linear,
					com.badlogic.gdx.graphics.b.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		if (this.game.assets.b("data/b3.jpg", com.badlogic.gdx.graphics.g.class)) {
			this.backgroundDesert = (com.badlogic.gdx.graphics.g) this.game.assets.a("data/b3.jpg",
					com.badlogic.gdx.graphics.g.class);
			this.backgroundDesert
					.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
		} else {
			GameState.save();
			System.exit(0);
		}

		this.levelFailedRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.readyPack.a("levelfailed3"));
		this.backbRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("backb"));
		this.retryIconRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("retry1"));
		this.menuIconRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("menu1"));
		this.scoreNumberRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.readyPack.a("scorenumber"));
		this.levelsIconRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("levels1"));
		this.backButtonRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("back"));
		this.nextIconRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("next1"));
		this.levelClearedRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.readyPack.a("levelcleared"));
		this.star2Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("star2"));
		this.scoreRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("score"));
		this.goldRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("gold"));
		this.bigNumberRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("numberbig"));
		this.bestRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("best"));
		this.smallNumberRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.readyPack.a("numbersmall"));
		this.levelRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("level"));
		this.levelNumberRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.readyPack.a("levelnumber"));
		this.retryRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("retry1"));
		this.resumeRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("resume1"));
		this.levelsButtonRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.readyPack.a("levels1"));
		this.menuButtonRegion = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("menu1"));
		this.s1Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("s1"));
		this.sx1Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("sx1"));
		this.v1Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("v1"));
		this.vx1Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("vx1"));
		this.shop1Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("shop1"));
		this.ready1Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("ready1"));
		this.ready2Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("ready2"));
		this.go1Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("go1"));
		this.go2Region = new com.badlogic.gdx.graphics.g2d.k(this.readyPack.a("go2"));
		if (this.game.assets.b("data/help.pack", com.badlogic.gdx.graphics.g2d.b.class)) {
			this.helpPack = (com.badlogic.gdx.graphics.g2d.b) this.game.assets.a(
					"data/help.pack", com.badlogic.gdx.graphics.g2d.b.class);
		} else {
			GameState.save();
			System.exit(0);
		}

		this.helpArrowRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("arrow"));
		this.backRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("back"));
		this.helpBack1Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("back1"));
		this.helpBarrierRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("barrier"));
		this.helpBarrier1Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("Barrier1"));
		this.helpBarrierWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("barrierword"));
		this.helpBoomRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("boom"));
		this.helpBoom1Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("boom1"));
		this.helpBoomWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("boomword"));
		this.helpCannonRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("cannon"));
		this.helpCannon1Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("cannon1"));
		this.helpCannonWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("cannonword"));
		this.helpFrostCannonRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("frostcannon"));
		this.helpFrostCannon1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("frostcannon1"));
		this.helpFrostCannonWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("frostcannonword"));
		this.helpGrenadeRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("grenade"));
		this.helpGrenade1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("grenade1"));
		this.helpGrenadeWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("grenadeword"));
		this.helpJuniorVampireRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("juniorvampire"));
		this.helpJuniorVampire1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("juniorvampire1"));
		this.helpJuniorVampireWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("juniorvampireword"));
		this.helpKingMummyRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("kingmummy"));
		this.helpKingMummy1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("kingmummy1"));
		this.helpKingMummy2Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("kingmummy2"));
		this.helpKingMummyWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("kingmummyword"));
		this.helpLeafRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("leaf"));
		this.helpMagicKeyRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("magickey"));
		this.helpMagicKey1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("magickey1"));
		this.helpMagicKey2Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("magickey2"));
		this.helpMagicKeyWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("magickeyword"));
		this.helpNumberRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("number"));
		this.helpNumberBackRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("numberback"));
		this.helpPoisonCannonRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("poisoncannon"));
		this.helpPoisonCannon1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("poisoncannon1"));
		this.helpPoisonCannonWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("poisoncannonword"));
		this.helpRepairKitRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("repairkit"));
		this.helpRepairKitWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("repairkitword"));
		this.helpRepeaterCannonRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("repeatercannon"));
		this.helpRepeaterCannon1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("repeatercannon1"));
		this.helpRepeaterCannonWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("repeatercannonword"));
		this.helpSelfDestructMummyRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("selfdestructmummy"));
		this.helpSelfDestructMummy1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("selfdestructmummy1"));
		this.helpSelfDestructMummy2Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("selfdestructmummy2"));
		this.helpSelfDestructMummyWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("selfdestructmummyword"));
		this.helpSirDraculaRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("sirdracula"));
		this.helpSirDracula1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("sirdracula1"));
		this.helpSirDracula2Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("sirdracula2"));
		this.helpSirDraculaWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("sirdraculaword"));
		this.helpTapToContinueRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("taptocontinue"));
		this.helpWerewolfWarriorRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwarrior"));
		this.helpWerewolfWarrior1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwarrior1"));
		this.helpWerewolfWarrior2Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwarrior2"));
		this.helpWerewolfWarriorWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwarriorword"));
		this.helpWerewolfWizardRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwizard"));
		this.helpWerewolfWizard1Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwizard1"));
		this.helpWerewolfWizard2Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwizard2"));
		this.helpWerewolfWizardWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("werewolfwizardword"));
		this.helpWrench1Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("wrench1"));
		this.helpTipsRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("tips"));
		this.helpDeleteRegion = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("delete"));
		this.helpDeleteWordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("deleteword"));
		this.helpGameTipsRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("gameTips"));
		this.helpStep1Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("step1"));
		this.helpStep1WordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("step1word"));
		this.helpStep2Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("step2"));
		this.helpStep2WordRegion = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("step2word"));
		this.helpStep3Region = new com.badlogic.gdx.graphics.g2d.k(this.helpPack.a("step3"));
		this.helpStepWord3Region = new com.badlogic.gdx.graphics.g2d.k(
				this.helpPack.a("stepword3"));
		// The panel's full size, which the help-page animation scales each frame.
		this.backWidth = this.backRegion.b();
		this.backHeight = this.backRegion.c();
		this.waveRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("wave"));
		this.waveNumberRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("wavenumber"));
		this.tap1Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("tap1"));
		this.tap2Region = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("tap2"));
		this.moveRegion = new com.badlogic.gdx.graphics.g2d.k(this.pack1.a("move"));
	}

	/**
	 * dragPoint keeps the raw position. A tap reaches the level only in battle with no overlay,
	 * and not when pressConsumed is set; touchDown and touchUp both clear that flag.
	 */
	@Override
	public final boolean keyTap(int x, int y, int pointer) {
		this.dragPoint.a(x, y, 0.0F);
		this.camera.a(this.touchTmp3.a(x, y, 0.0F));
		boolean handled = false;
		if (this.fadingIn) {
			return false;
		} else {
			if (currentState == 1 && !this.readyPhase && !this.starPhase
					&& !this.unlockPending && !this.goPhase && !this.placing
					&& !this.waveIntroActive && !this.pressConsumed) {
				this.level.handleRelease(this.touchTmp3, this);
			}

			handled = super.keyTap(x, y, pointer);
			return handled;
		}
	}

	/**
	 * Pauses the current world's track, using the same world mapping as playLevelMusic, and starts
	 * the main menu track.
	 */
	public final void exitToMainMenu() {
		this.game.showMainMenu();
		if (LevelScreen.currentLevel == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentLevel == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		SoundPlayer.playOnce("music/mainmenu_bg.ogg");
	}

	/**
	 * Sends message 6, as setState(1) does, before leaving.
	 */
	public final void exitToLevelSelect() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		this.game.showLevelSelect();
		if (LevelScreen.currentLevel == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentLevel == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		SoundPlayer.playOnce("music/mainmenu_bg.ogg");
	}

	/**
	 * When useTutorial is set, startLevel(true) also resets the lanes.
	 */
	public final void retryLevel() {
		this.startLevel(true);
		setState(1);
	}

	/**
	 * Without useTutorial, moves to the next level; each world has 16. After level 16 of world 0
	 * or 1 the world advances and the prefix follows it, so world 1 becomes world 2 with the
	 * prefix "level_3_". With useTutorial, the same level runs its next wave instead.
	 */
	public final void nextLevel() {
		if (!BattleScene.useTutorial) {
			++levelNumber;
			if (levelNumber > 16) {
				if (LevelScreen.currentLevel <= 1) {
					++LevelScreen.currentLevel;
					levelPrefix = "level_" + (LevelScreen.currentLevel + 1)
							+ "_";
					levelNumber = 1;
				} else if (LevelScreen.currentLevel == 2) {
					++LevelScreen.currentLevel;
					MonsterWarActivity.instance.handler.sendEmptyMessage(6);
					this.game.setScreen(1);
					// currentLevel was raised above, but world 3 falls into the same desert branch
					// as world 2, so the track paused is the one that was playing.
					if (LevelScreen.currentLevel == 0) {
						SoundPlayer.pauseSound("music/forest.ogg");
					} else if (LevelScreen.currentLevel == 1) {
						SoundPlayer.pauseSound("music/dust.ogg");
					} else {
						SoundPlayer.pauseSound("music/desert.ogg");
					}

					SoundPlayer.playOnce("music/mainmenu_bg.ogg");
					// There is no level 17: the battle is left as it ended, behind the list.
					levelNumber = 16;
					return;
				}
			}

			this.startLevel(false);
			this.pauseScreen.reset();
			setState(1);
		} else {
			// Next wave. The counters are bumped, the script runner is reset, cleared and started
			// in that order, the wave intro restarts, and the coin bonus is added to the total.
			this.level.deadCount = 0;
			++Bootstrap.waveCount;
			++GameState.endlessStage;
			this.level.scriptRunner.reset();
			this.level.scriptRunner.clear();
			this.level.scriptRunner.start();
			this.waveStep = 0;
			this.waveIntroActive = true;
			setState(1);
			Bootstrap.totalCoins += Counters.levelScore;
			GameState.endlessScore = Bootstrap.totalCoins;
			BattleScene.audio.reset();
		}
	}

	public final void exitToWorldSelect() {
		MonsterWarActivity.instance.handler.sendEmptyMessage(6);
		this.game.setScreen(2);
		if (LevelScreen.currentLevel == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentLevel == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		SoundPlayer.playOnce("music/mainmenu_bg.ogg");
	}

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
	 * Restarts the 20-frame fade; all touch input is ignored until it ends.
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
		if (LevelScreen.currentLevel == 0) {
			SoundPlayer.pauseSound("music/forest.ogg");
		} else if (LevelScreen.currentLevel == 1) {
			SoundPlayer.pauseSound("music/dust.ogg");
		} else {
			SoundPlayer.pauseSound("music/desert.ogg");
		}

		setState(2);
		this.pauseScreen.reset();
	}
}
