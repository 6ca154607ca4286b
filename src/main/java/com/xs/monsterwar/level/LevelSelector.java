/*
 * Runs the shop's upgrade carousel of five cards, a buy button for the middle card, and a finger
 * hint that shows the player what to tap. initTiles must run first, because it builds the button
 * and cards and picks currentTile. onTouchDown stores each card's x in lastX, onDrag moves the
 * cards from that baseline, and onTouchUp either starts a snap that eases a card back to the
 * centre or, on a release over the buy button, charges GameState.money and raises the card's level
 * and progress. Each render call advances the snap and draws the panel. GameState is shared state:
 * towerLevels, tileProgress, money, currentSlot, focusedSlot and pendingFlags are read or written
 * here.
 */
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
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

/**
 * Carousel of five cards with an upgrade button. The card in the middle column is currentTile. Its
 * level, pipCount (slot count), progress and progressStep (progress step) drive the pip row,
 * the price and the buy button. From level 4 on, the button and price are hidden and the card
 * shows maxText.
 */
public final class LevelSelector {
    /**
     * Panel origin that most offsets below are added to. The two arrows add only originY and use
     * their own x values directly.
     */
    private float originX;
    private float originY;
    private float nextLevelX;
    private float nextLevelY;
    private float namePlateX;
    private float namePlateY;
    private float priceIconX;
    private float priceIconY;
    private float infoX;
    private float infoY;
    private float pictureX;
    private float pictureY;
    private float leftArrowX;
    private float leftArrowY;
    private float rightArrowX;
    private float rightArrowY;
    private float buttonOffsetX;
    private float buttonOffsetY;
    private float attackIconX;
    private float attackIconY;
    private float pipRowX;
    private float pipRowY;
    private float pipSpacing;
    /**
     * Drags only count when the press point lies inside this strip. Touch-down uses the same strip
     * to save the lastX baselines.
     */
    private Rectangle dragArea;
    private float dragOffset;

    private LoadoutShopScreen game;

    private CarouselCard currentTile;
    private CarouselCard[] tiles;
    /**
     * Both arrays are indexed by slotIndex - 1. slotCounts gives each card's pip count and
     * slotSteps the progress added per purchase.
     */
    private int[] slotCounts;
    private int[] slotSteps;
    private int[] crossbowPrices;
    private int[] cannonPrices;
    private int[] frostCannonPrices;
    private int[] poisonCannonPrices;
    private int[] repeaterCannonPrices;

    private MenuButton buyButton;
    private boolean snapPending;
    private boolean flashing;
    private float flashTimer;
    private int selectedSlot;
    private boolean scrolling;
    /**
     * Snap state: scrollDelta is how far the target card's centre sits from x 240. scrollCurrent
     * decays from scrollBase toward scrollTarget = scrollBase - |scrollDelta|, and the cards move
     * by scrollBase - scrollCurrent. Example: a delta of 160 gives a target of 340. The first
     * frame moves the cards 10, and the snap ends on about the 20th frame.
     */
    private float scrollDelta;
    private float scrollBase;
    private float scrollCurrent;
    private float scrollTarget;
    private boolean scrollLeft;
    /**
     * Public so other code can restart the hint animation. It is reset here after initTiles and
     * after each purchase attempt.
     */
    public float hintTimer;
    private float hintDuration;

    public LevelSelector(LoadoutShopScreen game){
        this.originX = 10.0f;
        this.originY = 72.0f;
        this.nextLevelX = 14.0f;
        this.nextLevelY = 7.0f;
        this.namePlateX = 7.0f;
        this.namePlateY = 33.0f;
        this.priceIconX = 357.0f;
        this.priceIconY = 30.0f;
        this.infoX = 128.0f;
        this.infoY = 211.0f;
        this.pictureX = 126.0f;
        this.pictureY = 321.0f;
        this.leftArrowX = 134.0f;
        this.leftArrowY = 502.0f;
        this.rightArrowX = 290.0f;
        this.rightArrowY = 502.0f;
        this.buttonOffsetX = 358.0f;
        this.buttonOffsetY = 135.0f;
        this.attackIconX = 4.0f;
        this.attackIconY = 378.0f;
        this.pipRowX = 110.0f;
        this.pipRowY = 378.0f;
        this.pipSpacing = 10.0f;
        this.tiles = new CarouselCard[5];
        // Example: the last card shows 8 pips and gains 2 filled pips per upgrade, while the
        // others gain 1.
        this.slotCounts = new int[]{4, 5, 4, 5, 8};
        this.slotSteps = new int[]{1, 1, 1, 1, 2};
        // These are read at level - 1 while level is 1 to 3, so each array needs exactly three
        // entries. Example: the first card charges 25 at level 1, 50 at level 2 and 150 at level
        // 3.
        this.crossbowPrices = new int[]{25, 50, 150};
        this.cannonPrices = new int[]{40, 80, 240};
        this.frostCannonPrices = new int[]{60, 120, 360};
        this.poisonCannonPrices = new int[]{80, 160, 480};
        this.repeaterCannonPrices = new int[]{100, 200, 600};
        this.snapPending = false;
        float dragX = 0.0f;
        float dragY = 490.0f;
        float dragWidth = 480.0f;
        float dragHeight = 140.0f;
        // Rectangle takes x, y, width, height, so the strip spans x 0 to 480 and y 490 to 630.
        this.dragArea = new Rectangle(dragX, dragY, dragWidth, dragHeight);
        this.dragOffset = 0.0f;
        this.flashing = false;
        this.flashTimer = 0.0f;
        this.selectedSlot = 0;
        this.scrolling = false;
        this.scrollDelta = 0.0f;
        // Starting value of the decay. A larger base gives more frames before the target is
        // reached.
        this.scrollBase = 500.0f;
        this.scrollCurrent = 0.0f;
        this.scrollTarget = 0.0f;
        this.scrollLeft = false;
        this.hintTimer = 0.0f;
        this.hintDuration = 1.1f;
        this.game = game;
    }

    /**
     * Must run after the game's textures exist. One card must report isCurrent here, otherwise
     * currentTile stays null and both render and onTouchUp dereference it.
     */
    public void initTiles(){
        // The buy button sits at (368, 207) with a 164 by 69 box. onTouchDown and onTouchUp test
        // presses against it.
        this.buyButton = new MenuButton(10, this.originX + this.buttonOffsetX, this.originY + this.buttonOffsetY, 164.0f, 69.0f, game.levelUpIcon, game);
        // The second argument is the slot index, 1 to 5, matching the array position plus one.
        // selectTile and onTouchUp index tiles by slot - 1 and rely on this.
        this.tiles[0] = new CarouselCard(game, 1, this.crossbowPrices, game.crossbowTextures);
        this.tiles[1] = new CarouselCard(game, 2, this.cannonPrices, game.cannonTextures);
        this.tiles[2] = new CarouselCard(game, 3, this.frostCannonPrices, game.frostCannonTextures);
        this.tiles[3] = new CarouselCard(game, 4, this.poisonCannonPrices, game.poisonCannonTextures);
        this.tiles[4] = new CarouselCard(game, 5, this.repeaterCannonPrices, game.repeaterCannonTextures);
        // 找出当前选中的卡片
        for (int i = 0; i < tiles.length; i++) {
            // If several cards report isCurrent, the last one in the array wins.
            if (tiles[i].isCurrent){
                currentTile = tiles[i];
            }
        }
        for (int j = 0; j < tiles.length; j++) {
            // 获得当前卡片的编号， - 1就是下标
            int index = tiles[j].slotIndex - 1;
            CarouselCard card = tiles[j];
            // Level and progress come from GameState, so purchases from earlier visits, which
            // onTouchUp writes back, reappear here.
            card.level = GameState.towerLevels[index];
            card.pipCount = this.slotCounts[index];
            card.progress = GameState.tileProgress[index];
            card.progressStep = this.slotSteps[index];
        }
        this.hintTimer = 0.0f;
    }

    public void onTouchUp(float worldX, float worldY) {
        // A drag just ended, so the current level's card is eased back to x 240. Start positions
        // are saved in baseX, and render moves each card from there by the eased offset.
        if (this.snapPending) {
            // The centre is measured with selectedWidth because the card at currentSlot is drawn
            // enlarged. Example: cardX 150 and selectedWidth 200 give a centre of 250 and a delta
            // of 10, so the cards move left by 10.
            this.scrollDelta = this.tiles[GameState.currentSlot - 1].cardX + (this.tiles[GameState.currentSlot - 1].selectedWidth / 2) - 240.0f;
            this.scrollLeft = this.scrollDelta > 0.0f;
            this.scrollCurrent = this.scrollBase;
            this.scrollTarget = this.scrollBase - Math.abs(this.scrollDelta);
            for (int i = 0; i < this.tiles.length; ++i) {
                this.tiles[i].baseX = this.tiles[i].cardX;
            }
            this.scrolling = true;
        }
        this.snapPending = false;
        this.dragOffset = 0.0f;
        // Cards above level 3 have no price entry, so a release on a maxed card, or one outside
        // the button, only resets the button.
        if (this.currentTile.level > 3 || !this.buyButton.isPressedAt(worldX, worldY)) {
            this.buyButton.reset();
            return;
        }
        if (this.currentTile.level < 4) {
            // A negative moneyLeft means the price is not affordable. Money stays unchanged and
            // game.opening is raised instead.
            int moneyLeft = GameState.money - this.currentTile.prices[this.currentTile.level - 1];
            if (moneyLeft >= 0) {
                GameState.money = moneyLeft;
                ++this.currentTile.level;
                // Writing back to GameState keeps the new level and progress for the next
                // initTiles.
                GameState.towerLevels[this.currentTile.slotIndex - 1] = this.currentTile.level;
                this.currentTile.progress += this.currentTile.progressStep;
                GameState.tileProgress[this.currentTile.slotIndex - 1] = this.currentTile.progress;
                // Makes render draw the selected card 5 px larger on each side for 0.15 s.
                this.flashing = true;
            } else {
                // opening开启
                this.game.opening = true;
            }
        }
        // Reached after any button release on a card below level 4, whether or not it was
        // affordable, so the upgrade hint stops either way.
        GameState.pendingFlags[LoadoutShopScreen.HINT_UPGRADE] = false;
        this.hintTimer = 0.0f;
        this.buyButton.reset();
    }
    /**
     * Cards follow the finger from lastX, the positions stored on the last touch-down, so each drag
     * continues from where the previous one ended. A running snap is cancelled, and snapPending
     * makes the next touch-up re-centre.
     */
    public void onDrag(float dragX, Vector3 pressPoint) {
        if (this.dragArea.contains(pressPoint.x, pressPoint.y)) {
            this.scrolling = false;
            this.snapPending = true;
            // The offset is measured from the press point rather than from the previous frame,
            // which is why it is added to lastX and not to cardX.
            this.dragOffset = dragX - pressPoint.x;
            for (int i = 0; i < this.tiles.length; ++i) {
                this.tiles[i].cardX = this.tiles[i].lastX + this.dragOffset;
                // update recomputes each card's column and isCurrent from the new x, and this loop
                // then makes the card now flagged isCurrent the current one.
                this.tiles[i].update();
                if (!this.tiles[i].isCurrent) continue;
                this.currentTile = this.tiles[i];
            }
        }
    }

    public void render(SpriteBatch batch, float delta) {
        if (this.scrolling) {
            // Multiplying by 0.98 each frame gives a fast start and a slow finish. The first step
            // that would pass the target clamps to it and ends the snap.
            if (this.scrollCurrent * 0.98f <= this.scrollTarget) {
                this.scrollCurrent = this.scrollTarget;
                this.scrolling = false;
            } else {
                this.scrollCurrent *= 0.98f;
            }
            // Offset from the saved baseX values. scrollLeft decides its sign, so every card moves
            // the same distance.
            float offset = this.scrollBase - this.scrollCurrent;
            for (int i = 0; i < this.tiles.length; ++i) {
                if (this.scrollLeft) {
                    this.tiles[i].cardX = this.tiles[i].baseX - offset;
                } else {
                    this.tiles[i].cardX = this.tiles[i].baseX + offset;
                }
                this.tiles[i].update();
                // Column 2 is the middle column, so the card landing there becomes the one whose
                // details are drawn.
                if (this.tiles[i].column != 2) continue;
                this.currentTile = this.tiles[i];
            }
        }
        // The buy button, name plate and next-level icon are drawn only while an upgrade remains.
        if (this.currentTile.level <= 3) {
            this.buyButton.draw(batch);
            TextureRegion namePlate = this.game.boostsBackCopy;
            batch.draw(namePlate, this.originX + this.namePlateX, this.originY + this.namePlateY, namePlate.getRegionWidth(), namePlate.getRegionHeight());
            TextureRegion nextLevelIcon = this.game.nextLevelIcon;
            batch.draw(nextLevelIcon, this.originX + this.nextLevelX, this.originY + this.nextLevelY, nextLevelIcon.getRegionWidth(), nextLevelIcon.getRegionHeight());
        }
        TextureRegion leftArrow = this.game.leftArrow;
        batch.draw(leftArrow, this.leftArrowX, this.originY + this.leftArrowY, leftArrow.getRegionWidth(), leftArrow.getRegionHeight());
        TextureRegion rightArrow = this.game.rightArrow;
        batch.draw(rightArrow, this.rightArrowX, this.originY + this.rightArrowY, rightArrow.getRegionWidth(), rightArrow.getRegionHeight());
        TextureRegion attackIcon = this.game.attackIcon;
        batch.draw(attackIcon, this.originX + this.attackIconX, this.originY + this.attackIconY, attackIcon.getRegionWidth(), attackIcon.getRegionHeight());
        // Draws pipCount empty slot icons and overlays the filled icon on the first progress of them.
        // Each step is pipSpacing plus the icon width.
        for (int i = 0; i < this.currentTile.pipCount; ++i) {
            // Each pip's x is originX + pipRowX + i times (spacing + icon width). Example: a 20 px
            // icon puts pips at x 120, 150 and 180.
            batch.draw(this.game.n2Icon, this.originX + this.pipRowX + (float)i * (this.pipSpacing + this.game.n2Icon.getRegionWidth()), this.originY + this.pipRowY, this.game.n2Icon.getRegionWidth(), this.game.n2Icon.getRegionHeight());
            if (i >= this.currentTile.progress) continue;
            batch.draw(this.game.n1Icon, this.originX + this.pipRowX + (float)i * (this.pipSpacing + this.game.n1Icon.getRegionWidth()), this.originY + this.pipRowY, this.game.n1Icon.getRegionWidth(), this.game.n1Icon.getRegionHeight());
        }
        if (this.currentTile.level <= 3) {
            // The name is drawn 11 px right of the plate and vertically centred on the plate's y +
            // 26.
            batch.draw(this.currentTile.nameSkin, this.originX + this.namePlateX + 11.0f, this.originY + this.namePlateY + 26.0f - this.currentTile.nameSkin.getRegionHeight() / 2, this.currentTile.nameSkin.getRegionWidth(), this.currentTile.nameSkin.getRegionHeight());
            batch.draw(this.game.coin, this.originX + this.priceIconX, this.originY + this.priceIconY, this.game.coin.getRegionWidth(), this.game.coin.getRegionHeight());
            // Each number is drawn with setTexture, fitToBox, drawValue and end, in that order.
            DigitRenderer.setTexture(this.game.numberBig);
            // This is the same value onTouchUp subtracts from money.
            DigitRenderer.fitToBox(this.currentTile.prices[this.currentTile.level - 1], 60, 30);
            DigitRenderer.drawValue(batch, this.currentTile.prices[this.currentTile.level - 1], this.originX + this.priceIconX + 25.0f, this.originY + this.priceIconY + 30.0f);
            DigitRenderer.end();
        }
        // The info and picture skins are centred on their anchor points, here (138, 283) and (136,
        // 393).
        batch.draw(this.currentTile.infoSkin, this.originX + this.infoX - this.currentTile.infoSkin.getRegionWidth() / 2, this.originY + this.infoY - this.currentTile.infoSkin.getRegionHeight() / 2, this.currentTile.infoSkin.getRegionWidth(), this.currentTile.infoSkin.getRegionHeight());
        batch.draw(this.currentTile.pictureSkin, this.originX + this.pictureX - this.currentTile.pictureSkin.getRegionWidth() / 2, this.originY + this.pictureY - this.currentTile.pictureSkin.getRegionHeight() / 2, this.currentTile.pictureSkin.getRegionWidth(), this.currentTile.pictureSkin.getRegionHeight());
        for (int i = 0; i < this.tiles.length; ++i) {
            if (this.tiles[i].isCurrent) {
                if (!this.flashing) {
                    batch.draw(this.tiles[i].selectedSkin, this.tiles[i].cardX, this.tiles[i].cardY, this.tiles[i].selectedWidth, this.tiles[i].selectedHeight);
                } else {
                    // flashTimer only advances while the current card is drawn, so the enlarged
                    // frame lasts 0.15 s of rendered time.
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
                // Cards other than the current one use their idle skin and size.
                batch.draw(this.tiles[i].cardSkin, this.tiles[i].cardX, this.tiles[i].cardY, this.tiles[i].idleWidth, this.tiles[i].idleHeight);
            }
            if (this.tiles[i].level < 4) {
                batch.draw(this.game.levelText, this.tiles[i].cardX + (float)this.tiles[i].idleWidth - (float)DigitRenderer.fittedWidth - this.game.levelText.getRegionWidth(), this.tiles[i].cardY + (float)this.tiles[i].idleHeight - this.game.levelText.getRegionHeight(), this.game.levelText.getRegionWidth(), this.game.levelText.getRegionHeight());
                DigitRenderer.setTexture(this.game.numberText, 12);
                DigitRenderer.fitToBox(this.tiles[i].level, 30, 32);
                // The level digits are right-aligned to the card's top-right corner using the
                // width and height that fitToBox just set.
                DigitRenderer.drawValue(batch, this.tiles[i].level, this.tiles[i].cardX + (float)this.tiles[i].idleWidth - (float)DigitRenderer.fittedWidth, this.tiles[i].cardY + (float)this.tiles[i].idleHeight - (float)DigitRenderer.fittedHeight);
                DigitRenderer.end();
                continue;
            }
            // Cards at level 4 or more show maxText in the same corner instead of digits.
            batch.draw(this.game.maxText, this.tiles[i].cardX + (float)this.tiles[i].idleWidth - this.game.maxText.getRegionWidth(), this.tiles[i].cardY + (float)this.tiles[i].idleHeight - this.game.maxText.getRegionHeight(), this.game.maxText.getRegionWidth(), this.game.maxText.getRegionHeight());
        }
        //////////////////////////////手指

        if (this.game.fadeIn || this.game.opening || this.game.closing || this.game.opened) {
            return;
        }
        // The tab hint has priority, so the upgrade hint only shows once that flag is cleared.
        if (GameState.pendingFlags[LoadoutShopScreen.HINT_SWITCH_TAB]) {
            // hintTimer runs to hintDuration (1.1 s) and then restarts at 0.5. The 0.5 s slide
            // plays once, then the hold (to 0.8) and press (to 1.1) frames loop. Example: at 0.25
            // s the hint is at x 150, halfway from 210 to 90.
            this.hintTimer = this.hintTimer + delta <= this.hintDuration ? (this.hintTimer += delta) : 0.5f;
            if (this.hintTimer <= 0.5f) {
                batch.draw(this.game.tapHint3, 210.0f - 120.0f * (this.hintTimer / 0.5f), 670.0f, this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else if (this.hintTimer <= 0.8f) {
                batch.draw(this.game.tapHint3, 90.0f, 670.0f, this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else if (this.hintTimer <= this.hintDuration) {
                batch.draw(this.game.tapHint4, 90.0f, 670.0f, this.game.tapHint4.getRegionWidth(), this.game.tapHint4.getRegionHeight());
            }
        } else if (GameState.pendingFlags[LoadoutShopScreen.HINT_UPGRADE] && this.currentTile.level <= 3 && GameState.money >= this.currentTile.prices[this.currentTile.level - 1]) {
            this.hintTimer = this.hintTimer + delta <= this.hintDuration ? (this.hintTimer += delta) : 0.5f;
            // 下手动画
            if (this.hintTimer <= 0.5f) {
                // The finger slides down from y 320 to 200, over the buy button's column at x 350.
                batch.draw(this.game.tapHint3, 350.0f, 320.0f - 120.0f * (this.hintTimer / 0.5f), this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else if (this.hintTimer <= 0.8f) {
                batch.draw(this.game.tapHint3, 350.0f, 200.0f, this.game.tapHint3.getRegionWidth(), this.game.tapHint3.getRegionHeight());
            } else {
                batch.draw(this.game.tapHint4, 350.0f, 200.0f, this.game.tapHint4.getRegionWidth(), this.game.tapHint4.getRegionHeight());
            }
        }
    }

    /**
     * Plays the shop button sound when the button accepts the touch. Pressing inside the drag
     * strip stores each cardX in lastX as the baseline for the next drag.
     */
    public void onTouchDown(float worldX, float worldY) {
        // The sound event is queued with the current time, and only while the button is shown.
        if (this.currentTile.level <= 3 && this.buyButton.touchDown(worldX, worldY)) {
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
            this.selectedSlot = this.tiles[i].slotIndex;
            // Tapping the card already at currentSlot starts no scroll.
            if (this.selectedSlot != GameState.currentSlot) {
                this.scrolling = true;
                // idleWidth is used here because the tapped card is not the enlarged middle one.
                this.scrollDelta = this.tiles[this.selectedSlot - 1].cardX + (float)(this.tiles[this.selectedSlot - 1].idleWidth / 2) - 240.0f;
                this.scrollLeft = this.scrollDelta > 0.0f;
                this.scrollCurrent = this.scrollBase;
                this.scrollTarget = this.scrollBase - Math.abs(this.scrollDelta);
                for (int j = 0; j < this.tiles.length; ++j) {
                    this.tiles[j].baseX = this.tiles[j].cardX;
                }
            }
            return;
        }
    }
}
