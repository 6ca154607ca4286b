/*
 * Draws and drives the coin shop: a 480 by 800 view with the money total and, on page 0, a grid of
 * six item slots, each with an icon, a label and a drawn amount. loadAssets fills the regions,
 * then open resets the page, selection and fade and builds the buttons; render and the touch
 * handlers use those buttons and regions, so both calls must come first. A purchase needs a press
 * and a release inside the same slot, which sends the activity's handler message 10 plus the slot
 * index. Touches are ignored during the twenty-frame fade-in, and onBack uses the value open
 * recorded to pick where to return.
 */
package com.xs.monsterwar.levelscreen;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.game.MonsterWarGame;

public final class ShopScreen extends BaseScreen {
    public com.badlogic.gdx.graphics.Texture backgroundTexture;
    public TextureAtlas atlas;

    /**
     * Regions wrapped from the shop atlas by loadAssets; itemIconN and itemLabelN belong to slot
     * N, and addIconRegion and coinButtonRegion come from the same atlas entry.
     */
    public TextureRegion panelRegion, headerRegion, numberRegion, moneyBackRegion;
    public TextureRegion footerRegion, gemIconRegion, priceCoinRegion, slotFrameRegion;
    public TextureRegion itemLabel4, itemLabel5, itemLabel3, itemLabel2, itemLabel1;
    public TextureRegion itemLabel0, closeButtonRegion, coinRegion, addIconRegion;
    public TextureRegion coinButtonRegion, itemBadgeRegion, itemIcon0, itemIcon1;
    public TextureRegion itemIcon2, itemIcon3, itemIcon4, itemIcon5;

    /**
     * Fade state as in the main menu: fadingIn blocks touches, fadeFrame counts up to fadeFrames
     * and fadeFactor shades the overlay.
     */
    private boolean fadingIn = true;
    private int fadeFrames = 20;
    private int fadeFrame = 0;
    private float fadeFactor = 0.3f;

    private boolean buyPending;
    private boolean exitPending;
    /**
     * Index of the slot under the current press, or -1 when none; set in touchDown and compared in
     * touchUp to confirm a purchase.
     */
    private int selectedItem;
    /**
     * Stored by open and read only by onBack.
     */
    private int openedFrom;
    private MenuButton closeButton, coinButton, coinButtonHighlight;

    /**
     * 0 shows the item grid and takes slot touches; on 1 only the panel, close button and money
     * are drawn, and touches return false.
     */
    private int page;
    private Rectangle leftButtonBounds, rightButtonBounds;
    private Rectangle[] itemBounds = new Rectangle[6];
    private Vector3 touchDownPoint = new Vector3();
    private Vector3 touchUpPoint = new Vector3();

    public ShapeRenderer fadeRenderer = new ShapeRenderer();

    /**
     * Builds only the camera, batch and fixed slot rectangles; regions come from loadAssets and
     * buttons from open.
     */
    public ShopScreen(MonsterWarGame game) {
        this.game = game;

        camera = new OrthographicCamera();
        camera.setToOrtho();
        camera.position.set(240, 400, 0.0f);

        spriteBatch = new SpriteBatch();

        leftButtonBounds = new Rectangle(13, 170, 148, 62);
        rightButtonBounds = new Rectangle(168, 170, 148, 62);

        // Three slots per row: column i % 3 moves x by 155 and row i / 3 moves y by 200, so slot 4
        // (column 1, row 1) is a 130 by 188 rectangle at 175, 450. With a 155 step for 130 width
        // and a 200 step for 188 height, no two slots overlap.
        for (int i = 0; i < 6; i++) {
            itemBounds[i] = new Rectangle(20 + (i % 3) * 155, 250 + (i / 3)
                    * 200, 130, 188);
        }

        page = 0;
    }

    /**
     * Any page other than 0 becomes 0, so repeated calls alternate between 0 and 1.
     */
    public void togglePage() {
        if (page == 0) {
            page = 1;
        } else {
            page = 0;
        }
    }

    @Override
    public void render(float delta) {
        GLCommon gl = com.badlogic.gdx.Gdx.gl;
        gl.glClearColor(1, 0, 0, 1);
        gl.glClear(16384);

        // Camera and projection are refreshed every frame, so the batch follows any change to the
        // camera.
        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);

        spriteBatch.disableBlending();

        // The background is drawn with blending off; blending is turned back on in the next batch
        // for the panel and everything drawn over it.
        spriteBatch.begin();
        spriteBatch.draw(backgroundTexture, 0, 0,
                480, 800, 2, 2,
                480, 800);
        spriteBatch.end();

        spriteBatch.begin();

        spriteBatch.enableBlending();
        // The digit strip is handed to DigitRenderer before the money and the slot amounts below
        // are drawn.
        DigitRenderer.setTexture(numberRegion, 12);
        // Most regions here are drawn at their own pixel size, so the atlas sizes decide how large
        // each part appears.
        spriteBatch.draw(panelRegion, 0, 0, panelRegion.getRegionWidth(),
                panelRegion.getRegionHeight());
        closeButton.draw(spriteBatch);
        spriteBatch.draw(moneyBackRegion, 290,
                20, moneyBackRegion.getRegionWidth(),
                moneyBackRegion.getRegionHeight());
        spriteBatch.draw(coinRegion, 270, 9,
                coinRegion.getRegionWidth(), coinRegion.getRegionHeight());
        // fitToBox is given the money and an 80 by 32 box, then x subtracts one digitWidth per
        // decimal digit so the number ends at 418. For money 350 with a digitWidth of 20, the
        // number starts at 418 - 60 = 358, and y centres it on 43.
        DigitRenderer.fitToBox(GameState.money,  80, 32);
        DigitRenderer.drawValue(spriteBatch, GameState.money, 418
                        - (String.valueOf(GameState.money).length() * DigitRenderer.digitWidth),
                43 - DigitRenderer.digitHeight / 2);

        // The add icon, header, footer and the whole slot grid are drawn only on page 0.
        if (page == 0) {
            spriteBatch.draw(addIconRegion, 427, 20,
                    addIconRegion.getRegionWidth(), addIconRegion.getRegionHeight());
            spriteBatch.draw(headerRegion, 11, 223,
                    headerRegion.getRegionWidth(), headerRegion.getRegionHeight());
            spriteBatch.draw(footerRegion, 11, 145, footerRegion.getRegionWidth(),
                    footerRegion.getRegionHeight());

            // Starts null, but the switch below covers every index from 0 to 5, so it is set
            // before use.
            TextureRegion itemIcon = null;
            for (int i = 0; i < 6; i++) {
                spriteBatch.draw(slotFrameRegion,
                        5 + itemBounds[i].x, 5 + itemBounds[i].y,
                        slotFrameRegion.getRegionWidth(), slotFrameRegion.getRegionHeight());

                switch (i) {
                    case 0:
                        itemIcon = itemIcon0;
                        break;
                    case 1:
                        itemIcon = itemIcon1;
                        break;
                    case 2:
                        itemIcon = itemIcon2;
                        break;
                    case 3:
                        itemIcon = itemIcon3;
                        break;
                    case 4:
                        itemIcon = itemIcon4;
                        break;
                    case 5:
                        itemIcon = itemIcon5;
                        break;
                }

                // The selected item is drawn slightly enlarged
                if (selectedItem == i) {
                    // Compared with the other branch, the backdrop is 10 wider and 6 taller and
                    // moved 5 lower in x (x - 1 instead of x + 4) and 3 lower in y (height - 8
                    // instead of - 5); the icon grows by the same 10 and 6, and its - 5 and - 3
                    // keep it centred on the larger backdrop. getRegionWidth and getRegionHeight
                    // return ints, so the halvings are integer divisions.
                    spriteBatch.draw(this.priceCoinRegion, itemBounds[i].x - 1,
                            itemBounds[i].y + itemBounds[i].height
                                    - this.priceCoinRegion.getRegionHeight() - 8,
                            this.priceCoinRegion.getRegionWidth() + 10,
                            this.priceCoinRegion.getRegionHeight() + 6);
                    spriteBatch.draw(itemIcon,
                            itemBounds[i].x - 1
                                    + ((this.priceCoinRegion.getRegionWidth() + 10) / 2)
                                    - itemIcon.getRegionWidth() / 2 - 5,
                            itemBounds[i].y + itemBounds[i].height
                                    - this.priceCoinRegion.getRegionHeight() - 8
                                    + ((this.priceCoinRegion.getRegionHeight() + 6) / 2)
                                    - itemIcon.getRegionHeight() / 2 - 3,
                            itemIcon.getRegionWidth() + 10,
                            itemIcon.getRegionHeight() + 6);
                } else {
                    // The backdrop sits 4 in from the slot's x and ends 5 inside y + height; the
                    // icon is centred on it by halving both sizes.
                    spriteBatch
                            .draw(this.priceCoinRegion,
                                    4 + itemBounds[i].x,
                                    itemBounds[i].y
                                            + itemBounds[i].height
                                            - this.priceCoinRegion.getRegionHeight() - 5,
                                    this.priceCoinRegion.getRegionWidth(),
                                    this.priceCoinRegion.getRegionHeight());
                    spriteBatch.draw(itemIcon, 4 + itemBounds[i].x
                            + this.priceCoinRegion.getRegionWidth() / 2 - itemIcon.getRegionWidth() / 2,
                            itemBounds[i].y + itemBounds[i].height
                                    - this.priceCoinRegion.getRegionHeight() - 5
                                    + (this.priceCoinRegion.getRegionHeight() / 2)
                                    - itemIcon.getRegionHeight() / 2,
                            itemIcon.getRegionWidth(),
                            itemIcon.getRegionHeight());
                }

                // Each case centres its label across the slot width and on the middle of the slot
                // frame, then draws the slot's amount 80 into the slot. setCounterSize gets 4, 5
                // or 6, and x subtracts half that many digit widths (2, 2.5 or 3) so the amount is
                // centred on the slot.
                switch (i) {
                    case 0:
                        spriteBatch.draw(itemLabel0, itemBounds[0].x
                                        + ((itemBounds[0].width / 2) - (itemLabel0.getRegionWidth() / 2)),
                                5 + itemBounds[0].y + (slotFrameRegion.getRegionHeight() / 2)
                                        - itemLabel0.getRegionHeight() / 2,
                                itemLabel0.getRegionWidth(), itemLabel0.getRegionHeight());

                        DigitRenderer.setCounterSize(4, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 200,
                                itemBounds[0].x + itemBounds[0].width / 2 - 2 * DigitRenderer.digitWidth,
                                80 + itemBounds[0].y);
                        break;
                    case 1:
                        spriteBatch.draw(itemLabel1, itemBounds[1].x
                                        + ((itemBounds[1].width / 2) - (itemLabel1.getRegionWidth() / 2)),
                                5 + itemBounds[1].y + (slotFrameRegion.getRegionHeight() / 2)
                                        - itemLabel1.getRegionHeight() / 2,
                                itemLabel1.getRegionWidth(), itemLabel1.getRegionHeight());
                        DigitRenderer.setCounterSize(4, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 550,
                                itemBounds[1].x + itemBounds[1].width / 2 - 2 * DigitRenderer.digitWidth, 80
                                        + itemBounds[1].y);
                        break;
                    case 2:
                        spriteBatch.draw(itemLabel2, itemBounds[2].x
                                        + ((itemBounds[2].width / 2) - (itemLabel2.getRegionWidth() / 2)),
                                5 + itemBounds[2].y + (slotFrameRegion.getRegionHeight() / 2)
                                        - itemLabel2.getRegionHeight() / 2,
                                itemLabel2.getRegionWidth(), itemLabel2.getRegionHeight());
                        DigitRenderer.setCounterSize(5, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 1200,
                                itemBounds[2].x + itemBounds[2].width / 2 - 2.5f * DigitRenderer.digitWidth,
                                80 + itemBounds[2].y);
                        break;
                    case 3:
                        spriteBatch.draw(itemLabel3,
                                itemBounds[3].x
                                        + ((itemBounds[3].width / 2) - (itemLabel3
                                        .getRegionWidth() / 2)),
                                5 + itemBounds[3].y + (slotFrameRegion.getRegionHeight() / 2)
                                        - itemLabel3.getRegionHeight() / 2,
                                itemLabel3.getRegionWidth(), itemLabel3.getRegionHeight());
                        DigitRenderer.setCounterSize(5, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 2500,
                                itemBounds[3].x + itemBounds[3].width / 2 - 2.5f * DigitRenderer.digitWidth,
                                80 + itemBounds[3].y);
                        break;
                    case 4:
                        spriteBatch.draw(itemLabel4, itemBounds[4].x
                                        + ((itemBounds[4].width / 2) - (itemLabel4.getRegionWidth() / 2)),
                                5 + itemBounds[4].y + (slotFrameRegion.getRegionHeight() / 2)
                                        - itemLabel4.getRegionHeight() / 2,
                                itemLabel4.getRegionWidth(), itemLabel4.getRegionHeight());
                        DigitRenderer.setCounterSize(5, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 6500,
                                itemBounds[4].x + itemBounds[4].width / 2 - 2.5f * DigitRenderer.digitWidth,
                                80 + itemBounds[4].y);
                        break;
                    case 5:
                        spriteBatch.draw(itemLabel5, itemBounds[5].x
                                        + ((itemBounds[5].width / 2) - (itemLabel5.getRegionWidth() / 2)),
                                5 + itemBounds[5].y + (slotFrameRegion.getRegionHeight() / 2)
                                        - itemLabel5.getRegionHeight() / 2,
                                itemLabel5.getRegionWidth(), itemLabel5.getRegionHeight());
                        DigitRenderer.setCounterSize(6, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 13000,
                                itemBounds[5].x + itemBounds[5].width / 2 - 3.0f * DigitRenderer.digitWidth,
                                80 + itemBounds[5].y);
                        break;
                }

                // The badge is drawn last, at 40, 5 from the slot corner, so it lies over the
                // slot's other parts.
                spriteBatch.draw(itemBadgeRegion, 40 + itemBounds[i].x,
                        5 + itemBounds[i].y, itemBadgeRegion.getRegionWidth(),
                        itemBadgeRegion.getRegionHeight());
            }
        }

        spriteBatch.end();

        // Fade the screen in over the first frames
        if (fadingIn) {
            // Same ramp as the main menu: frame 1 shades 0.965 and frame 20 shades 0.3; the render
            // after that clears fadingIn, and from then on the whole fade block is skipped.
            if (fadeFrame < fadeFrames) {
                fadeFrame++;
                fadeFactor = 1 - ((fadeFrame * (1 - 0.3f)) / fadeFrames);

                // The overlay is drawn by the ShapeRenderer after the batch has ended, so blending
                // is set on GL directly for it.
                gl = com.badlogic.gdx.Gdx.gl;
                gl.glEnable(3042);
                gl.glBlendFunc(1, 771);

                camera.update();

                fadeRenderer.setProjectionMatrix(camera.combined);
                fadeRenderer.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.FilledRectangle);
                fadeRenderer.setColor(fadeFactor);
                fadeRenderer.filledRect();
                fadeRenderer.end();
            } else {
                fadingIn = false;
            }

            // Inside the fadingIn block and true only on the first fade frame, so the message goes
            // out once per open.
            if (fadeFrame == 1)
                MonsterWarActivity.instance.handler.sendEmptyMessage(5);
        }
    }

    /**
     * Fills the background and the regions from the shop atlas, whose coin display is the one
     * the other shop and the level grid show. A missing asset saves progress and exits, as there.
     */
    public void loadAssets() {
        if (game.assets.isLoaded("data/shopscreen_background.jpg", com.badlogic.gdx.graphics.Texture.class)
                && game.assets.isLoaded("data/shopscreen.pack", TextureAtlas.class)) {
            backgroundTexture = game.assets.get("data/shopscreen_background.jpg", com.badlogic.gdx.graphics.Texture.class);
            backgroundTexture.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
            atlas = game.assets.get("data/shopscreen.pack", TextureAtlas.class);
        } else {
            GameState.save();
            System.exit(0);
        }

        panelRegion = new TextureRegion(atlas.findRegion("panel"));
        headerRegion = new TextureRegion(atlas.findRegion("header"));
        footerRegion = new TextureRegion(atlas.findRegion("footer"));
        numberRegion = new TextureRegion(atlas.findRegion("number"));
        moneyBackRegion = new TextureRegion(atlas.findRegion("moneyback"));
        coinRegion = new TextureRegion(atlas.findRegion("coin"));
        priceCoinRegion = new TextureRegion(atlas.findRegion("pricecoin"));
        slotFrameRegion = new TextureRegion(atlas.findRegion("slotframe"));
        itemBadgeRegion = new TextureRegion(atlas.findRegion("badge"));
        closeButtonRegion = new TextureRegion(atlas.findRegion("back1"));
        addIconRegion = new TextureRegion(atlas.findRegion("add"));
        // The coin button takes the same region as the add icon drawn on page 0.
        coinButtonRegion = new TextureRegion(atlas.findRegion("add"));
        itemIcon0 = new TextureRegion(atlas.findRegion("icon0"));
        itemIcon1 = new TextureRegion(atlas.findRegion("icon1"));
        itemIcon2 = new TextureRegion(atlas.findRegion("icon2"));
        itemIcon3 = new TextureRegion(atlas.findRegion("icon3"));
        itemIcon4 = new TextureRegion(atlas.findRegion("icon4"));
        itemIcon5 = new TextureRegion(atlas.findRegion("icon5"));
        itemLabel0 = new TextureRegion(atlas.findRegion("label0"));
        itemLabel1 = new TextureRegion(atlas.findRegion("label1"));
        itemLabel2 = new TextureRegion(atlas.findRegion("label2"));
        itemLabel3 = new TextureRegion(atlas.findRegion("label3"));
        itemLabel4 = new TextureRegion(atlas.findRegion("label4"));
        itemLabel5 = new TextureRegion(atlas.findRegion("label5"));
    }

    /**
     * Must follow loadAssets, because the new buttons take the close and add regions; every call
     * starts a fresh fade, clears any selection and records openedFrom for onBack.
     */
    public void open(int openedFrom) {
        page = 0;

        buyPending = false;
        exitPending = false;

        selectedItem = -1;

        this.openedFrom = openedFrom;

        // Rebuilt on each open, so no pressed state carries over from an earlier visit.
        closeButton = new MenuButton(7, 45, 40, 80, 58,
                this.closeButtonRegion, this);
        coinButton = new MenuButton(20, 450, 43, 61, 60,
                this.coinButtonRegion, this);
        coinButtonHighlight = new MenuButton(21,
                445, 43, 54, 54, this.coinButtonRegion, this);

        fadingIn = true;
        fadeFrame = 0;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer) {
        // selectedItem is cleared before the fade check, so a press during the fade leaves nothing
        // selected.
        camera.unproject(touchDownPoint.set(x, y, 0));
        selectedItem = -1;

        if (fadingIn) {
            return false;
        }

        // The close button gets the press first; when it claims the press, slot selection is
        // skipped.
        if (closeButton.touchDown(touchDownPoint.x, touchDownPoint.y)) {
            return false;
        }

        if (page == 0) {
            for (int i = 0; i < 6; i++) {
                // The first slot containing the point wins; the press sound is queued on
                // SoundPlayer.soundQueue with the current time.
                if (itemBounds[i].contains(touchDownPoint.x, touchDownPoint.y)) {
                    selectedItem = i;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/button.ogg",
                            System.currentTimeMillis()));
                    return false;
                }
            }
        } else if (page == 1) {
            return false;
        }

        // Reached only on page 0 when the press misses every slot, or when page is neither 0 nor
        // 1.
        return super.touchDown(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        camera.unproject(touchUpPoint.set(x, y, 0));

        // Any release during the fade drops the pending flags and the selection.
        if (fadingIn) {
            this.buyPending = false;
            this.exitPending = false;
            selectedItem = -1;
            return false;
        }

        // The close button gets the release first; when it claims it, the selection is dropped
        // without checking slots.
        if (closeButton.touchUp(touchUpPoint.x, touchUpPoint.y)) {
            this.buyPending = false;
            this.exitPending = false;
            selectedItem = -1;
            return false;
        }

        if (page == 0) {
            for (int i = 0; i < 6; i++) {
                if (itemBounds[i].contains(touchUpPoint.x, touchUpPoint.y)) {
                    // Released on the item that was pressed: ask the activity to buy it
                    if (selectedItem == i) {
                        Log.d("RSM", "Buy Coin ==" + i);
                        // Slot i sends message 10 + i: a press and release both on slot 2 sends
                        // 12, while a release on slot 3 after a press on slot 2 sends nothing,
                        // because selectedItem no longer matches.
                        switch (i) {
                            case 0:
                                MonsterWarActivity.instance.handler.sendEmptyMessage(10);
                                break;
                            case 1:
                                MonsterWarActivity.instance.handler.sendEmptyMessage(11);
                                break;
                            case 2:
                                MonsterWarActivity.instance.handler.sendEmptyMessage(12);
                                break;
                            case 3:
                                MonsterWarActivity.instance.handler.sendEmptyMessage(13);
                                break;
                            case 4:
                                MonsterWarActivity.instance.handler.sendEmptyMessage(14);
                                break;
                            case 5:
                                MonsterWarActivity.instance.handler.sendEmptyMessage(15);
                                break;
                        }
                    }

                    // The loop stops at the slot containing the release, whether or not it matched
                    // the pressed slot.
                    break;
                }
            }

            // Every page-0 release clears the selection, so each purchase needs a fresh press;
            // page-0 releases never reach super.touchUp.
            this.buyPending = false;
            this.exitPending = false;

            selectedItem = -1;

            return false;
        } else if (page == 1) {
            return false;
        }

        // Reached only when page is neither 0 nor 1.
        return super.touchUp(x, y, pointer, button);
    }

    @Override
    public void onBack() {
        // openedFrom is the value last given to open(). A value of 1 returns to screen 2; anything
        // else sends message 6 and goes to the main menu.
        if (openedFrom == 1) {
            game.showLevelScreen(2);
        } else {
            MonsterWarActivity.instance.handler.sendEmptyMessage(6);
            game.showMainMenu();
        }
    }
}
