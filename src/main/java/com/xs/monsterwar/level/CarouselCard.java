/*
 * Places one of five cards on a strip of 160-pixel columns that wraps around, and keeps the card's
 * column, touch bounds and current flag in step with its x position. The constructor picks the
 * starting column from GameState.currentSlot so that slot lands in column 2. update runs after
 * cardX changes: it wraps cardX over an 800-pixel cycle, recomputes the column and writes
 * GameState.currentSlot when the card reaches column 2.
 */
package com.xs.monsterwar.level;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.levelscreen.BaseScreen;

public final class CarouselCard {
    private BaseScreen owner;
    int slotIndex;
    int[] prices;
    TextureRegion nameSkin;
    TextureRegion infoSkin;
    TextureRegion pictureSkin;
    TextureRegion cardSkin;
    TextureRegion selectedSkin;
    boolean isCurrent = false;
    int column;
    int idleWidth;
    int idleHeight;
    int selectedWidth;
    int selectedHeight;
    float cardX;
    float cardY;
    float lastX;
    int level;
    int progress;
    int pipCount;
    int progressStep;
    float baseX;
    private boolean snapping = false;
    private boolean animating = false;
    private float restX = 125;
    private float restY = 152.5f;
    Rectangle bounds = new Rectangle();

    CarouselCard(BaseScreen owner, int slotIndex, int[] prices, TextureRegion[] skins) {
        this.owner = owner;
        this.slotIndex = slotIndex;
        this.prices = prices;
        this.nameSkin = skins[0];
        this.infoSkin = skins[1];
        this.pictureSkin = skins[2];
        this.cardSkin = skins[3];
        this.selectedSkin = skins[4];
        this.idleWidth = cardSkin.getRegionWidth();
        this.idleHeight = cardSkin.getRegionHeight();
        this.selectedWidth = selectedSkin.getRegionWidth();
        this.selectedHeight = selectedSkin.getRegionHeight();
        int slotId = GameState.currentSlot;
        // Rotates the slots so that currentSlot sits in column 2. For example, currentSlot 4 gives
        // slotIndex 4 the column (4 - 4 + 7) % 5 = 2, and slotIndex 1 the column 4.
        if (slotId - 1 > 2) {
            column = (this.slotIndex - slotId + 2 + 5) % 5;
        } else if (slotId - 1 == 2) {
            column = this.slotIndex - 1;
        } else if (slotId - 1 < 2) {
            column = (this.slotIndex + 2 - slotId) % 5;
        }
        // the current card uses the selected skin size
        if (this.slotIndex == slotId) {
            // Centres the card in its column. Column 2 gives 240 minus half the width, so a
            // 120-wide card starts at x 180.
            this.cardX = column * 160 - 160 + 80
                    - selectedWidth / 2;
            this.cardY = 560 - selectedHeight / 2;
            this.isCurrent = true;
        } else {
            this.cardX = column * 160 - 160 + 80
                    - idleWidth / 2;
            this.cardY = 560 - idleHeight / 2;
        }
        this.lastX = cardX;
        bounds.set(column * 160 - 160, 490.0f, 160.0f,
                140.0f);
    }

    public final void update() {
        // Five columns of 160 make an 800-pixel cycle. A card whose right edge reaches 640 moves
        // back by 800, and a card at or left of -160 moves forward by 800.
        if (cardX + idleWidth >= 640.0f) {
            cardX = cardX + -160.0f - 640.0f;
        } else if (cardX <= -160.0f) {
            cardX = 800.0f + cardX;
        }

        if ((cardX + idleWidth / 2) < -160.0f) {
            column = 4;
        } else if ((cardX + idleWidth / 2) > 640.0f) {
            column = 0;
        } else {
            // The column comes from the card centre: a centre of 240 gives (240 + 160) / 160 =
            // 2.5, truncated to 2.
            column = (int) ((cardX + idleWidth / 2 + 160.0f) / 160.0f);
        }

        if (column == 2) {
            GameState.currentSlot = slotIndex;
            isCurrent = true;
        } else {
            isCurrent = false;
        }
        bounds.set(column * 160 - 160, 490.0f, 160.0f,
                140.0f);
    }


}
