/*
 * Builds and runs the main menu: a camera centred on a 480 by 800 view, a background, a logo and
 * six MenuButtons that draw themselves and take touches. loadAssets must run first to fill the
 * regions, then createButtons, which builds the buttons from those regions and restarts the fade.
 * render and the touch handlers dereference the buttons, so neither may run before both calls.
 * After each createButtons call the screen fades in over twenty frames, touches are ignored until
 * the fade ends, and on the first fade frame the activity's handler gets message 5. Touches are
 * unprojected into camera coordinates before the buttons test them.
 */
package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.game.MonsterWarGame;

public final class MainMenuScreen extends BaseScreen {
    private com.badlogic.gdx.graphics.Texture backgroundTexture;
    private TextureAtlas atlas;
    /**
     * Regions copied from the atlas by loadAssets; play, rate, help and more each feed one button,
     * while sound and music each pass an on and an off region to theirs.
     */
    private TextureRegion logoRegion, playRegion, rateRegion, moreRegion;
    private TextureRegion helpRegion, musicRegion, musicOffRegion, soundRegion;
    private TextureRegion soundOffRegion;
    
    private MenuButton playButton, rateButton, helpButton, moreButton, soundButton, musicButton;

    private boolean clicked = false;

    /**
     * Reused for every press so no Vector3 is allocated per event; after unprojection it holds the
     * press in camera coordinates.
     */
    private Vector3 touchDownPoint = new Vector3();

    private Vector3 touchUpPoint = new Vector3();
    
    /**
     * Button rectangles in camera coordinates, handed to MenuButton by createButtons; the five
     * small buttons share a row near y 660, with rate, help and more 78 apart and sound and music
     * 80 apart.
     */
    private float playX = 235; 
    private float playY = 497;
    private float playWidth = 257; 
    private float playHeight = 142;

    private float rateX = 45;
    private float rateY = 663;
    private float rateWidth = 75;
    private float rateHeight = 81;
    private float helpX = 123;
    private float helpY = 663;
    private float helpWidth = 75;
    private float helpHeight = 81;
    private float moreX = 201;
    private float moreY = 663;
    private float moreWidth = 75;
    private float moreHeight = 81;
    private float soundX = 358;
    private float soundY = 660;
    private float soundWidth = 75;
    private float soundHeight = 75;
    private float musicX = 438;
    private float musicY = 660;
    private float musicWidth = 75;
    private float musicHeight = 75;

    /**
     * fadingIn blocks touches, fadeFrame counts fade frames up to fadeFrames, and fadeFactor,
     * recomputed each fade frame, falls from just under 1 to 0.3.
     */
    private boolean fadingIn = true;
    private int fadeFrames = 20;
    private int fadeFrame = 0;
    private float fadeFactor = 0.3f;
    public ShapeRenderer fadeRenderer = new ShapeRenderer();
    private Context context;

    public MainMenuScreen(MonsterWarGame game, Context context) {
        this.context = context;
        this.game = game;

        camera = new OrthographicCamera();
        camera.setToOrtho();
        // Centring at 240, 400 shows the 480 by 800 area that all the layout numbers assume; here
        // the batch takes the projection once, while ShopScreen sets it again every frame.
        camera.position.set(240,
                400, 0.0f);

        spriteBatch = new SpriteBatch();

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
    }

    public void loadAssets() {
        // When game.assets.isLoaded(...) returns false for either file, the game state is saved and
        // System.exit(0) ends the process. The region lookups below therefore never run without
        // both assets.
        if (game.assets.isLoaded("data/mainscreen_background.jpg", com.badlogic.gdx.graphics.Texture.class)) {
            backgroundTexture = game.assets.get("data/mainscreen_background.jpg",
                    com.badlogic.gdx.graphics.Texture.class);
            backgroundTexture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        } else {
            GameState.save();
            System.exit(0);
        }

        if (game.assets.isLoaded("data/mainscreen.pack", TextureAtlas.class)) {
            atlas = game.assets
                    .get("data/mainscreen.pack", TextureAtlas.class);
        } else {
            GameState.save();
            System.exit(0);
        }

        // Each named atlas region is wrapped in a new TextureRegion, so the screen keeps its own
        // region objects.
        logoRegion = new TextureRegion(atlas.findRegion("logo"));
        playRegion = new TextureRegion(atlas.findRegion("play1"));
        rateRegion = new TextureRegion(atlas.findRegion("rate1"));
        moreRegion = new TextureRegion(atlas.findRegion("more"));
        helpRegion = new TextureRegion(atlas.findRegion("help1"));
        musicOffRegion = new TextureRegion(atlas.findRegion("vx1"));
        musicRegion = new TextureRegion(atlas.findRegion("v1"));
        soundOffRegion = new TextureRegion(atlas.findRegion("sx1"));
        soundRegion = new TextureRegion(atlas.findRegion("s1"));
    }

    
    @Override
    public void render(float delta) {
        GLCommon gl = com.badlogic.gdx.Gdx.gl;
        gl.glClearColor(1, 0, 0, 1);
        gl.glClear(16384);

        // The background is drawn with blending off; blending is switched back on inside the next
        // batch, before the logo and buttons.
        spriteBatch.disableBlending();

        spriteBatch.begin();
        spriteBatch.draw(backgroundTexture, 0, 0,
                480,
                800, 2, 2, 480, 800);
        spriteBatch.end();

        spriteBatch.begin();
        spriteBatch.enableBlending();

        spriteBatch.draw(logoRegion, 13, 50,
                450, 275);

        // Each button draws itself in the state it tracks; later buttons are drawn over earlier
        // ones where they overlap.
        playButton.draw(spriteBatch);
        rateButton.draw(spriteBatch);
        helpButton.draw(spriteBatch);
        moreButton.draw(spriteBatch);
        soundButton.draw(spriteBatch);
        musicButton.draw(spriteBatch);

        spriteBatch.end();

        // Fade the screen in over the first frames
        if (fadeFrame < fadeFrames) {
            fadeFrame++;
            // Held true on every fade frame, so the touch handlers keep returning early until the
            // else branch clears it.
            fadingIn = true;
            // Frame 1 gives 1 - 0.7 / 20 = 0.965, frame 10 gives 0.65 and frame 20 gives 0.3; the
            // next render finds fadeFrame equal to fadeFrames and clears fadingIn, so touches work
            // from the 21st call on.
            fadeFactor = 1 - ((fadeFrame * (1 - 0.3f)) / fadeFrames);

            gl = com.badlogic.gdx.Gdx.gl;
            // The overlay is drawn by the ShapeRenderer after the batch has ended, so blending is
            // set on GL directly for it.
            gl.glEnable(3042);
            gl.glBlendFunc(1, 771);

            camera.update();

            fadeRenderer.setProjectionMatrix(camera.combined);
            fadeRenderer
                    .begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.FilledRectangle);
            fadeRenderer.setColor(fadeFactor);
            fadeRenderer.filledRect();
            fadeRenderer.end();
        } else {
            fadingIn = false;
        }

        // fadeFrame equals 1 only on the first render after createButtons, since it then climbs to
        // 20 and stays there, so this message goes out once per createButtons call.
        if (fadeFrame == 1)
            MonsterWarActivity.instance.handler.sendEmptyMessage(5);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer) {
        // Unprojected before the fade check, so touchDownPoint always holds the latest press.
        camera.unproject(touchDownPoint.set(x, y, 0));

        if (fadingIn) {
            return false;
        }

        // Buttons are asked in this order and && stops at the first that claims the point, so at
        // most one button handles a press; only when none does is the press passed to BaseScreen,
        // whose result is then returned, and otherwise the result is false.
        return (!playButton.touchDown(touchDownPoint.x, touchDownPoint.y) &&
                !rateButton.touchDown(touchDownPoint.x, touchDownPoint.y) &&
                !helpButton.touchDown(touchDownPoint.x, touchDownPoint.y) &&
                !moreButton.touchDown(touchDownPoint.x, touchDownPoint.y) &&
                !soundButton.touchDown(touchDownPoint.x, touchDownPoint.y) &&
                !musicButton.touchDown(touchDownPoint.x, touchDownPoint.y)) ? super.touchDown(x, y, pointer) : false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        camera.unproject(touchUpPoint.set(x, y, 0));

        if (fadingIn) {
            return false;
        }

        // Same order and short-circuit as touchDown, so a release reaches at most one button and
        // reaches BaseScreen only when no button claims it.
        return (!playButton.touchUp(touchUpPoint.x, touchUpPoint.y) &&
                !rateButton.touchUp(touchUpPoint.x, touchUpPoint.y) &&
                !helpButton.touchUp(touchUpPoint.x, touchUpPoint.y) &&
                !moreButton.touchUp(touchUpPoint.x, touchUpPoint.y) &&
                !soundButton.touchUp(touchUpPoint.x, touchUpPoint.y) &&
                !musicButton.touchUp(touchUpPoint.x, touchUpPoint.y)) ? super.touchUp(x, y, pointer, button) : false;
    }

    @Override
    public void onBack() {
        // Back acts only while the full-screen ad reports it is showing, sending message 1 to the
        // activity's handler; otherwise the press does nothing here.
        if (com.doodlemobile.gamecenter.fullscreen.FullScreenAd.isShowing()) {
            MonsterWarActivity.instance.handler
                    .sendEmptyMessage(1);
        }
    }
    
    /**
     * Needs loadAssets first, since its regions are passed into the new buttons; resetting the
     * fade here makes every call replay the fade and the one-time message.
     */
    public void createButtons() {
        fadingIn = true;
        fadeFrame = 0;
        
        playButton = new MenuButton(6, playX, playY, playWidth, playHeight, this.playRegion, this);
        rateButton = new MenuButton(13, rateX, rateY, rateWidth, rateHeight, this.rateRegion, this);
        helpButton = new MenuButton(14, helpX, helpY, helpWidth, helpHeight, this.helpRegion, this);
        moreButton = new MenuButton(15, moreX, moreY, moreWidth, moreHeight, this.moreRegion, this);
        // Sound and music use the other MenuButton constructor, which takes an on and an off
        // region ahead of the rectangle.
        soundButton = new MenuButton(3, this.soundRegion, this.soundOffRegion, soundX, soundY, soundWidth, soundHeight, this);
        musicButton = new MenuButton(4, this.musicRegion, this.musicOffRegion, musicX, musicY, musicWidth, musicHeight, this);
    }

}
