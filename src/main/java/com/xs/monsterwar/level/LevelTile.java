/*
 * Positions one of five carousel cards in columns around GameState.focusedSlot and wraps it around
 * the strip as it moves. The constructor works out the card's column from its id, centres the card
 * on that column, and puts both equip buttons at the column centre. update is meant to run after
 * posX changes: it wraps posX across an 800-wide strip, recomputes column, bounds and button
 * positions, and writes the card's id to GameState.focusedSlot when the card lands in column 2.
 */
package com.xs.monsterwar.level;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.levelscreen.BaseScreen;
import com.xs.monsterwar.levelscreen.MenuButton;
import com.xs.monsterwar.levelscreen.LoadoutShopScreen;

public final class LevelTile {
    private BaseScreen game;
    float tileX;
    int id;
    int costs;
    TextureRegion nameIcon;
    TextureRegion infoIcon;
    TextureRegion pictureIcon;
    TextureRegion cardIcon;
    TextureRegion selectedCardIcon;
    private TextureRegion equippedIcon;
    int cardWidth;
    int cardHeight;
    boolean isCurrent = false;
    boolean isEquipped = false;
    boolean isLocked = false;
    private float centerX = 0.0f;
    private float centerY = -20.0f;
    float lockedIconX = 35.0f;
    float lockedIconY = 20.0f;
    private float leftAnchor = 125.0f;
    private float rightAnchor = 152.5f;
    private float buttonOffsetY = -35.0f;
    private float lockedIconOffsetY = 72.0f;
    Rectangle bounds = new Rectangle();

    MenuButton unequipButton;
    MenuButton equipButton;

    int selectedCardWidth;
    int selectedCardHeight;
    int column;
    float posX;
    float posY;
    float startX;
    float baseX;

    LevelTile(LoadoutShopScreen game, int id, int costs, TextureRegion[] textures) {
        this.game = game;
        this.id = id;
        this.costs = costs;
        // The texture array must hold at least six regions, in this order: name, info, picture,
        // card, selected card, equipped.
        this.nameIcon = textures[0];
        this.infoIcon = textures[1];
        this.pictureIcon = textures[2];
        this.cardIcon = textures[3];
        this.selectedCardIcon = textures[4];
        this.equippedIcon = textures[5];
        this.cardWidth = this.cardIcon.getRegionWidth();
        this.cardHeight = this.cardIcon.getRegionHeight();
        this.selectedCardWidth = this.selectedCardIcon.getRegionWidth();
        this.selectedCardHeight = this.selectedCardIcon.getRegionHeight();
        this.unequipButton = new MenuButton(10, this.centerX, this.centerY, 100.0f, 52.0f, game.unequipButton, this.game);
        this.equipButton = new MenuButton(10, this.centerX, this.centerY, 100.0f, 52.0f, game.equipButton, this.game);
        int focusedSlot = GameState.focusedSlot;
        // 一共5个卡片，选中的放在第2列（中间），其余都是按照前后轮播的逻辑
        if (focusedSlot - 1 > 2) {
            this.column = ((this.id - focusedSlot + 2) + 5) % 5;
        } else if (focusedSlot - 1 == 2) {
            this.column = this.id - 1;
        } else if (focusedSlot - 1 < 2) {
            this.column = (this.id + 2 - focusedSlot) % 5;
        }
        // 这里将当前的level放到了中间
        if (this.id == focusedSlot) {
            // 中间做大一些计算设置
            this.posX = this.column * 160 - 160 + 80 - this.selectedCardWidth / 2;
            this.posY = 560 - this.selectedCardHeight / 2;
            this.isCurrent = true;
        } else {
            // A column's centre is column * 160 - 80, so column 2 centres at 240. The middle card
            // is centred by the selectedCardIcon size, the others by the cardIcon size.
            this.posX = this.column * 160 - 160 + 80 - this.cardWidth / 2;
            this.posY = 560 - this.cardHeight / 2;
        }
        this.startX = this.posX;
        // Column 0 starts at x -160, off screen, so columns 1 to 3 cover the visible x 0 to 480.
        this.bounds.set(this.column * 160 - 160, 505.0f, 160.0f, 110.0f);
        this.centerX = this.column * 160 - 160 + 80;
        this.centerY = this.buttonOffsetY + 505.0f;
        this.lockedIconX = this.column * 160 - 160 + 80;
        this.lockedIconY = this.lockedIconOffsetY + 505.0f;
        this.unequipButton.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
        this.equipButton.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
    }

    public void update() {
        // 超出可见范围时绕到另一侧，实现轮播
        if (this.posX + this.cardWidth >= 640.0f) {
            this.posX += -160.0f - 640.0f;
        } else if (this.posX <= -160.0f) {
            this.posX += 800.0f;
        }
        if (this.posX + this.cardWidth / 2 < -160.0f) {
            this.column = 4;
        } else if (this.posX + this.cardWidth / 2 > 640.0f) {
            this.column = 0;
        } else {
            // Example: posX 180 with cardWidth 120 gives a centre of 240, and (240 + 160) / 160 =
            // 2.5 truncates to column 2.
            this.column = (int)((this.posX + (float)(this.cardWidth / 2) + 160.0f) / 160.0f);
        }
        if (this.column == 2) {
            // Reaching column 2 also writes this card's id into GameState.focusedSlot.
            GameState.focusedSlot = this.id;
            this.isCurrent = true;
            // The middle card centres its buttons and lock icon by the selected width, the others
            // by the idle width.
            this.centerX = this.posX + (float)(this.selectedCardWidth / 2);
            this.lockedIconX = this.posX + (float)(this.selectedCardWidth / 2);
        } else {
            this.isCurrent = false;
            this.centerX = this.posX + (float)(this.cardWidth / 2);
            this.lockedIconX = this.posX + (float)(this.cardWidth / 2);
        }
        this.bounds.set(this.column * 160 - 160, 505.0f, 160.0f, 110.0f);
        this.unequipButton.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
        this.equipButton.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
    }

}
