/*
 * Runs the boost shop page: it slides a strip of five tiles, buys stock for the centred tile, and
 * equips or unequips tiles into GameState.selectedIds. onTouchDown records each tile's startX and
 * passes the touch to the buttons, onDrag moves the strip from those startX values, and onTouchUp
 * or selectSlotAt sets up a snap that draw then animates frame by frame. State is shared through
 * GameState: focusedSlot picks the tile whose buttons react, unitCounts holds stock per id, and
 * pendingFlags switch the tap hints on.
 */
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
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

/**
 * Shop panel for the five boost slots: a sliding strip of LevelTile entries, a buy or locked button
 * for the centred tile, and a 2x2 grid showing selectedIds entries 0..3. init must run before
 * onTouchUp or draw, since both read selectedSlot and the buttons.
 */
public final class MonsterSelectPanel {
    private LoadoutShopScreen game;
    /**
     * Added to most panel positions. The arrows, the tiles and the hints use absolute coordinates.
     */
    private float panelX = 0;
    private float panelY = 105;
    // top
    private float titleX = 15;
    private float titleY = 0;
    private float namePlateX = 18;
    private float namePlateY = 24;
    private float priceIconX = 360;
    private float priceIconY = 18;
    // center
    private float gridX = 297;
    private float gridY = 165;
    private float pictureX = 143;
    private float pictureY = 220;
    private float infoX = 138;
    private float infoY = 311;
    private float leftArrowX = 134;
    private float leftArrowY = 575;
    private float rightArrowX = 290;
    private float rightArrowY = 575;
    // button bottom
    private float buttonsX = 375;
    private float buttonsY = 118;
    private MenuButton lockedButton;
    private MenuButton buyButton;
    // slots
    private LevelTile[] slots = new LevelTile[5];
    /**
     * The tile whose name, price, picture and info are drawn. init, onDrag and draw each reassign
     * it.
     */
    private LevelTile selectedSlot;
    // state
    private boolean purchaseFlash = false;
    private float purchaseFlashTime = 0;
    // animation
    private float scrollBase = 500;
    private float scrollCurrent = 0;
    private float scrollTarget = 0;
    private boolean scrollLeft = false;
    private float centerOffset;
    /**
     * Hint cycle: 0 to 0.5 s slides, 0.5 to 0.8 s holds tapHint3, and 0.8 to 1.1 s shows tapHint4.
     * After that the timer resets to 0.5, so only a reset to 0 replays the slide.
     */
    public float hintTimer = 0;
    private float hintDuration = 1.1f;
    /**
     * Set by onDrag and consumed by the next onTouchUp.
     */
    private boolean snapPending = false;
    // touch area
    private Rectangle touchArea = new Rectangle(0, 505, 480, 110);
    private float dragOffset = 0;
    private boolean scrolling = false;
    private boolean dragging = false;
    private boolean waiting = false;

    public MonsterSelectPanel(LoadoutShopScreen game) {
        this.game = game;
    }

    /**
     * Draws one equipped entry's icon and its stock count. An id of 0 means the entry is empty and
     * nothing is drawn. Ids 1..5 pick the texture and index unitCounts at id - 1.
     */
    private void drawSlotBadge(SpriteBatch batch, float x, float y, int width, int height,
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
        // The range check keeps the null icon of an unknown id away from batch.draw.
        if (GameState.selectedIds[slotIndex] > 0
                && GameState.selectedIds[slotIndex] < slots.length + 1) {
            batch.draw(icon, x, y, width, height);
            DigitRenderer.setTexture(game.numberSmall);
            // The counter size is the digit count plus one, so a count of 12 passes 3.
            DigitRenderer.setCounterSize(
                    String.valueOf(GameState.unitCounts[GameState.selectedIds[slotIndex] - 1]).length() + 1,
                    40, 30);
            // The count is anchored 40 from the cell's right edge and 15 from its far y edge.
            DigitRenderer.drawValue(batch,
                    GameState.unitCounts[GameState.selectedIds[slotIndex] - 1],
                    width + x - 40, height + y - 15);
            DigitRenderer.end();
        }
    }

    /**
     * Builds the buttons and the five tiles, then copies lock, current and equip state from
     * GameState. It must run before the other methods.
     */
    public final void init() {
        // action button
        lockedButton = new MenuButton(24, panelX + buttonsX,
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
            // GameState.itemNew is indexed by id - 1, the same order as slots.
            slots[i].isLocked = GameState.itemNew[slots[i].id - 1];
        }
        // If more than one tile reports isCurrent, the last one wins.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isCurrent) {
                selectedSlot = slots[i];
            }
        }
        // mark the equipped items
        for (int i = 0; i < GameState.selectedIds.length; i++) {
            if (GameState.selectedIds[i] != 0) {
                slots[GameState.selectedIds[i] - 1].isEquipped = true;
            }
        }
        // Restarting at 0 lets the next hint play its slide phase.
        hintTimer = 0;
    }

    public final void onTouchUp(float x, float y) {
        // A drag has moved the strip in onDrag, so start an animated snap that brings the
        // focused tile's centre to x = 240.
        if (snapPending) {
            // Signed distance from the focused tile's centre to x 240. For example, posX 300 with
            // selectedCardWidth 120 gives 360 - 240 = 120, so the strip moves left by 120.
            centerOffset = (slots[GameState.focusedSlot - 1].posX + slots[GameState.focusedSlot - 1].selectedCardWidth
                    / 2) - 240;
            if (centerOffset > 0) {
                scrollLeft = true;
            } else {
                scrollLeft = false;
            }
            // For example, an offset of -70 gives scrollTarget 430 and scrollLeft false, so draw
            // slides every tile 70 px right.
            scrollCurrent = scrollBase;
            scrollTarget = scrollBase - Math.abs(centerOffset);
            // Snapshots each position so draw offsets from a fixed origin rather than adding up
            // per frame.
            for (int i = 0; i < slots.length; i++) {
                slots[i].baseX = slots[i].posX;
            }
            scrolling = true;
            snapPending = false;
            dragOffset = 0;
        }
        // A locked tile can't be bought, so the touch only releases the locked button.
        if (selectedSlot.isLocked) {
            lockedButton.reset();
        } else {
            if (buyButton.isPressedAt(x, y)) {
                if (!selectedSlot.isLocked) {
                    // The purchase subtracts the tile's costs. A negative result leaves the money
                    // unchanged and sets game.opening instead of buying.
                    int moneyLeft = LoadoutShopScreen.getMoney()
                            - selectedSlot.costs;
                    if (moneyLeft >= 0) {
                        LoadoutShopScreen.setMoney(moneyLeft);
                        // Each purchase adds one unit of stock for this id.
                        GameState.unitCounts[selectedSlot.id - 1]++;
                        purchaseFlash = true;
                    } else {
                        Log.i("coinnum", "coin is unenough!..............");
                        game.opening = true;
                    }
                }
                // The buy hint is cleared after any tap on the buy button, even one that failed
                // for lack of money.
                GameState.pendingFlags[LoadoutShopScreen.HINT_BUY] = false;
                hintTimer = 0;
            }
            buyButton.reset();
        }
        for (int i = 0; i < slots.length; i++) {
            // Only the focused tile reacts to its buttons.
            if (i == GameState.focusedSlot - 1) {
                if (slots[i].isEquipped) {
                    // unequipButton on an equipped tile unequips it by clearing the first matching
                    // selectedIds entry to 0.
                    if (slots[i].unequipButton.isPressedAt(x, y)) {
                        slots[i].isEquipped = false;
                        int found = -1;
                        for (int idx = 0; idx < GameState.selectedIds.length; idx++) {
                            if (GameState.selectedIds[idx] == slots[i].id) {
                                found = idx;
                                break;
                            }
                        }
                        if (found >= 0) {
                            GameState.selectedIds[found] = 0;
                        }
                    }
                } else if (slots[i].equipButton.isPressedAt(x, y)) {
                    slots[i].isEquipped = true;
                    // Equipping fills the first zero entry. When all entries are full, entry 0 is
                    // evicted and its tile unflagged. For example, {2,3,4,5} plus tile 1 gives
                    // {1,3,4,5} with tile 2 unequipped.
                    int empty = -1;
                    for (int idx = 0; idx < GameState.selectedIds.length; idx++) {
                        if (GameState.selectedIds[idx] == 0) {
                            empty = idx;
                            break;
                        }
                    }
                    if (empty >= 0) {
                        GameState.selectedIds[empty] = slots[i].id;
                    } else {
                        slots[GameState.selectedIds[0] - 1].isEquipped = false;
                        GameState.selectedIds[0] = slots[i].id;
                    }
                    // Any equip, whether or not it evicts, clears the equip hint and restarts the
                    // hint timer.
                    GameState.pendingFlags[LoadoutShopScreen.HINT_EQUIP] = false;
                    hintTimer = 0;
                }
                // Both buttons are reset regardless of which one was shown.
                slots[i].unequipButton.reset();
                slots[i].equipButton.reset();
            }
        }
    }

    /**
     * Moves every tile by the drag distance from its startX, which onTouchDown records, and requests
     * a snap that runs on the next onTouchUp. Touches outside touchArea are ignored.
     */
    public final void onDrag(float dragX, Vector3 pressPoint) {
        if (touchArea.contains(pressPoint.x, pressPoint.y)) {
            // Stops a running snap so the finger controls the strip directly.
            scrolling = false;
            dragging = false;
            snapPending = true;
            // For example, a press at x 200 dragged to 260 gives +60, so every tile sits 60 px
            // right of its startX.
            dragOffset = dragX - pressPoint.x;
            for (int i = 0; i < slots.length; i++) {
                slots[i].posX = slots[i].startX + dragOffset;
                // After update, isCurrent is read so selectedSlot follows the tile now marked
                // current.
                slots[i].update();
                if (slots[i].isCurrent) {
                    selectedSlot = slots[i];
                }
            }
        }
    }

    public final void draw(SpriteBatch batch, float elapsed) {
        if (scrolling) {
            // Clamps to the target on the frame whose next step would pass it. A 120 px snap takes
            // about 14 frames, since 500 * 0.98^14 is just under 380.
            if (0.98f * scrollCurrent <= scrollTarget) {
                scrollCurrent = scrollTarget;
                scrolling = false;
            } else {
                scrollCurrent = 0.98f * scrollCurrent;
            }
            float increaseX = scrollBase - scrollCurrent;
            for (int i = 0; i < slots.length; i++) {
                if (scrollLeft) {
                    slots[i].posX = slots[i].baseX - increaseX;
                } else {
                    slots[i].posX = slots[i].baseX + increaseX;
                }
                slots[i].update();
                // The tile that ends up in column 2 becomes selectedSlot while the strip moves.
                if (slots[i].column == 2) {
                    selectedSlot = slots[i];
                }
            }
        }
        // draw equip or buy button
        if (selectedSlot.isLocked) {
            lockedButton.draw(batch);
        } else {
            buyButton.draw(batch);
        }
        // draw title bar
        TextureRegion s = game.boostsBack;
        batch.draw(s, namePlateX + panelX, namePlateY + panelY, s.getRegionWidth(),
                s.getRegionHeight());
        s = game.boostsIcon;
        batch.draw(s, titleX + panelX, titleY + panelY, s.getRegionWidth(),
                s.getRegionHeight());

        // draw selector
        s = game.leftArrow;
        batch.draw(s, leftArrowX, leftArrowY, s.getRegionWidth(), s.getRegionHeight());
        s = game.rightArrow;
        batch.draw(s, rightArrowX, rightArrowY, s.getRegionWidth(), s.getRegionHeight());
        int cellWidth = game.geIcon.getRegionWidth();
        int cellHeight = game.geIcon.getRegionHeight();
        // draw equipped slot backgrounds
        s = game.geIcon;
        // Four background cells for selectedIds entries 0 to 3, 85 px apart in x and 83 in y.
        batch.draw(s, gridX + panelX, gridY + panelY, cellWidth, cellHeight);
        s = game.geIcon;
        batch.draw(s, gridX + 85 + panelX, gridY + panelY, cellWidth, cellHeight);
        s = game.geIcon;
        batch.draw(s, gridX + panelX, gridY + 83 + panelY, cellWidth, cellHeight);
        s = game.geIcon;
        batch.draw(s, gridX + 85 + panelX, gridY + 83 + panelY, cellWidth, cellHeight);
        // draw current icons
        drawSlotBadge(batch, gridX + panelX, gridY + panelY, cellWidth, cellHeight, 0);
        drawSlotBadge(batch, gridX + 85 + panelX, gridY + panelY, cellWidth, cellHeight, 1);
        drawSlotBadge(batch, gridX + panelX, gridY + 83 + panelY, cellWidth, cellHeight, 2);
        drawSlotBadge(batch, gridX + 85 + panelX, gridY + 83 + panelY, cellWidth, cellHeight, 3);

        // draw name
        s = selectedSlot.nameIcon;
        batch.draw(s, namePlateX + 11 + panelX, namePlateY + 11 + panelY,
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
        // draw picture
        s = selectedSlot.pictureIcon;
        // The picture and the info are centred on their anchor points rather than placed by their
        // corners.
        batch.draw(s, panelX + pictureX - s.getRegionWidth() / 2, panelY + pictureY
                - s.getRegionHeight() / 2, s.getRegionWidth(), s.getRegionHeight());
        // draw info
        s = selectedSlot.infoIcon;
        batch.draw(s, panelX + infoX - s.getRegionWidth() / 2, panelY + infoY
                - s.getRegionHeight() / 2, s.getRegionWidth(), s.getRegionHeight());
        // draw level tiles
        for (int i = 0; i < slots.length; i++) {
            // The current tile uses the selected skin. Other tiles use the plain card skin at
            // cardWidth and cardHeight.
            if (slots[i].isCurrent) {
                if (purchaseFlash) {
                    purchaseFlashTime += elapsed;
                    if (purchaseFlashTime < 0.15f) {
                        batch.draw(slots[i].selectedCardIcon, slots[i].posX - 5,
                                slots[i].posY - 5, slots[i].selectedCardWidth + 10,
                                slots[i].selectedCardHeight + 10);
                    } else {
                        purchaseFlash = false;
                        purchaseFlashTime = 0;
                        batch.draw(slots[i].selectedCardIcon, slots[i].posX,
                                slots[i].posY, slots[i].selectedCardWidth,
                                slots[i].selectedCardHeight);
                    }
                } else {
                    batch.draw(slots[i].selectedCardIcon, slots[i].posX,
                            slots[i].posY, slots[i].selectedCardWidth,
                            slots[i].selectedCardHeight);
                }
            } else {
                batch.draw(slots[i].cardIcon, slots[i].posX,
                        slots[i].posY, slots[i].cardWidth,
                        slots[i].cardHeight);
            }
            // Locked tiles show the locked icon instead of the stock count and buttons.
            if (slots[i].isLocked) {
                batch.draw(game.lockedIcon, slots[i].lockedIconX
                        - game.lockedIcon.getRegionWidth() / 2, slots[i].lockedIconY,
                        game.lockedIcon.getRegionWidth(), game.lockedIcon.getRegionHeight());
            } else {
                DigitRenderer.setTexture(game.numberBig);

                // The stock number is sized to its digit count plus one and drawn near the tile's
                // corner, as in drawSlotBadge.
                DigitRenderer.setCounterSize(String.valueOf(GameState.unitCounts[slots[i].id - 1]).length()+1,40,32);

                DigitRenderer.drawValue(batch, GameState.unitCounts[slots[i].id - 1],
                        slots[i].posX + slots[i].cardWidth - 40,
                        slots[i].posY + slots[i].cardHeight - 10);

                DigitRenderer.end();
                // unequipButton is shown while equipped and equipButton otherwise, matching what
                // onTouchUp and onTouchDown test.
                if (slots[i].isCurrent) {
                    if (slots[i].isEquipped) {
                        slots[i].unequipButton.draw(batch);
                    } else {
                        slots[i].equipButton.draw(batch);
                    }
                }
            }
        }
        // draw tap hint
        if (game.fadeIn || game.opened || game.opening || game.closing) {
            return;
        }
        // At most one hint shows per frame: the tab hint comes first, then buy, then equip.
        if ((GameState.pendingFlags[LoadoutShopScreen.HINT_SWITCH_TAB])) {
            if (hintTimer + elapsed <= hintDuration) {
                hintTimer += elapsed;
            } else {
                hintTimer = 0.5f;
            }
            if (hintTimer <= 0.5f) {
                TextureRegion icon = game.tapHint3;
                // Slides from x 240 to 90 over 0.5 s. For example, hintTimer 0.25 places it at 240
                // - 75 = 165.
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
        } else if (GameState.pendingFlags[LoadoutShopScreen.HINT_BUY]) {
            // The buy hint shows only when the focused tile is not locked and GameState.money
            // covers the selected cost.
            if (!slots[GameState.focusedSlot - 1].isLocked
                    && GameState.money >= selectedSlot.costs) {
                if (hintTimer + elapsed <= hintDuration) {
                    hintTimer += elapsed;
                } else {
                    hintTimer = 0.5f;
                }
                if (hintTimer <= 0.5f) {
                    TextureRegion icon = game.tapHint3;
                    // Rises from y 90 to 210 over the slide phase, toward the buy button.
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
        } else if (GameState.pendingFlags[LoadoutShopScreen.HINT_EQUIP]) {
            // The equip hint shows only for a focused tile that is neither locked nor equipped.
            if (!slots[GameState.focusedSlot - 1].isLocked &&
                    !slots[GameState.focusedSlot - 1].isEquipped) {
                if (hintTimer + elapsed <= hintDuration) {
                    hintTimer += elapsed;
                } else {
                    hintTimer = 0.5f;
                }
                if (hintTimer <= 0.5f) {
                    TextureRegion icon = game.tapHint3;
                    // Slides from x 350 to 230 over the slide phase.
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
     * Passes the touch to the buttons currently shown, and plays the shop click when an (un)equip
     * button accepts it.
     */
    public final void onTouchDown(float x, float y) {
        // Only the button that draw shows for selectedSlot receives the press.
        if (selectedSlot.isLocked) {
            lockedButton.touchDown(x, y);
        } else {
            buyButton.touchDown(x, y);
        }
        for (int i = 0; i < slots.length; i++) {
            // Equip buttons react only on the current tile, and only when it is unlocked, as in
            // draw.
            if (!slots[i].isLocked && slots[i].isCurrent) {
                if (slots[i].isEquipped) {
                    if (slots[i].unequipButton.touchDown(x, y)) {
                        // The click sound is queued with the current time for SoundPlayer to
                        // consume.
                        SoundPlayer.soundQueue.addLast(new SoundEvent(
                                "music/button_shop.ogg",
                                System.currentTimeMillis()));
                    }
                } else {
                    if (slots[i].equipButton.touchDown(x, y)) {
                        SoundPlayer.soundQueue.addLast(new SoundEvent(
                                "music/button_shop.ogg",
                                System.currentTimeMillis()));
                    }
                }
            }
            // Records the resting position as the base for the next drag in onDrag.
            slots[i].startX = slots[i].posX;
        }
    }

    /**
     * The id of the tile last tapped by selectSlotAt.
     */
    private int pickedId = 0;

    /**
     * A tap on a tile other than the focused one starts the same snap as onTouchUp, centring that
     * tile. This uses cardWidth where onTouchUp uses selectedCardWidth.
     */
    public final void selectSlotAt(float x, float y) {
        for (int index = 0; index < slots.length; index++) {
            // The first tile whose bounds contain the tap is used, and the loop stops there.
            if (slots[index].bounds.contains(x, y)) {
                pickedId = slots[index].id;
                // A tap on the already focused tile starts no snap.
                if (pickedId != GameState.focusedSlot) {
                    dragging = false;
                    // The animation starts at once without snapPending, so draw begins the snap on
                    // the next frame.
                    scrolling = true;
                    // pickedId is a tile id, used here as index pickedId - 1.
                    centerOffset = (slots[pickedId - 1].posX + slots[pickedId - 1].cardWidth / 2) - 240;
                    if (centerOffset > 0) {
                        scrollLeft = true;
                    } else {
                        scrollLeft = false;
                    }
                    scrollCurrent = scrollBase;
                    // The same target rule as onTouchUp: the strip moves by the absolute offset
                    // from x 240.
                    scrollTarget = scrollBase - Math.abs(centerOffset);
                    for (int i = 0; i < slots.length; i++) {
                        slots[i].baseX = slots[i].posX;
                    }
                }
                break;
            }
        }
    }
}
