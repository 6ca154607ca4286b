package com.xs.monsterwar.level;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.levelscreen.MenuButton;
import com.xs.monsterwar.levelscreen.ShopScreen2;

/**
 * Shop panel for the five boost slots: a sliding strip of LevelTile entries, a buy or equip button
 * for the centred tile, and a 2x2 grid showing selectedIds entries 0..3. init must run before
 * update or draw, since both read selectedSlot and the buttons.
 */
public final class MonsterSelectPanel {
    private ShopScreen2 game;
    private float panelX = 0;
    private float panelY = 105;
    // top
    private float coinIconDx = 15;
    private float coinIconDy = 0;
    private float coinLabelX = 18;
    private float coinLabelY = 24;
    private float priceIconX = 360;
    private float priceIconY = 18;
    // center
    private float gaugeX = 297;
    private float gaugeY = 165;
    private float slotLabelX = 143;
    private float slotLabelY = 220;
    private float slotBadgeX = 138;
    private float slotBadgeY = 311;
    private float smallIconX = 134;
    private float smallIconY = 575;
    private float bigIconX = 290;
    private float bigIconY = 575;
    // button bottom
    private float buttonsX = 375;
    private float buttonsY = 118;
    private MenuButton equipButton;
    private MenuButton buyButton;
    // slots
    private LevelTile[] slots = new LevelTile[5];
    private LevelTile selectedSlot;
    // state
    private boolean purchaseFlash = false;
    private float purchaseFlashTime = 0;
    // animation
    private float scrollSpeed = 500;
    private float scrollCurrent = 0;
    private float scrollTarget = 0;
    private boolean scrollLeft = false;
    private float centerOffset;
    public float hintTimer = 0;
    /**
     * After the first pass, hintTimer loops between 0.5 and this value; see draw.
     */
    private float hintDuration = 1.1f;
    private boolean snapPending = false;
    // touch area
    private Rectangle touchArea = new Rectangle(0, 505, 480, 110);
    private float dragOffset = 0;
    private boolean scrolling = false;
    private boolean dragging = false;
    private boolean waiting = false;

    public MonsterSelectPanel(ShopScreen2 game) {
        this.game = game;
    }

    /**
     * Draws one equipped entry's icon and its stock count. An id of 0 means the entry is empty and
     * nothing is drawn. Ids 1..5 pick the texture and index slotCounts at id - 1.
     */
    private void drawSlotBadge(SpriteBatch batch, float x, float y, int ww, int hh,
                               int slotIndex) {
        TextureRegion icon = null;
        switch (GameState.selectedIds[slotIndex]) {
            case 1:
                icon = game.boomTextures[5];
                break;
            case 2:
                icon = game.wrenchTextures[5];
                break;
            case 3:
                icon = game.magicKeyTextures[5];
                break;
            case 4:
                icon = game.barrierTextures[5];
                break;
            case 5:
                icon = game.grenadeTextures[5];
                break;
        }
        // This range check keeps icon non-null, because any id outside 1..slots.length leaves icon
        // unset by the switch.
        if (GameState.selectedIds[slotIndex] > 0
                && GameState.selectedIds[slotIndex] < slots.length + 1) {
            batch.draw(icon, x, y, ww, hh);
            DigitRenderer.setTexture(game.numberSmall);
            // The layout width is the digit count plus one; for example, a count of 12 gives 3.
            DigitRenderer.setCounterSize(
                    String.valueOf(GameState.unitCounts[GameState.selectedIds[slotIndex] - 1]).length() + 1,
                    40, 30);
            DigitRenderer.drawValue(batch,
                    GameState.unitCounts[GameState.selectedIds[slotIndex] - 1],
                    ww + x - 40, hh + y - 15);
            DigitRenderer.end();
        }
    }

    public final void init() {
        // action button
        equipButton = new MenuButton(24, panelX + buttonsX,
                panelY + buttonsY, 162, 65, game.lockIcon, game);
        buyButton = new MenuButton(9, panelX + buttonsX, panelY + buttonsY,
                162, 65, game.buyButton, game);
        // slots
        slots[0] = new LevelTile(game, 1, 3, game.boomTextures);
        slots[1] = new LevelTile(game, 2, 5, game.wrenchTextures);
        slots[2] = new LevelTile(game, 3, 3, game.magicKeyTextures);
        slots[3] = new LevelTile(game, 4, 5, game.barrierTextures);
        slots[4] = new LevelTile(game, 5, 8, game.grenadeTextures);
        for (int i = 0; i < slots.length; i++) {
            slots[i].isCleared = GameState.itemNew[slots[i].level - 1];
        }
        // If several tiles report isCurrent, the last one wins. If none does, selectedSlot keeps
        // its previous value.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isCurrent) {
                selectedSlot = slots[i];
            }
        }
        // mark the equipped items
        for (int i = 0; i < GameState.selectedIds.length; i++) {
            if (GameState.selectedIds[i] != 0) {
                slots[GameState.selectedIds[i] - 1].isLocked = true;
            }
        }
        hintTimer = 0;
    }

    public final void update(float x, float y) {
        // A drag has moved the strip in onTouchDown, so start an animated snap that brings the
        // focused tile's centre to x = 240.
        if (snapPending) {
            // Signed distance from the focused tile's centre to x 240. For example, posX 300 with
            // badgeWidth 120 gives 360 - 240 = 120, so the strip moves left by 120.
            centerOffset = (slots[GameState.focusedSlot - 1].posX + slots[GameState.focusedSlot - 1].badgeWidth
                    / 2) - 240;
            if (centerOffset > 0) {
                scrollLeft = true;
            } else {
                scrollLeft = false;
            }
            scrollCurrent = scrollSpeed;
            // draw multiplies scrollCurrent by 0.98 each frame until it reaches this target, so
            // the total shift is exactly |centerOffset|. With an offset of 120 the target is 380,
            // and motion stops when the shift reaches 120.
            scrollTarget = scrollSpeed - Math.abs(centerOffset);
            for (int i = 0; i < slots.length; i++) {
                // baseX freezes the start positions; draw offsets from these, not from the moving
                // posX.
                slots[i].baseX = slots[i].posX;
            }
            scrolling = true;
            snapPending = false;
            dragOffset = 0;
        }
        if (selectedSlot.isCleared) {
            equipButton.reset();
        } else {
            if (buyButton.isPressedAt(x, y)) {
                if (!selectedSlot.isCleared) {
                    // Money is deducted only when it covers the cost. Otherwise nothing is bought
                    // and game.opening is set, which also hides the tap hints in draw.
                    int xx = ShopScreen2.getMoney()
                            - selectedSlot.costs;
                    if (xx >= 0) {
                        ShopScreen2.setMoney(xx);
                        GameState.unitCounts[selectedSlot.level - 1]++;
                        purchaseFlash = true;
                    } else {
                        Log.i("coinnum", "coin is unenough!..............");
                        game.opening = true;
                    }
                }
                // Any buy press, successful or not, clears the buy hint and restarts the hint
                // timer.
                GameState.pendingFlags[ShopScreen2.TAB_TWO] = false;
                hintTimer = 0;
            }
            buyButton.reset();
        }
        for (int i = 0; i < slots.length; i++) {
            // Only the focused tile reacts to its labels.
            if (i == GameState.focusedSlot - 1) {
                if (slots[i].isLocked) {
                    // labelTop on an equipped tile unequips it by clearing the first matching
                    // selectedIds entry to 0.
                    if (slots[i].labelTop.isPressedAt(x, y)) {
                        slots[i].isLocked = false;
                        int found = -1;
                        for (int idx = 0; idx < GameState.selectedIds.length; idx++) {
                            if (GameState.selectedIds[idx] == slots[i].level) {
                                found = idx;
                                break;
                            }
                        }
                        if (found >= 0) {
                            GameState.selectedIds[found] = 0;
                        }
                    }
                } else if (slots[i].labelBottom.isPressedAt(x, y)) {
                    slots[i].isLocked = true;
                    int empty = -1;
                    for (int idx = 0; idx < GameState.selectedIds.length; idx++) {
                        if (GameState.selectedIds[idx] == 0) {
                            empty = idx;
                            break;
                        }
                    }
                    if (empty >= 0) {
                        GameState.selectedIds[empty] = slots[i].level;
                    } else {
                        slots[GameState.selectedIds[0] - 1].isLocked = false;
                        GameState.selectedIds[0] = slots[i].level;
                    }
                    GameState.pendingFlags[ShopScreen2.TAB_THREE] = false;
                    hintTimer = 0;
                }
                // Both labels are reset regardless of which one was shown.
                slots[i].labelTop.reset();
                slots[i].labelBottom.reset();
            }
        }
    }

    /**
     * Moves every tile by the drag distance from its startX, which onTouchUp records, and requests
     * a snap that runs on the next update. Touches outside touchArea are ignored.
     */
    public final void onTouchDown(float scrollX, Vector3 touch) {
        if (touchArea.contains(touch.x, touch.y)) {
            scrolling = false;
            dragging = false;
            snapPending = true;
            dragOffset = scrollX - touch.x;
            for (int i = 0; i < slots.length; i++) {
                // Positions are taken from startX, not posX, so repeated calls during one drag do
                // not add up.
                slots[i].posX = slots[i].startX + dragOffset;
                slots[i].update();
                if (slots[i].isCurrent) {
                    selectedSlot = slots[i];
                }
            }
        }
    }

    public final void draw(SpriteBatch batch, float elapsed) {
        // The decay is per frame, not per elapsed time, so the snap takes longer at lower frame
        // rates.
        if (scrolling) {
            // The step that would pass scrollTarget is clamped to it, so the animation ends on the
            // exact offset.
            if (0.98f * scrollCurrent <= scrollTarget) {
                scrollCurrent = scrollTarget;
                scrolling = false;
            } else {
                scrollCurrent = 0.98f * scrollCurrent;
            }
            float increaseX = scrollSpeed - scrollCurrent;
            for (int i = 0; i < slots.length; i++) {
                if (scrollLeft) {
                    slots[i].posX = slots[i].baseX - increaseX;
                } else {
                    slots[i].posX = slots[i].baseX + increaseX;
                }
                slots[i].update();
                // Whichever tile passes through column 2 becomes the selection.
                if (slots[i].column == 2) {
                    selectedSlot = slots[i];
                }
            }
        }
        // draw equip or buy button
        if (selectedSlot.isCleared) {
            equipButton.draw(batch);
        } else {
            buyButton.draw(batch);
        }
        // draw title bar
        TextureRegion s = game.boostsBack;
        batch.draw(s, coinLabelX + panelX, coinLabelY + panelY, s.getRegionWidth(),
                s.getRegionHeight());
        s = game.boostsIcon;
        batch.draw(s, coinIconDx + panelX, coinIconDy + panelY, s.getRegionWidth(),
                s.getRegionHeight());

        // draw selector
        s = game.leftArrow;
        batch.draw(s, smallIconX, smallIconY, s.getRegionWidth(), s.getRegionHeight());
        s = game.rightArrow;
        batch.draw(s, bigIconX, bigIconY, s.getRegionWidth(), s.getRegionHeight());
        int iw = game.geIcon.getRegionWidth();
        int ih = game.geIcon.getRegionHeight();
        // draw equipped slot backgrounds
        s = game.geIcon;
        batch.draw(s, gaugeX + panelX, gaugeY + panelY, iw, ih);
        s = game.geIcon;
        batch.draw(s, gaugeX + 85 + panelX, gaugeY + panelY, iw, ih);
        s = game.geIcon;
        batch.draw(s, gaugeX + panelX, gaugeY + 83 + panelY, iw, ih);
        s = game.geIcon;
        batch.draw(s, gaugeX + 85 + panelX, gaugeY + 83 + panelY, iw, ih);
        // draw current icons
        drawSlotBadge(batch, gaugeX + panelX, gaugeY + panelY, iw, ih, 0);
        drawSlotBadge(batch, gaugeX + 85 + panelX, gaugeY + panelY, iw, ih, 1);
        drawSlotBadge(batch, gaugeX + panelX, gaugeY + 83 + panelY, iw, ih, 2);
        drawSlotBadge(batch, gaugeX + 85 + panelX, gaugeY + 83 + panelY, iw, ih, 3);

        // draw frame
        s = selectedSlot.frame;
        batch.draw(s, coinLabelX + 11 + panelX, coinLabelY + 11 + panelY,
                s.getRegionWidth(), s.getRegionHeight());
        // draw price icon
        s = game.coin;
        batch.draw(s, panelX + priceIconX, panelY + priceIconY, game.coin.getRegionWidth(),
                game.coin.getRegionHeight());
        DigitRenderer.setTexture(game.numberBig);
        // draw price label
        DigitRenderer.fitToBox(selectedSlot.costs, 60, 30);
        DigitRenderer.drawValue(batch, selectedSlot.costs, panelX + priceIconX + 30,
                panelY + priceIconY + 30);
        DigitRenderer.end();
        // draw name small icon
        s = selectedSlot.playIcon;
        batch.draw(s, panelX + slotLabelX - s.getRegionWidth() / 2, panelY + slotLabelY
                - s.getRegionHeight() / 2, s.getRegionWidth(), s.getRegionHeight());
        // draw number badge
        s = selectedSlot.badge;
        batch.draw(s, panelX + slotBadgeX - s.getRegionWidth() / 2, panelY + slotBadgeY
                - s.getRegionHeight() / 2, s.getRegionWidth(), s.getRegionHeight());
        // draw level tiles
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isCurrent) {
                // Purchase feedback: for 0.15 s after a buy, the centred tile is drawn 5 px larger
                // on each side.
                if (purchaseFlash) {
                    purchaseFlashTime += elapsed;
                    if (purchaseFlashTime < 0.15f) {
                        batch.draw(slots[i].lockIcon, slots[i].posX - 5,
                                slots[i].posY - 5, slots[i].badgeWidth + 10,
                                slots[i].badgeHeight + 10);
                    } else {
                        purchaseFlash = false;
                        purchaseFlashTime = 0;
                        batch.draw(slots[i].lockIcon, slots[i].posX,
                                slots[i].posY, slots[i].badgeWidth,
                                slots[i].badgeHeight);
                    }
                } else {
                    batch.draw(slots[i].lockIcon, slots[i].posX,
                            slots[i].posY, slots[i].badgeWidth,
                            slots[i].badgeHeight);
                }
            } else {
                batch.draw(slots[i].unlockedIcon, slots[i].posX,
                        slots[i].posY, slots[i].frameWidth,
                        slots[i].frameHeight);
            }
            // Cleared tiles show the locked icon instead of the stock count and labels.
            if (slots[i].isCleared) {
                batch.draw(game.lockedIcon, slots[i].targetX
                        - game.lockedIcon.getRegionWidth() / 2, slots[i].targetY,
                        game.lockedIcon.getRegionWidth(), game.lockedIcon.getRegionHeight());
            } else {
                DigitRenderer.setTexture(game.numberBig);

                DigitRenderer.setCounterSize(String.valueOf(GameState.unitCounts[slots[i].level - 1]).length()+1,40,32);

                DigitRenderer.drawValue(batch, GameState.unitCounts[slots[i].level - 1],
                        slots[i].posX + slots[i].frameWidth - 40,
                        slots[i].posY + slots[i].frameHeight - 10);

                DigitRenderer.end();
                // labelTop is shown while equipped and labelBottom otherwise, matching what update
                // and onTouchUp test.
                if (slots[i].isCurrent) {
                    if (slots[i].isLocked) {
                        slots[i].labelTop.draw(batch);
                    } else {
                        slots[i].labelBottom.draw(batch);
                    }
                }
            }
        }
        // draw tap hint
        if (game.fadeIn || game.opened || game.opening || game.closing) {
            return;
        }
        if ((GameState.pendingFlags[ShopScreen2.TAB_NONE])) {
            // The timer runs from 0 to hintDuration once, then wraps to 0.5. The slide-in (0..0.5)
            // therefore plays once, and the hold and tap phase (0.5..1.1) repeats.
            if (hintTimer + elapsed <= hintDuration) {
                hintTimer += elapsed;
            } else {
                hintTimer = 0.5f;
            }
            if (hintTimer <= 0.5f) {
                TextureRegion icon = game.tapHint3;
                // Slides from x 240 to 90 over 0.5 s; for example, hintTimer 0.25 gives 165.
                batch.draw(icon, 240 - (150)
                                * (hintTimer / 0.5f), 670, icon.getRegionWidth(),
                        icon.getRegionHeight());
            } else if (hintTimer <= 0.8f) {
                TextureRegion icon = game.tapHint3;
                batch.draw(icon, 240 - 150, 670, icon.getRegionWidth(),
                        icon.getRegionHeight());
            } else if (hintTimer <= hintDuration) {
                TextureRegion icon = game.tapHint4;
                batch.draw(icon, 240 - 150, 670, icon.getRegionWidth(),
                        icon.getRegionHeight());
            }
        } else if (GameState.pendingFlags[ShopScreen2.TAB_TWO]) {
            // The buy hint shows only when the focused tile is not cleared and GameState.money
            // covers the selected cost.
            if (!slots[GameState.focusedSlot - 1].isCleared
                    && GameState.money >= selectedSlot.costs) {
                if (hintTimer + elapsed <= hintDuration) {
                    hintTimer += elapsed;
                } else {
                    hintTimer = 0.5f;
                }
                if (hintTimer <= 0.5f) {
                    TextureRegion icon = game.tapHint3;
                    // Slides up from y 90 to 210 over 0.5 s.
                    batch.draw(icon, 370, 90 + (120)
                                    * (hintTimer / 0.5f), icon.getRegionWidth(),
                            icon.getRegionHeight());
                } else if (hintTimer <= 0.8f) {
                    TextureRegion icon = game.tapHint3;
                    batch.draw(icon, 370, 90 + 120, icon.getRegionWidth(),
                            icon.getRegionHeight());
                } else {
                    TextureRegion icon = game.tapHint4;
                    batch.draw(icon, 370, 90 + 120, icon.getRegionWidth(),
                            icon.getRegionHeight());
                }
            }
        } else if (GameState.pendingFlags[ShopScreen2.TAB_THREE]) {
            // The equip hint shows only for a focused tile that is neither cleared nor equipped.
            if (!slots[GameState.focusedSlot - 1].isCleared &&
                    !slots[GameState.focusedSlot - 1].isLocked) {
                if (hintTimer + elapsed <= hintDuration) {
                    hintTimer += elapsed;
                } else {
                    hintTimer = 0.5f;
                }
                if (hintTimer <= 0.5f) {
                    TextureRegion icon = game.tapHint3;
                    // Slides from x 350 to 230 over 0.5 s.
                    batch.draw(icon, 350 - (120)
                                    * (hintTimer / 0.5f), 455, icon.getRegionWidth(),
                            icon.getRegionHeight());
                } else if (hintTimer <= 0.8f) {
                    TextureRegion icon = game.tapHint3;
                    batch.draw(icon, 230, 455, icon.getRegionWidth(),
                            icon.getRegionHeight());
                } else {
                    TextureRegion icon = game.tapHint4;
                    batch.draw(icon, 230, 455, icon.getRegionWidth(),
                            icon.getRegionHeight());
                }
            }
        }
    }

    /**
     * Passes the touch to the button and labels currently shown, and plays the shop click when a
     * label accepts it.
     */
    public final void onTouchUp(float x, float y) {
        if (selectedSlot.isCleared) {
            equipButton.touchDown(x, y);
        } else {
            buyButton.touchDown(x, y);
        }
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].isCleared && slots[i].isCurrent) {
                if (slots[i].isLocked) {
                    if (slots[i].labelTop.touchDown(x, y)) {
                        SoundPlayer.soundQueue.addLast(new SoundEvent(
                                "music/button_shop.ogg",
                                System.currentTimeMillis()));
                    }
                } else {
                    if (slots[i].labelBottom.touchDown(x, y)) {
                        SoundPlayer.soundQueue.addLast(new SoundEvent(
                                "music/button_shop.ogg",
                                System.currentTimeMillis()));
                    }
                }
            }
            // Records the resting position as the base for the next drag in onTouchDown.
            slots[i].startX = slots[i].posX;
        }
    }

    private int pickedId = 0;

    /**
     * A tap on a tile other than the focused one starts the same snap as update, centring that
     * tile. This uses frameWidth where update uses badgeWidth.
     */
    public final void selectSlotAt(float x, float y) {
        for (int aw = 0; aw < slots.length; aw++) {
            if (slots[aw].bounds.contains(x, y)) {
                pickedId = slots[aw].level;
                if (pickedId != GameState.focusedSlot) {
                    dragging = false;
                    scrolling = true;
                    // pickedId is a level, used here as index pickedId - 1.
                    centerOffset = (slots[pickedId - 1].posX + slots[pickedId - 1].frameWidth / 2) - 240;
                    if (centerOffset > 0) {
                        scrollLeft = true;
                    } else {
                        scrollLeft = false;
                    }
                    scrollCurrent = scrollSpeed;
                    scrollTarget = scrollSpeed - Math.abs(centerOffset);
                    for (int i = 0; i < slots.length; i++) {
                        slots[i].baseX = slots[i].posX;
                    }
                }
                break;
            }
        }
    }
}
