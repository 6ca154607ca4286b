package com.xs.monsterwar.levelscreen;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.glutils.j;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.g;
import com.xs.monsterwar.MonsterWarActivity;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.game.MonsterWarGame;

/**
 * Shop screen with six purchase slots on page 0. A purchase is handed to the activity's handler as
 * a message rather than carried out here.
 */
public final class ShopScreen extends BaseScreen {
    public com.badlogic.gdx.graphics.g backgroundTexture;
    public b atlas;

    public k panelRegion, headerRegion, topBarRegion, goldIconRegion;
    public k footerRegion, gemIconRegion, priceCoinRegion, slotFrameRegion;
    public k itemLabel4, itemLabel5, itemLabel3, itemLabel2, itemLabel1;
    public k itemLabel0, closeButtonRegion, goldPanelRegion, backIconRegion;
    public k coinButtonRegion, itemBadgeRegion, itemIcon0, itemIcon1;
    public k itemIcon2, itemIcon3, itemIcon4, itemIcon5;

    private boolean fadingIn = true;
    private int fadeFrames = 20;
    private int fadeFrame = 0;
    private float fadeFactor = 0.3f;

    private boolean buyPending;
    private boolean exitPending;
    private int selectedItem;
    private int stageId;
    private MenuButton closeButton, coinButton, coinButtonHighlight;

    private int page;
    private Rectangle leftButtonBounds, rightButtonBounds;
    private Rectangle[] itemBounds = new Rectangle[6];
    private g touchDownPoint = new g();
    private g touchUpPoint = new g();

    public j fadeRenderer = new j((byte) 0);

    public ShopScreen(MonsterWarGame game) {
        this.game = game;

        camera = new o();
        camera.b();
        // 240 and 400 are half of the 480 x 800 area the background is drawn over.
        camera.a.a(240, 400, 0.0f);

        spriteBatch = new e((byte) 0);

        leftButtonBounds = new Rectangle(13, 170, 148, 62);
        rightButtonBounds = new Rectangle(168, 170, 148, 62);

        for (int i = 0; i < 6; i++) {
            // The slots form two rows of three 130 x 188 cells, with column i % 3 and row i / 3.
            // For example, slot 4 is column 1, row 1, at (175, 450). The rectangles do not
            // overlap, so a point hits at most one slot.
            itemBounds[i] = new Rectangle(20 + (i % 3) * 155, 250 + (i / 3)
                    * 200, 130, 188);
        }

        page = 0;
    }

    /**
     * This flips between the only two pages. Page 1 draws just the top bar and ignores touches.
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
        n gl = com.badlogic.gdx.h.f;
        gl.glClearColor(1, 0, 0, 1);
        // 16384 is GL_COLOR_BUFFER_BIT.
        gl.glClear(16384);

        camera.a();
        spriteBatch.a(camera.f);

        spriteBatch.c();

        spriteBatch.a();
        spriteBatch.a(backgroundTexture, 0, 0,
                480, 800, 2, 2,
                480, 800);
        spriteBatch.b();

        spriteBatch.a();

        spriteBatch.d();
        DigitRenderer.setTexture(topBarRegion, 12);
        spriteBatch.a(panelRegion, 0, 0, panelRegion.b(),
                panelRegion.c());
        closeButton.draw(spriteBatch);
        spriteBatch.a(goldIconRegion, 290,
                20, goldIconRegion.b(),
                goldIconRegion.c());
        spriteBatch.a(goldPanelRegion, 270, 9,
                goldPanelRegion.b(), goldPanelRegion.c());
        DigitRenderer.setValue(GameState.money,  80, 32);
        // The number is right-aligned at x = 418: it starts one digitWidth further left per digit.
        // With 1234 and a digitWidth of 20 it starts at 338 and still ends at 418. The y centres
        // the digits on 43.
        DigitRenderer.drawValue(spriteBatch, GameState.money, 418
                        - (String.valueOf(GameState.money).length() * DigitRenderer.digitWidth),
                43 - DigitRenderer.digitHeight / 2);

        if (page == 0) {
            spriteBatch.a(backIconRegion, 427, 20,
                    backIconRegion.b(), backIconRegion.c());
            spriteBatch.a(headerRegion, 11, 223,
                    headerRegion.b(), headerRegion.c());
            spriteBatch.a(footerRegion, 11, 145, footerRegion.b(),
                    footerRegion.c());

            k itemIcon = null;
            for (int i = 0; i < 6; i++) {
                spriteBatch.a(slotFrameRegion,
                        5 + itemBounds[i].x, 5 + itemBounds[i].y,
                        slotFrameRegion.b(), slotFrameRegion.c());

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
                    // Compared with the normal case, the frame is 10 wider and 6 taller. Its
                    // corner moves from (a + 4, top - 5) to (a - 1, top - 8), which is 5 left and
                    // 3 up, half of each growth, so it grows about the same centre.
                    spriteBatch.a(this.priceCoinRegion, itemBounds[i].x - 1,
                            itemBounds[i].y + itemBounds[i].height
                                    - this.priceCoinRegion.c() - 8,
                            this.priceCoinRegion.b() + 10,
                            this.priceCoinRegion.c() + 6);
                    // The icon is centred in the enlarged coin frame, then grown by the same 10 x
                    // 6 and moved back by 5 and 3, so it stays centred as well. Any width or
                    // height change here needs the matching offset.
                    spriteBatch.a(itemIcon,
                            itemBounds[i].x - 1
                                    + ((this.priceCoinRegion.b() + 10) / 2)
                                    - itemIcon.b() / 2 - 5,
                            itemBounds[i].y + itemBounds[i].height
                                    - this.priceCoinRegion.c() - 8
                                    + ((this.priceCoinRegion.c() + 6) / 2)
                                    - itemIcon.c() / 2 - 3,
                            itemIcon.b() + 10,
                            itemIcon.c() + 6);
                } else {
                    spriteBatch
                            .a(this.priceCoinRegion,
                                    4 + itemBounds[i].x,
                                    itemBounds[i].y
                                            + itemBounds[i].height
                                            - this.priceCoinRegion.c() - 5,
                                    this.priceCoinRegion.b(),
                                    this.priceCoinRegion.c());
                    spriteBatch.a(itemIcon, 4 + itemBounds[i].x
                            + this.priceCoinRegion.b() / 2 - itemIcon.b() / 2,
                            itemBounds[i].y + itemBounds[i].height
                                    - this.priceCoinRegion.c() - 5
                                    + (this.priceCoinRegion.c() / 2)
                                    - itemIcon.c() / 2,
                            itemIcon.b(),
                            itemIcon.c());
                }

                // Labels are centred horizontally on the slot and vertically on the frame drawn
                // from b + 5.
                switch (i) {
                    case 0:
                        spriteBatch.a(itemLabel0, itemBounds[0].x
                                        + ((itemBounds[0].width / 2) - (itemLabel0.b() / 2)),
                                5 + itemBounds[0].y + (slotFrameRegion.c() / 2)
                                        - itemLabel0.c() / 2,
                                itemLabel0.b(), itemLabel0.c());

                        // The x shift below is half the count passed to setCounterSize times
                        // digitWidth, which centres that many digit cells on the slot's middle.
                        // Slot 0's middle is 20 + 130 / 2 = 85. Changing a count means changing
                        // its factor (2, 2.5 or 3) to match.
                        DigitRenderer.setCounterSize(4, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 200,
                                itemBounds[0].x + itemBounds[0].width / 2 - 2 * DigitRenderer.digitWidth,
                                80 + itemBounds[0].y);
                        break;
                    case 1:
                        spriteBatch.a(itemLabel1, itemBounds[1].x
                                        + ((itemBounds[1].width / 2) - (itemLabel1.b() / 2)),
                                5 + itemBounds[1].y + (slotFrameRegion.c() / 2)
                                        - itemLabel1.c() / 2,
                                itemLabel1.b(), itemLabel1.c());
                        DigitRenderer.setCounterSize(4, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 550,
                                itemBounds[1].x + itemBounds[1].width / 2 - 2 * DigitRenderer.digitWidth, 80
                                        + itemBounds[1].y);
                        break;
                    case 2:
                        spriteBatch.a(itemLabel2, itemBounds[2].x
                                        + ((itemBounds[2].width / 2) - (itemLabel2.b() / 2)),
                                5 + itemBounds[2].y + (slotFrameRegion.c() / 2)
                                        - itemLabel2.c() / 2,
                                itemLabel2.b(), itemLabel2.c());
                        DigitRenderer.setCounterSize(5, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 1200,
                                itemBounds[2].x + itemBounds[2].width / 2 - 2.5f * DigitRenderer.digitWidth,
                                80 + itemBounds[2].y);
                        break;
                    case 3:
                        spriteBatch.a(itemLabel3,
                                itemBounds[3].x
                                        + ((itemBounds[3].width / 2) - (itemLabel3
                                        .b() / 2)),
                                5 + itemBounds[3].y + (slotFrameRegion.c() / 2)
                                        - itemLabel3.c() / 2,
                                itemLabel3.b(), itemLabel3.c());
                        DigitRenderer.setCounterSize(5, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 2500,
                                itemBounds[3].x + itemBounds[3].width / 2 - 2.5f * DigitRenderer.digitWidth,
                                80 + itemBounds[3].y);
                        break;
                    case 4:
                        spriteBatch.a(itemLabel4, itemBounds[4].x
                                        + ((itemBounds[4].width / 2) - (itemLabel4.b() / 2)),
                                5 + itemBounds[4].y + (slotFrameRegion.c() / 2)
                                        - itemLabel4.c() / 2,
                                itemLabel4.b(), itemLabel4.c());
                        DigitRenderer.setCounterSize(5, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 6500,
                                itemBounds[4].x + itemBounds[4].width / 2 - 2.5f * DigitRenderer.digitWidth,
                                80 + itemBounds[4].y);
                        break;
                    case 5:
                        spriteBatch.a(itemLabel5, itemBounds[5].x
                                        + ((itemBounds[5].width / 2) - (itemLabel5.b() / 2)),
                                5 + itemBounds[5].y + (slotFrameRegion.c() / 2)
                                        - itemLabel5.c() / 2,
                                itemLabel5.b(), itemLabel5.c());
                        DigitRenderer.setCounterSize(6, 110, 32);
                        DigitRenderer.drawCounter(spriteBatch, 13000,
                                itemBounds[5].x + itemBounds[5].width / 2 - 3.0f * DigitRenderer.digitWidth,
                                80 + itemBounds[5].y);
                        break;
                }

                spriteBatch.a(itemBadgeRegion, 40 + itemBounds[i].x,
                        5 + itemBounds[i].y, itemBadgeRegion.b(),
                        itemBadgeRegion.c());
            }
        }

        spriteBatch.b();

        // Fade the screen in over the first frames
        if (fadingIn) {
            if (fadeFrame < fadeFrames) {
                fadeFrame++;
                // fadeFactor falls linearly from 0.965 on frame 1 to 0.3 on frame 20. fadingIn is
                // only cleared on the render after that, so touches stay ignored for 21 frames.
                fadeFactor = 1 - ((fadeFrame * (1 - 0.3f)) / fadeFrames);

                gl = com.badlogic.gdx.h.f;
                // 3042 is GL_BLEND; the factors 1 and 771 are GL_ONE and GL_ONE_MINUS_SRC_ALPHA.
                gl.glEnable(3042);
                gl.glBlendFunc(1, 771);

                camera.a();

                fadeRenderer.a(camera.f);
                fadeRenderer.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
                fadeRenderer.a(fadeFactor);
                fadeRenderer.a();
                fadeRenderer.b();
            } else {
                fadingIn = false;
            }

            // fadeFrame equals 1 only on the first fade frame after open(), so message 5 is sent
            // once per opening.
            if (fadeFrame == 1)
                MonsterWarActivity.instance.handler.sendEmptyMessage(5);
        }
    }

    /**
     * Fills the background and the regions from the shop atlas, whose top bar is the one the
     * other shop and the level grid show. A missing asset saves progress and exits, as there.
     */
    public void loadAssets() {
        if (game.assets.b("data/shopscreen_background.jpg", com.badlogic.gdx.graphics.g.class)
                && game.assets.b("data/shopscreen.pack", b.class)) {
            backgroundTexture = game.assets.a("data/shopscreen_background.jpg", com.badlogic.gdx.graphics.g.class);
            backgroundTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
            atlas = game.assets.a("data/shopscreen.pack", b.class);
        } else {
            GameState.save();
            System.exit(0);
        }

        panelRegion = new k(atlas.a("panel"));
        headerRegion = new k(atlas.a("header"));
        footerRegion = new k(atlas.a("footer"));
        topBarRegion = new k(atlas.a("number"));
        goldIconRegion = new k(atlas.a("moneyback"));
        goldPanelRegion = new k(atlas.a("coin"));
        gemIconRegion = new k(atlas.a("gem"));
        priceCoinRegion = new k(atlas.a("pricecoin"));
        slotFrameRegion = new k(atlas.a("slotframe"));
        itemBadgeRegion = new k(atlas.a("badge"));
        closeButtonRegion = new k(atlas.a("back1"));
        backIconRegion = new k(atlas.a("add"));
        coinButtonRegion = new k(atlas.a("add"));
        itemIcon0 = new k(atlas.a("icon0"));
        itemIcon1 = new k(atlas.a("icon1"));
        itemIcon2 = new k(atlas.a("icon2"));
        itemIcon3 = new k(atlas.a("icon3"));
        itemIcon4 = new k(atlas.a("icon4"));
        itemIcon5 = new k(atlas.a("icon5"));
        itemLabel0 = new k(atlas.a("label0"));
        itemLabel1 = new k(atlas.a("label1"));
        itemLabel2 = new k(atlas.a("label2"));
        itemLabel3 = new k(atlas.a("label3"));
        itemLabel4 = new k(atlas.a("label4"));
        itemLabel5 = new k(atlas.a("label5"));
    }

    public void open(int stageId) {
        page = 0;

        buyPending = false;
        exitPending = false;

        // -1 matches no slot index from 0 to 5, so nothing is drawn enlarged until a press lands
        // on a slot.
        selectedItem = -1;

        this.stageId = stageId;

        // The buttons are created here, not in the constructor. Because render and the touch
        // handlers use closeButton, open() must run before the screen is first drawn or touched.
        closeButton = new MenuButton(7, 45, 40, 80, 58,
                this.closeButtonRegion, this);
        coinButton = new MenuButton(20, 450, 43, 61, 60,
                this.coinButtonRegion, this);
        coinButtonHighlight = new MenuButton(21,
                445, 43, 54, 54, this.coinButtonRegion, this);

        // Restarting the fade also blocks touches until it ends.
        fadingIn = true;
        fadeFrame = 0;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer) {
        boolean retval = false;

        camera.a(touchDownPoint.a(x, y, 0));
        // The selection is cleared before the fade and close-button checks, so a press that either
        // of them swallows leaves no slot highlighted.
        selectedItem = -1;

        if (fadingIn) {
            return retval;
        }

        // The close button is tested before the slots, so it takes the press even where it
        // overlaps a slot.
        if (closeButton.touchDown(touchDownPoint.a, touchDownPoint.b)) {
            return retval;
        }

        if (page == 0) {
            for (int i = 0; i < 6; i++) {
                if (itemBounds[i].contains(touchDownPoint.a, touchDownPoint.b)) {
                    selectedItem = i;
                    // A slot press only selects the slot and queues a click sound stamped with the
                    // current time. The purchase waits for the matching release in touchUp.
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/button.ogg",
                            System.currentTimeMillis()));
                    return retval;
                }
            }
        } else if (page == 1) {
            // Page 1 swallows every press without reaching BaseScreen.
            return retval;
        }

        retval = super.touchDown(x, y, pointer);
        return retval;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        boolean retval = false;
        camera.a(touchUpPoint.a(x, y, 0));

        // A release during the fade resets the gesture, so a press made then can never complete a
        // purchase.
        if (fadingIn) {
            this.buyPending = false;
            this.exitPending = false;
            selectedItem = -1;
            return retval;
        }

        if (closeButton.touchUp(touchUpPoint.a, touchUpPoint.b)) {
            this.buyPending = false;
            this.exitPending = false;
            selectedItem = -1;
            return retval;
        }

        if (page == 0) {
            for (int i = 0; i < 6; i++) {
                if (itemBounds[i].contains(touchUpPoint.a, touchUpPoint.b)) {
                    // Released on the item that was pressed: ask the activity to buy it
                    if (selectedItem == i) {
                        Log.d("RSM", "Buy Coin ==" + i);
                        // Slots 0 to 5 map to handler messages 10 to 15 in slot order.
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

                    // This stops at the first matching slot; since the slots do not overlap, no
                    // later slot could match anyway.
                    break;
                }
            }

            // Every release on page 0 ends the gesture: the flags and the selection reset whether
            // or not a purchase was sent, so a press dragged off its slot buys nothing.
            this.buyPending = false;
            this.exitPending = false;

            selectedItem = -1;

            return retval;
        } else if (page == 1) {
            return retval;
        }

        retval = super.touchUp(x, y, pointer, button);
        return retval;
    }

    @Override
    public void onBack() {
        // stageId is the value last given to open(). A value of 1 returns to screen 2; anything
        // else sends message 6 and goes to the main menu.
        if (stageId == 1) {
            game.setScreen(2);
        } else {
            MonsterWarActivity.instance.handler.sendEmptyMessage(6);
            game.showMainMenu();
        }
    }
}
