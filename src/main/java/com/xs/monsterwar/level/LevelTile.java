package com.xs.monsterwar.level;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.levelscreen.BaseScreen;
import com.xs.monsterwar.levelscreen.MenuButton;
import com.xs.monsterwar.levelscreen.ShopScreen2;

/**
 * One card in a ring of five 160-wide columns spanning x -160 to 640 (800 in all). Columns 0 and 4
 * lie outside the 0 to 480 range.
 */
public final class LevelTile {
    private BaseScreen game;
    float tileX;
    int level;
    int costs;
    TextureRegion frame;
    TextureRegion badge;
    TextureRegion playIcon;
    TextureRegion unlockedIcon;
    TextureRegion lockIcon;
    private TextureRegion selectedIcon;
    int frameWidth;
    int frameHeight;
    boolean isCurrent = false;
    boolean isLocked = false;
    boolean isCleared = false;
    private float centerX = 0.0f;
    private float centerY = -20.0f;
    float targetX = 35.0f;
    float targetY = 20.0f;
    private float leftAnchor = 125.0f;
    private float rightAnchor = 152.5f;
    private float centerOffsetY = -35.0f;
    private float targetOffsetY = 72.0f;
    Rectangle bounds = new Rectangle();

    MenuButton labelTop;
    MenuButton labelBottom;

    int badgeWidth;
    int badgeHeight;
    int column;
    float posX;
    float posY;
    float startX;
    float baseX;

    LevelTile(ShopScreen2 game, int id, int costs, TextureRegion[] textures) {
        this.game = game;
        this.level = id;
        this.costs = costs;
        this.frame = textures[0];
        this.badge = textures[1];
        this.playIcon = textures[2];
        this.unlockedIcon = textures[3];
        this.lockIcon = textures[4];
        this.selectedIcon = textures[5];
        this.frameWidth = this.unlockedIcon.getRegionWidth();
        this.frameHeight = this.unlockedIcon.getRegionHeight();
        this.badgeWidth = this.lockIcon.getRegionWidth();
        this.badgeHeight = this.lockIcon.getRegionHeight();
        this.labelTop = new MenuButton(10, this.centerX, this.centerY, 100.0f, 52.0f, game.unequipButton, this.game);
        this.labelBottom = new MenuButton(10, this.centerX, this.centerY, 100.0f, 52.0f, game.equipButton, this.game);
        int selectedLevel = GameState.focusedSlot;
        // 一共5个卡片，选中的放在第2列（中间），其余都是按照前后轮播的逻辑
        if (selectedLevel - 1 > 2) {
            this.column = ((this.level - selectedLevel + 2) + 5) % 5;
        } else if (selectedLevel - 1 == 2) {
            this.column = this.level - 1;
        } else if (selectedLevel - 1 < 2) {
            this.column = (this.level + 2 - selectedLevel) % 5;
        }
        // 这里将当前的level放到了中间
        if (this.level == selectedLevel) {
            // 中间做大一些计算设置
            this.posX = this.column * 160 - 160 + 80 - this.badgeWidth / 2;
            this.posY = 560 - this.badgeHeight / 2;
            this.isCurrent = true;
        } else {
            // A column's centre is column * 160 - 80, so column 2 centres at 240. The middle card
            // is centred by the lockIcon size, the others by the unlockedIcon size.
            this.posX = this.column * 160 - 160 + 80 - this.frameWidth / 2;
            this.posY = 560 - this.frameHeight / 2;
        }
        this.startX = this.posX;
        // The hit area is the whole column slot, 160 × 110 starting at y 505.
        this.bounds.set(this.column * 160 - 160, 505.0f, 160.0f, 110.0f);
        this.centerX = this.column * 160 - 160 + 80;
        this.centerY = this.centerOffsetY + 505.0f;
        this.targetX = this.column * 160 - 160 + 80;
        this.targetY = this.targetOffsetY + 505.0f;
        this.labelTop.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
        this.labelBottom.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
    }

    /**
     * Shifting by 800 keeps the ring continuous. A card whose right edge reaches 640 jumps to the
     * left end, and one at or left of -160 jumps to the right end.
     */
    public void update() {
        // 超出可见范围时绕到另一侧，实现轮播
        if (this.posX + this.frameWidth >= 640.0f) {
            this.posX += -160.0f - 640.0f;
        } else if (this.posX <= -160.0f) {
            this.posX += 800.0f;
        }
        if (this.posX + this.frameWidth / 2 < -160.0f) {
            this.column = 4;
        } else if (this.posX + this.frameWidth / 2 > 640.0f) {
            this.column = 0;
        } else {
            // The column comes from the card centre. Example: a centre of 240 gives 400 / 160 =
            // 2.5, truncated to 2.
            this.column = (int)((this.posX + (float)(this.frameWidth / 2) + 160.0f) / 160.0f);
        }
        if (this.column == 2) {
            // Reaching column 2 also writes this card's level into GameState.focusedSlot.
            GameState.focusedSlot = this.level;
            this.isCurrent = true;
            this.centerX = this.posX + (float)(this.badgeWidth / 2);
            this.targetX = this.posX + (float)(this.badgeWidth / 2);
        } else {
            this.isCurrent = false;
            this.centerX = this.posX + (float)(this.frameWidth / 2);
            this.targetX = this.posX + (float)(this.frameWidth / 2);
        }
        this.bounds.set(this.column * 160 - 160, 505.0f, 160.0f, 110.0f);
        this.labelTop.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
        this.labelBottom.setPosition(this.centerX, this.centerY, 0.0f, 0.0f);
    }

}
