package com.xs.monsterwar.level;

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
 * Carousel of five cards with an upgrade button. The card in the middle column is currentTile. Its
 * minX (level), minY (slot count), maxX (progress) and maxY (progress step) drive the star row,
 * the price and the buy button. From level 4 on, the button and price are hidden and the card
 * shows maxText.
 */
public final class LevelSelector {
    private float originX;
    private float originY;
    private float yIconX;
    private float yIconY;
    private float xIconX;
    private float xIconY;
    private float lockX;
    private float lockY;
    private float tileLabelX;
    private float tileLabelY;
    private float badgeX;
    private float badgeY;
    private float coinX;
    private float coinY;
    private float gemX;
    private float gemY;
    private float buttonOffsetX;
    private float buttonOffsetY;
    private float coinIconX;
    private float coinIconY;
    private float starRowX;
    private float starRowY;
    private float starSpacing;
    private Rectangle dragArea;
    private float dragOffset;

    private ShopScreen2 game;

    private CarouselCard currentTile;
    private CarouselCard[] tiles;
    private int[] slotCounts;
    private int[] slotSteps;
    private int[] priceLevel1;
    private int[] priceLevel2;
    private int[] priceLevel3;
    private int[] priceLevel4;
    private int[] priceLevel5;

    private MenuButton buyButton;
    private boolean snapPending;
    private boolean flashing;
    private float flashTimer;
    private int selectedLevel;
    private boolean scrolling;
    private float scrollDelta;
    private float scrollBase;
    private float scrollCurrent;
    private float scrollTarget;
    private boolean scrollLeft;
    public float buttonTimer;
    private float animLength;

    public LevelSelector(ShopScreen2 game){
        float selectorX = 10.0f;
        this.originX = selectorX;
        float selectorY = 72.0f;
        this.originY = selectorY;
        this.yIconX = 14.0f;
        this.yIconY = 7.0f;
        this.xIconX = 7.0f;
        this.xIconY = 33.0f;
        this.lockX = 357.0f;
        this.lockY = 30.0f;
        this.tileLabelX = 128.0f;
        this.tileLabelY = 211.0f;
        this.badgeX = 126.0f;
        this.badgeY = 321.0f;
        this.coinX = 134.0f;
        this.coinY = 502.0f;
        this.gemX = 290.0f;
        this.gemY = 502.0f;
        this.buttonOffsetX = 358.0f;
        this.buttonOffsetY = 135.0f;
        this.coinIconX = 4.0f;
        this.coinIconY = 378.0f;
        this.starRowX = 110.0f;
        this.starRowY = 378.0f;
        this.starSpacing = 10.0f;
        this.tiles = new CarouselCard[5];
        // Slot count and per-upgrade progress step for each card, indexed by slotIndex - 1. The
        // fifth card has 8 slots filled 2 at a time.
        this.slotCounts = new int[]{4, 5, 4, 5, 8};
        this.slotSteps = new int[]{1, 1, 1, 1, 2};
        // These are read at minX - 1 while minX is 1 to 3, so each array needs exactly three
        // entries. Example: the first card charges 25 at level 1, 50 at level 2 and 150 at level
        // 3.
        this.priceLevel1 = new int[]{25, 50, 150};
        this.priceLevel2 = new int[]{40, 80, 240};
        this.priceLevel3 = new int[]{60, 120, 360};
        this.priceLevel4 = new int[]{80, 160, 480};
        this.priceLevel5 = new int[]{100, 200, 600};
        this.snapPending = false;
        float dragX = 0.0f;
        float dragY = 490.0f;
        float dragWidth = 480.0f;
        float dragHeight = 140.0f;
        // Drags only move the cards inside this strip. Its 480 width is why 240 is used as the
        // centre when snapping.
        this.dragArea = new Rectangle(dragX, dragY, dragWidth, dragHeight);
        this.dragOffset = 0.0f;
        this.flashing = false;
        this.flashTimer = 0.0f;
        this.selectedLevel = 0;
        this.scrolling = false;
        this.scrollDelta = 0.0f;
        // Snap easing decays scrollCurrent from this value by 2% per frame down to scrollBase
        // minus the distance, so movement starts fast and slows.
        this.scrollBase = 500.0f;
        this.scrollCurrent = 0.0f;
        this.scrollTarget = 0.0f;
        this.scrollLeft = false;
        this.buttonTimer = 0.0f;
        this.animLength = 1.1f;
        this.game = game;
    }

    /**
     * Must run after the game's textures exist. One card must report isCurrent here, otherwise
     * currentTile stays null and both render and onTap dereference it.
     */
    public void initTiles(){
        this.buyButton = new MenuButton(10, this.originX + this.buttonOffsetX, this.originY + this.buttonOffsetY, 164.0f, 69.0f, game.levelUpIcon, game);
        this.tiles[0] = new CarouselCard(game, 1, this.priceLevel1, game.crossbowTextures);
        this.tiles[1] = new CarouselCard(game, 2, this.priceLevel2, game.cannonTextures);
        this.tiles[2] = new CarouselCard(game, 3, this.priceLevel3, game.frostCannonTextures);
        this.tiles[3] = new CarouselCard(game, 4, this.priceLevel4, game.poisonCannonTextures);
        this.tiles[4] = new CarouselCard(game, 5, this.priceLevel5, game.repeaterCannonTextures);
        // 找出当前选中的卡片
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i].isCurrent){
                currentTile = tiles[i];
            }
        }
        for (int j = 0; j < tiles.length; j++) {
            // 获得当前卡片的编号， - 1就是下标
            int mapId = tiles[j].slotIndex - 1;
            CarouselCard card = tiles[j];
            card.minX = GameState.towerLevels[mapId];
            card.minY = this.slotCounts[mapId];
            card.maxX = GameState.tileProgress[mapId];
            card.maxY = this.slotSteps[mapId];
        }
        this.buttonTimer = 0.0f;
    }

    public void onTap(float worldX, float worldY) {
        // A drag just ended, so the current level's card is eased back to x 240. Start positions
        // are saved in speed, and render moves each card from there by the eased offset.
        if (this.snapPending) {
            this.scrollDelta = this.tiles[GameState.currentSlot - 1].cardX + (this.tiles[GameState.currentSlot - 1].selectedWidth / 2) - 240.0f;
            this.scrollLeft = this.scrollDelta > 0.0f;
            this.scrollCurrent = this.scrollBase;
            this.scrollTarget = this.scrollBase - Math.abs(this.scrollDelta);
            for (int i = 0; i < this.tiles.length; ++i) {
                this.tiles[i].speed = this.tiles[i].cardX;
            }
            this.scrolling = true;
        }
        this.snapPending = false;
        this.dragOffset = 0.0f;
        // Taps outside the button, or on a card at level 4 or above, only release the button.
        if (this.currentTile.minX > 3 || !this.buyButton.isPressedAt(worldX, worldY)) {
            this.buyButton.reset();
            return;
        }
        if (this.currentTile.minX < 4) {
            // A negative n means the price is not affordable. Money stays unchanged and
            // game.opening is raised instead.
            int n = GameState.money - this.currentTile.ids[this.currentTile.minX - 1];
            if (n >= 0) {
                GameState.money = n;
                ++this.currentTile.minX;
                GameState.towerLevels[this.currentTile.slotIndex - 1] = this.currentTile.minX;
                CarouselCard carouselCard = this.currentTile;
                // Progress grows by the card's step, for example +2 per level on the fifth card.
                carouselCard.maxX += this.currentTile.maxY;
                GameState.tileProgress[this.currentTile.slotIndex - 1] = this.currentTile.maxX;
                this.flashing = true;
            } else {
                // opening开启
                this.game.opening = true;
            }
        }
        // The buy hint is cleared after the first press, whether or not the purchase succeeded.
        GameState.pendingFlags[ShopScreen2.TAB_ONE] = false;
        this.buttonTimer = 0.0f;
        this.buyButton.reset();
    }
    /**
     * Cards follow the finger from lastX, the positions stored on the last touch-up, so each drag
     * continues from where the previous one ended. A running snap is cancelled, and snapPending
     * makes the next tap re-centre.
     */
    public void onDragStart(float touchX, Vector3 touchPoint) {
        if (this.dragArea.contains(touchPoint.x, touchPoint.y)) {
            this.scrolling = false;
            this.snapPending = true;
            this.dragOffset = touchX - touchPoint.x;
            for (int i = 0; i < this.tiles.length; ++i) {
                this.tiles[i].cardX = this.tiles[i].lastX + this.dragOffset;
                this.tiles[i].update();
                if (!this.tiles[i].isCurrent) continue;
                this.currentTile = this.tiles[i];
            }
        }
    }

    public void render(SpriteBatch batch, float delta) {
        // scrollCurrent shrinks by 2% per frame until it would pass scrollTarget, then lands on
        // it. Example: a distance of 160 gives a target of 340, reached on frame 20 (500 × 0.98^20
        // ≈ 334). The first frame moves 10 units.
        if (this.scrolling) {
            if (this.scrollCurrent * 0.98f <= this.scrollTarget) {
                this.scrollCurrent = this.scrollTarget;
                this.scrolling = false;
            } else {
                this.scrollCurrent *= 0.98f;
            }
            float offset = this.scrollBase - this.scrollCurrent;
            for (int i = 0; i < this.tiles.length; ++i) {
                if (this.scrollLeft) {
                    this.tiles[i].cardX = this.tiles[i].speed - offset;
                } else {
                    this.tiles[i].cardX = this.tiles[i].speed + offset;
                }
                this.tiles[i].update();
                // Column 2 is the middle slot, and the card reaching it becomes currentTile.
                if (this.tiles[i].column != 2) continue;
                this.currentTile = this.tiles[i];
            }
        }
        if (this.currentTile.minX <= 3) {
            this.buyButton.draw(batch);
            TextureRegion textureRegion = this.game.boostsBackCopy;
            batch.draw(textureRegion, this.originX + this.xIconX, this.originY + this.xIconY, textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
            TextureRegion textureRegion2 = this.game.nextLevelIcon;
            batch.draw(textureRegion2, this.originX + this.yIconX, this.originY + this.yIconY, textureRegion2.getRegionWidth(), textureRegion2.getRegionHeight());
        }
        TextureRegion textureRegion3 = this.game.leftArrow;
        batch.draw(textureRegion3, this.coinX, this.originY + this.coinY, textureRegion3.getRegionWidth(), textureRegion3.getRegionHeight());
        TextureRegion textureRegion4 = this.game.rightArrow;
        batch.draw(textureRegion4, this.gemX, this.originY + this.gemY, textureRegion4.getRegionWidth(), textureRegion4.getRegionHeight());
        TextureRegion textureRegion5 = this.game.attackIcon;
        batch.draw(textureRegion5, this.originX + this.coinIconX, this.originY + this.coinIconY, textureRegion5.getRegionWidth(), textureRegion5.getRegionHeight());
        // Draws minY empty slot icons and overlays the filled icon on the first maxX of them. Each
        // step is starSpacing plus the icon width.
        for (int i = 0; i < this.currentTile.minY; ++i) {
            TextureRegion slotIcon = this.game.n2Icon;
            batch.draw(slotIcon, this.originX + this.starRowX + (float)i * (this.starSpacing + this.game.n2Icon.getRegionWidth()), this.originY + this.starRowY, this.game.n2Icon.getRegionWidth(), this.game.n2Icon.getRegionHeight());
            if (i >= this.currentTile.maxX) continue;
            TextureRegion textureRegion1 = this.game.n1Icon;
            batch.draw(textureRegion1, this.originX + this.starRowX + (float)i * (this.starSpacing + this.game.n1Icon.getRegionWidth()), this.originY + this.starRowY, this.game.n1Icon.getRegionWidth(), this.game.n1Icon.getRegionHeight());
        }
        if (this.currentTile.minX <= 3) {
            batch.draw(this.currentTile.idleSkin, this.originX + this.xIconX + 11.0f, this.originY + this.xIconY + 26.0f - this.currentTile.idleSkin.getRegionHeight() / 2, this.currentTile.idleSkin.getRegionWidth(), this.currentTile.idleSkin.getRegionHeight());
            TextureRegion coinRegion = this.game.coin;
            batch.draw(coinRegion, this.originX + this.lockX, this.originY + this.lockY, this.game.coin.getRegionWidth(), this.game.coin.getRegionHeight());
            DigitRenderer.setTexture(this.game.numberBig);
            // This is the same value onTap subtracts from money.
            DigitRenderer.fitToBox(this.currentTile.ids[this.currentTile.minX - 1], 60, 30);
            DigitRenderer.drawValue(batch, this.currentTile.ids[this.currentTile.minX - 1], this.originX + this.lockX + 25.0f, this.originY + this.lockY + 30.0f);
            // DigitRenderer is used through static calls, so it is reset after each use before the
            // next caller sets it up.
            DigitRenderer.end();
        }
        batch.draw(this.currentTile.hoverSkin, this.originX + this.tileLabelX - this.currentTile.hoverSkin.getRegionWidth() / 2, this.originY + this.tileLabelY - this.currentTile.hoverSkin.getRegionHeight() / 2, this.currentTile.hoverSkin.getRegionWidth(), this.currentTile.hoverSkin.getRegionHeight());
        batch.draw(this.currentTile.pressedSkin, this.originX + this.badgeX - this.currentTile.pressedSkin.getRegionWidth() / 2, this.originY + this.badgeY - this.currentTile.pressedSkin.getRegionHeight() / 2, this.currentTile.pressedSkin.getRegionWidth(), this.currentTile.pressedSkin.getRegionHeight());
        for (int i = 0; i < this.tiles.length; ++i) {
            if (this.tiles[i].isCurrent) {
                if (!this.flashing) {
                    batch.draw(this.tiles[i].selectedSkin, this.tiles[i].cardX, this.tiles[i].cardY, this.tiles[i].selectedWidth, this.tiles[i].selectedHeight);
                } else {
                    // After a purchase the current card is drawn 5 pixels larger on every side for
                    // 0.15 s, then flashing clears.
                    this.flashTimer += delta;
                    if (this.flashTimer < 0.15f) {
                        batch.draw(this.tiles[i].selectedSkin, this.tiles[i].cardX - 5.0f, this.tiles[i].cardY - 5.0f, this.tiles[i].selectedWidth + 10.0f, this.tiles[i].selectedHeight + 10.0f);
                    } else {
                        this.flashing = false;
                        this.flashTimer = 0.0f;
                        batch.draw(this.tiles[i].selectedSkin, this.tiles[i].cardX, this.tiles[i].cardY, this.tiles[i].selectedWidth, this.tiles[i].selectedHeight);
                    }
                }
            } else {
                batch.draw(this.tiles[i].lockedSkin, this.tiles[i].cardX, this.tiles[i].cardY, this.tiles[i].idleWidth, this.tiles[i].idleHeight);
            }
            // Cards below level 4 show their level number; others show maxText.
            if (this.tiles[i].minX < 4) {
                batch.draw(this.game.levelText, this.tiles[i].cardX + (float)this.tiles[i].idleWidth - (float)DigitRenderer.fittedWidth - this.game.levelText.getRegionWidth(), this.tiles[i].cardY + (float)this.tiles[i].idleHeight - this.game.levelText.getRegionHeight(), this.game.levelText.getRegionWidth(), this.game.levelText.getRegionHeight());
                DigitRenderer.setTexture(this.game.numberText, 12);
                DigitRenderer.fitToBox(this.tiles[i].minX, 30, 32);
                DigitRenderer.drawValue(batch, this.tiles[i].minX, this.tiles[i].cardX + (float)this.tiles[i].idleWidth - (float)DigitRenderer.fittedWidth, this.tiles[i].cardY + (float)this.tiles[i].idleHeight - (float)DigitRenderer.fittedHeight);
                DigitRenderer.end();
                continue;
            }
            batch.draw(this.game.maxText, this.tiles[i].cardX + (float)this.tiles[i].idleWidth - this.game.maxText.getRegionWidth(), this.tiles[i].cardY + (float)this.tiles[i].idleHeight - this.game.maxText.getRegionHeight(), this.game.maxText.getRegionWidth(), this.game.maxText.getRegionHeight());
        }
        //////////////////////////////手指

        if (this.game.fadeIn || this.game.opening || this.game.closing || this.game.opened) {
            // No hand hint is drawn while switching, opening, closing or a popup is shown.
            return;
        }
        if (GameState.pendingFlags[ShopScreen2.TAB_NONE]) {
            // buttonTimer runs to animLength (1.1 s) and then restarts at 0.5. The 0.5 s slide
            // plays once, then the hold (to 0.8) and press (to 1.1) frames loop. Example: at 0.25
            // s the hint is at x 150, halfway from 210 to 90.
            this.buttonTimer = this.buttonTimer + delta <= this.animLength ? (this.buttonTimer += delta) : 0.5f;
            if (this.buttonTimer <= 0.5f) {
                batch.draw(this.game.tapHint3, 210.0f - 120.0f * (this.buttonTimer / 0.5f), 670.0f, this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else if (this.buttonTimer <= 0.8f) {
                batch.draw(this.game.tapHint3, 90.0f, 670.0f, this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else if (this.buttonTimer <= this.animLength) {
                batch.draw(this.game.tapHint4, 90.0f, 670.0f, this.game.tapHint4.getRegionWidth(), this.game.tapHint4.getRegionHeight());
            }
        } else if (GameState.pendingFlags[ShopScreen2.TAB_ONE] && this.currentTile.minX <= 3 && GameState.money >= this.currentTile.ids[this.currentTile.minX - 1]) {
            this.buttonTimer = this.buttonTimer + delta <= this.animLength ? (this.buttonTimer += delta) : 0.5f;
            // 下手动画
            if (this.buttonTimer <= 0.5f) {
                batch.draw(this.game.tapHint3, 350.0f, 320.0f - 120.0f * (this.buttonTimer / 0.5f), this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else if (this.buttonTimer <= 0.8f) {
                batch.draw(this.game.tapHint3, 350.0f, 200.0f, this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else {
                batch.draw(this.game.tapHint4, 350.0f, 200.0f, this.game.tapHint4.getRegionWidth(), this.game.tapHint4.getRegionHeight());
            }
        }
    }

    /**
     * Plays the shop button sound when the button accepts the touch. Releasing inside the drag
     * strip stores each cardX in lastX as the baseline for the next drag.
     */
    public void onTouchUp(float worldX, float worldY) {
        if (this.currentTile.minX <= 3 && this.buyButton.touchDown(worldX, worldY)) {
            SoundPlayer.soundQueue.addLast(new SoundEvent("music/button_shop.ogg", System.currentTimeMillis()));
        }
        if (this.dragArea.contains(worldX, worldY)) {
            for (int i = 0; i < this.tiles.length; ++i) {
                this.tiles[i].lastX = this.tiles[i].cardX;
            }
        }
    }

    /**
     * Hit-tests card bounds, and the first matching card ends the loop. For a card other than
     * GameState.currentSlot this starts the scroll that brings it to the centre.
     */
    public void selectTile(float x, float y) {
        for (int i = 0; i < this.tiles.length; ++i) {
            if (!this.tiles[i].bounds.contains(x, y)) continue;
            this.selectedLevel = this.tiles[i].slotIndex;
            if (this.selectedLevel != GameState.currentSlot) {
                this.scrolling = true;
                this.scrollDelta = this.tiles[this.selectedLevel - 1].cardX + (float)(this.tiles[this.selectedLevel - 1].idleWidth / 2) - 240.0f;
                this.scrollLeft = this.scrollDelta > 0.0f;
                this.scrollCurrent = this.scrollBase;
                this.scrollTarget = this.scrollBase - Math.abs(this.scrollDelta);
                for (int j = 0; j < this.tiles.length; ++j) {
                    this.tiles[j].speed = this.tiles[j].cardX;
                }
            }
            return;
        }
    }
}
