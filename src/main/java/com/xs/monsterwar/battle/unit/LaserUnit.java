/*
 * Laser shelf unit that is drawn at its slot and dragged with a preview icon. On release,
 * UnitManager snaps it to a column and sets it ACTIVE; nothing is drawn while it is ACTIVE or
 * EXPLODED. Unlike bombs and grenades, no placed copy is made and the slot count is not touched.
 * kind is left at 0 because UnitManager dispatches on the slot type instead.
 */
package com.xs.monsterwar.battle.unit;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class LaserUnit extends Unit {
    // Constructor
    LaserUnit(int index, UnitManager manager, GameScreen screen) {
        this.targetWidth = 51f; // when dragged over target
        this.targetHeight = 54f;
        this.width = 47f;
        this.height = 50f;
        // Position = slot center
        this.position = new Vector2(
                UnitManager.gridOriginX + index * UnitManager.cellWidth + width / 2f + UnitManager.laserOffsetX,
                UnitManager.gridOriginY - UnitManager.laserOffsetY + height / 2f);
        this.dragPosition = new Vector2();
        this.manager = manager;
        this.assets = screen;
        this.velocity = new Vector2();
        // Must exist before any snap, because snapToGrid calls updateBounds, which writes into
        // effectBounds.
        this.effectBounds = new Rectangle();
    }

    // Methods
    @Override
    public final void render(float delta, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        switch (state) {
            case SELECTED:
                batch.draw(assets.wrench1Region,
                        position.x - width / 2, position.y - height / 2,
                        47f, 50f);
                // The preview is drawn 20px left of and below the touch, the same shift snapToGrid
                // applies before rounding to a column.
                batch.draw(assets.wrenchJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        51f, 54f);
                break;
            case IDLE:
                batch.draw(assets.wrench1Region,
                        position.x - width / 2, position.y - height / 2,
                        47f, 50f);
                break;
            case MOVING:
                batch.draw(assets.wrench1Region,
                        position.x - width / 2, position.y - height / 2,
                        47f, 50f);
                batch.draw(assets.wrenchJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        51f, 54f);
                break;
            case REMOVE:
                batch.draw(assets.wrenchJumpRegion,
                        dragPosition.x - targetWidth / 2f, dragPosition.y - targetHeight / 2f,
                        51f, 54f);
                break;
            case ACTIVE:
                break;
            case EXPLODED:
                break;
        }
        super.render(delta, batch);
    }

    @Override
    public final void updateBounds() {
        float horizontalReach = 33.5f;
        // A reach of 33.5 on each side makes a 67px box, exactly one snapToGrid column, spanning
        // the 54px targetHeight around dragPosition.y.
        effectBounds.set(dragPosition.x - horizontalReach, dragPosition.y - targetHeight / 2f,
                horizontalReach * 2f, targetHeight);
    }
}
