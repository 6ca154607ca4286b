/*
 * Grenade unit with two roles: a shelf instance positioned from its slot index and dragged by the
 * player, and a placed ACTIVE copy that UnitManager builds on release and keeps in its grenades
 * list. Unit.snapToGrid centres dragPosition on a 67px column and calls updateBounds, which sizes
 * a blast area three columns wide. The placed copy plays its animation at that point and, whenever
 * frame 3 comes round, sets triggered for one frame and queues a sound. It finishes as EXPLODED,
 * so UnitManager.updateUnits scores and removes it.
 */
package com.xs.monsterwar.battle.unit;

import android.content.Context;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * Grenade unit
 */
public final class GrenadeUnit extends Unit {
    // Constructor
    public GrenadeUnit(int index, Context context, UnitManager manager, GameScreen screen) {
        this.assets = screen;
        this.width = 60f; // on shelf
        this.height = 48f;
        this.targetWidth = 64f; // when dragged over target
        this.targetHeight = 52f;
        // Position = slot center
        this.position = new Vector2(
                UnitManager.gridOriginX + index * UnitManager.cellWidth + UnitManager.grenadeOffsetX + width / 2f,
                UnitManager.gridOriginY - UnitManager.grenadeOffsetY + height / 2f);
        this.dragPosition = new Vector2();
        this.region = assets.allWeaponsTexture;
        // Passing this registers the grenade as the Animation's GameListener, which ties onFinish
        // to the animation.
        this.animation = new Animation(4, R.drawable.grenadebomb, context, this);
        this.kind = KIND_GRENADE;
        this.manager = manager;
        this.velocity = new Vector2();
        // The rectangle is allocated here because snapToGrid calls updateBounds, which writes into
        // this rectangle rather than creating one.
        this.effectBounds = new Rectangle();
    }

    /**
     * Builds the ACTIVE grenade placed on the field from the shelf unit. dragPosition and effectBounds are
     * copied, so later drags of the shelf unit do not move it. position and velocity stay null;
     * the ACTIVE branch of render reads only dragPosition.
     */
    public GrenadeUnit(GrenadeUnit recycled, Context context, GameScreen screen, int index) {
        this.assets = screen;
        this.width = 60f; // on shelf
        this.height = 48f;
        this.targetWidth = 64f; // when dragged over target
        this.targetHeight = 52f;
        // Position = recycled.dragPosition (stays at grid/trigger location)
        this.dragPosition = new Vector2(recycled.dragPosition);
        this.region = assets.allWeaponsTexture;
        this.animation = new Animation(4, R.drawable.grenadebomb, context, this);
        this.kind = KIND_GRENADE;
        this.manager = recycled.manager;
        this.state = ACTIVE;
        // Bounds clone
        this.effectBounds = new Rectangle(recycled.effectBounds);
        // The index comes from UnitManager.placedCount after its decrement, giving -1, -2, -3 for
        // successive placements.
        this.index = index;
    }

    // Methods
    @Override
    public final void onFinish() {
        // Only ACTIVE matters here. clearTriggered marks the grenade EXPLODED, unlike
        // Unit.onFinish, which sends ACTIVE back to IDLE.
        switch (state) {
            case IDLE:
                break;
            case SELECTED:
                break;
            case ACTIVE:
                clearTriggered();
                break;
            case EXPLODED:
                break;
            case REMOVE:
                break;
        }
    }

    @Override
    public final void render(float delta, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        int f;
        switch (state) {
            case SELECTED:
                batch.draw(assets.grenade1Region,
                        position.x - width / 2, position.y - height / 2,
                        60f, 48f);
                // Preview offset example: a touch at (200, 300) with a 64x52 target draws from
                // (200 - 32 - 20, 300 - 26 - 20) = (148, 254). The 20px is the same shift
                // snapToGrid applies on release.
                batch.draw(assets.grenadeJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        64f, 52f);
                break;
            case IDLE:
                batch.draw(assets.grenade1Region,
                        position.x - width / 2, position.y - height / 2,
                        60f, 48f);
                break;
            case MOVING:
                batch.draw(assets.grenade1Region,
                        position.x - width / 2, position.y - height / 2,
                        60f, 48f);
                batch.draw(assets.grenadeJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        64f, 52f);
                break;
            case ACTIVE:
                f = animation.getFrameIndex(delta);
                // This is a rising-edge test on frame 3: triggered is true only on the first
                // render that reaches frame 3 after a different frame, so it and the sound fire
                // once per loop. With lastFrame at -1, the first pass counts too.
                if (f == 3 && lastFrame != f) {
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/grenade.ogg", System.currentTimeMillis()));
                    triggered = true;
                } else {
                    triggered = false;
                }
                lastFrame = f;
                animation.draw(delta, dragPosition.x, dragPosition.y, batch, 0, 0, region);
                break;
            case REMOVE:
                // REMOVE draws at dragPosition itself, without the preview shift.
                batch.draw(assets.grenadeJumpRegion,
                        dragPosition.x - targetWidth / 2f, dragPosition.y - targetHeight / 2f,
                        64f, 52f);
                break;
            case EXPLODED:
                break;
        }
        super.render(delta, batch);
    }

    @Override
    public final void updateBounds() {
        // 100.5 is one and a half 67px columns, so the area is 201px wide, covering three columns
        // centred on the snapped one. A centre x of 106.5 gives 6 to 207, with a height of 52
        // around dragPosition.y.
        float halfRadius = 100.5f;
        effectBounds.set(
                dragPosition.x - halfRadius,
                dragPosition.y - targetHeight / 2f,
                halfRadius * 2f,
                targetHeight);
    }

    @Override
    public final void clearTriggered() {
        // Marks the unit finished and resets the trigger state
        state = EXPLODED;
        triggered = false;
        // Setting lastFrame to -1 makes the next frame 3 seen count as a fresh edge.
        lastFrame = -1;
    }

    public float damage = 50f;

    private int lastFrame = -1; // for trigger detection on loop

}
