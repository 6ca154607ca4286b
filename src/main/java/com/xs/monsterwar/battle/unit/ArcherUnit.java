package com.xs.monsterwar.battle.unit;

import com.badlogic.gdx.math.Vector2;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * Archer shelf unit. It sets no kind and allocates no effectBounds, and the inherited updateBounds does
 * nothing, so snapping is still safe.
 */
public final class ArcherUnit extends Unit {
    // Constructor
    public ArcherUnit(int index, UnitManager manager, GameScreen screen) {
        this.width = 48f;
        this.height = 51f;
        this.targetWidth = 52f; // when dragged over target
        this.targetHeight = 55f;
        // Position = slot center
        this.position = new Vector2(
                UnitManager.gridOriginX + index * UnitManager.cellWidth + UnitManager.archerOffsetX + width / 2f,
                UnitManager.gridOriginY - UnitManager.archerOffsetY + height / 2f);
        this.dragPosition = new Vector2();
        this.manager = manager;
        this.assets = screen;
        this.velocity = new Vector2();
    }

    // Methods
    @Override
    public final void render(float delta, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        // SELECTED and MOVING draw the shelf icon plus the dragged icon, shifted 20px on both axes
        // to match snapToGrid. REMOVE draws at dragPosition with no shift. ACTIVE and EXPLODED draw
        // nothing.
        switch (state) {
            case SELECTED:
                batch.draw(assets.key1Region,
                        position.x - width / 2, position.y - height / 2,
                        48f, 51f);
                batch.draw(assets.magicKeyJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        52f, 55f);
                break;
            case IDLE:
                batch.draw(assets.key1Region,
                        position.x - width / 2, position.y - height / 2,
                        48f, 51f);
                break;
            case MOVING:
                batch.draw(assets.key1Region,
                        position.x - width / 2, position.y - height / 2,
                        48f, 51f);
                batch.draw(assets.magicKeyJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        52f, 55f);
                break;
            case REMOVE:
                batch.draw(assets.magicKeyJumpRegion,
                        dragPosition.x - targetWidth / 2f, dragPosition.y - targetHeight / 2f,
                        52f, 55f);
                break;
            case ACTIVE:
                break;
            case EXPLODED:
                break;
        }
        super.render(delta, batch);
    }

}
