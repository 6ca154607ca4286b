/*
 * Mine shelf unit that only draws: its icon in the slot, plus a larger barrier preview while it is
 * selected or dragged. The preview sits 20px left of and below the touch, the same shift that
 * UnitManager.activateUnit subtracts before turning the release point into a grid column and row.
 * Its kind is KIND_MINE, and unlike the other units its render does not call super.render.
 */
package com.xs.monsterwar.battle.unit;

import com.badlogic.gdx.math.Vector2;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * Mine shelf unit. It has no effectBounds or animation, and it is never snapped. UnitManager turns a
 * drop into an Obstacle in a grid cell instead.
 */
public final class MineUnit extends Unit {
    // Constructor
    public MineUnit(int index, UnitManager manager, GameScreen screen) {
        this.width = 56f;
        this.height = 47f;
        this.targetWidth = 77f; // when dragged over target
        this.targetHeight = 45f;
        // Position = slot center
        this.position = new Vector2(
                UnitManager.gridOriginX + index * UnitManager.cellWidth + UnitManager.mineOffsetX + width / 2f,
                UnitManager.gridOriginY - UnitManager.mineOffsetY + height / 2f);
        this.dragPosition = new Vector2();
        this.kind = KIND_MINE;
        this.manager = manager;
        this.assets = screen;
        this.velocity = new Vector2();
    }

    // Methods
    @Override
    public final void render(float delta, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        switch (state) {
            case SELECTED:
                batch.draw(assets.obstacle1Region,
                        position.x - width / 2, position.y - height / 2,
                        width, height);
                // Preview example: a touch at (150, 260) draws the 77x45 barrier from (150 - 38.5
                // - 20, 260 - 22.5 - 20) = (91.5, 217.5). activateUnit reads the same point minus
                // 20 when it chooses the cell.
                batch.draw(assets.barrierJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        targetWidth, targetHeight);
                break;
            case IDLE:
                batch.draw(assets.obstacle1Region,
                        position.x - width / 2, position.y - height / 2,
                        width, height);
                break;
            case MOVING:
                batch.draw(assets.obstacle1Region,
                        position.x - width / 2, position.y - height / 2,
                        width, height);
                batch.draw(assets.barrierJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        targetWidth, targetHeight);
                break;
            // REMOVE centres the preview on dragPosition with no shift.
            case REMOVE:
                batch.draw(assets.barrierJumpRegion,
                        dragPosition.x - targetWidth / 2f, dragPosition.y - targetHeight / 2f,
                        targetWidth, targetHeight);
                break;
            case ACTIVE:
                break;
            case EXPLODED:
                break;
        }
    }

}
