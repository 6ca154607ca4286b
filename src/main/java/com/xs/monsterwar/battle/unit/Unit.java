/*
 * Base for every shelf and placed unit, holding the shared state machine, sizes, drag point and
 * effect rectangle, with defaults that subclasses override. onFinish returns an ACTIVE unit to
 * IDLE, while render and updateBounds do nothing. snapToGrid moves dragPosition to a 67px column
 * centre and then calls updateBounds so the effect area follows.
 */
package com.xs.monsterwar.battle.unit;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;
import com.xs.monsterwar.battle.Actor;
import com.xs.monsterwar.levelscreen.GameScreen;

public class Unit extends Actor implements GameListener {
    public static final int SELECTED = 0;    // touched on the shelf
    public static final int IDLE = 1;
    public static final int MOVING = 2;
    public static final int ACTIVE = 4;
    public static final int EXPLODED = 6;
    public static final int REMOVE = 7;
    public static final int KIND_BOMB = 1;
    public static final int KIND_LASER = 2;
    public static final int KIND_ARCHER = 3;
    public static final int KIND_MINE = 4;
    public static final int KIND_GRENADE = 5;

    public Rectangle effectBounds;
    float targetWidth, targetHeight;
    public int state = IDLE;
    public boolean triggered = false; // true on the frame the unit goes off
    /**
     * UnitManager.updateUnits checks this flag: while it is true, dragPosition moves by velocity,
     * and the flag is cleared once the unit drops to its shelf position.
     */
    public boolean moving = false;
    public int kind;
    public Vector2 dragPosition; // current touched position
    public int index;
    Animation animation;

    // References
    UnitManager manager;
    GameScreen assets;
    com.badlogic.gdx.graphics.Texture region;

    @Override
    public void onFinish() {
        switch (state) {
            case IDLE:
                break;
            case SELECTED:
                break;
            case ACTIVE:
                // Setting IDLE before clearTriggered lets an override of clearTriggered still
                // change the state afterwards.
                state = IDLE;
                clearTriggered();
                break;
            case EXPLODED:
                break;
            case REMOVE:
                break;
        }
    }

    @Override
    public void render(float delta, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
    }

    public void updateBounds() {
    }

    public void clearTriggered() {
        triggered = false;
    }

    // Snaps the touched position to the centre of a 67px column starting at x = 6
    public final void snapToGrid() {
        float targetCenterX = this.dragPosition.x - 20f;
        float targetCenterY = this.dragPosition.y - 20f;
        // The cast truncates toward zero, so any shifted x from just above -61 to just below 73
        // lands in column 0. Example: a dragPosition of (120, 300) gives targetCenterX 100, col =
        // 94 / 67 = 1 and snapX = 67 + 33.5 + 6 = 106.5, ending at (106.5, 280).
        int col = (int) ((targetCenterX - 6f) / 67f);
        float snapX = col * 67f + 33.5f + 6f;

        this.dragPosition.set(snapX, targetCenterY);
        // updateBounds needs the snapped point, so it runs after set; subclasses that override it
        // write into their effectBounds here.
        updateBounds();
    }

}
