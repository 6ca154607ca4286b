/*
 * Bomb unit that exists either on the shelf, where it is drawn and dragged, or as a placed copy
 * that UnitManager builds on release and keeps in its bombs list. The shelf instance gets its
 * centre from the slot index and UnitManager's layout offsets. Unit.snapToGrid moves its
 * dragPosition to a column centre and refreshes effectBounds. The placed copy starts ACTIVE and
 * plays its animation at that snapped point, raising triggered for one frame each time frame 0
 * comes round. It ends in EXPLODED, after which UnitManager.updateUnits scores it and drops it
 * from the list.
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

public final class BombUnit extends Unit {

    // Constructor
    BombUnit(int index, Context context, UnitManager manager, GameScreen screen) {
        this.assets = screen;
        this.width = 52f; // on shelf
        this.height = 50f;
        this.targetWidth = 56f; // when dragged over target
        this.targetHeight = 54f;
        // Position = slot center
        this.position = new Vector2(
                UnitManager.gridOriginX + index * UnitManager.cellWidth + UnitManager.bombOffsetX + width / 2f,
                UnitManager.gridOriginY - UnitManager.bombOffsetY + height / 2f);
        this.dragPosition = new Vector2();
        this.region = assets.allWeaponsTexture;
        // This unit is passed to the Animation as its GameListener; onFinish below is that
        // listener's callback.
        this.animation = new Animation(4, R.drawable.bomb, context, this);
        this.kind = KIND_BOMB;
        this.manager = manager;
        // Starting IDLE means the shelf icon is drawn until a touch selects it.
        this.state = Unit.IDLE;
        this.velocity = new Vector2();
        this.effectBounds = new Rectangle();
    }

    // Constructor — copies a placed BombUnit into an ACTIVE BombUnit
    BombUnit(BombUnit recycled, Context context, GameScreen screen, int index) {
        this.assets = screen;
        this.width = 52f; // on shelf
        this.height = 50f;
        this.targetWidth = 56f; // when dragged over target
        this.targetHeight = 54f;
        // Position = recycled.dragPosition (stays at grid/trigger location)
        this.dragPosition = new Vector2(recycled.dragPosition);
        this.region = assets.allWeaponsTexture;
        this.animation = new Animation(4, R.drawable.bomb, context, this);
        this.kind = KIND_BOMB;
        this.manager = recycled.manager;
        this.state = ACTIVE;
        // Bounds clone
        this.effectBounds = new Rectangle(recycled.effectBounds);
        // The index is the negative running number from UnitManager.placedCount: -1 for the first
        // placed unit, -2 for the next, and so on.
        this.index = index;
    }

    // Methods
    @Override
    public final void onFinish() {
        // Only an ACTIVE bomb reacts. clearTriggered sets EXPLODED, so the placed copy ends up
        // collected by UnitManager.updateUnits instead of returning to IDLE as Unit.onFinish would
        // do.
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
                batch.draw(assets.boom1Region,
                        position.x - width / 2, position.y - height / 2,
                        52f, 50f);
                // The dragged icon sits 20px left of and below the touch, where snapToGrid will
                // put the centre vertically. For example, a touch at (150, 300) with a 56x54
                // target draws from (102, 253).
                batch.draw(assets.boomJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        56f, 54f);
                break;
            case IDLE:
                batch.draw(assets.boom1Region,
                        position.x - width / 2, position.y - height / 2,
                        52f, 50f);
                break;
            case MOVING:
                batch.draw(assets.boom1Region,
                        position.x - width / 2, position.y - height / 2,
                        52f, 50f);
                batch.draw(assets.boomJumpRegion,
                        dragPosition.x - targetWidth / 2f - 20f, dragPosition.y - targetHeight / 2f - 20f,
                        56f, 54f);
                break;
            case ACTIVE:
                f = animation.getFrameIndex(delta);
                // This is an edge test: triggered is true only on the render where frame 0 first
                // appears, so a looping animation sounds and hits once per cycle. lastFrame
                // starting at -1 lets the very first frame 0 count.
                if (f == 0 && lastFrame != f) {
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/bomb.ogg", System.currentTimeMillis()));
                    triggered = true;
                } else {
                    triggered = false;
                }
                lastFrame = f;
                animation.draw(delta, dragPosition.x, dragPosition.y, batch, 0, 0, region);
                break;
            case REMOVE:
                // REMOVE draws the dragged icon centred on dragPosition, with no 20px shift.
                batch.draw(assets.boomJumpRegion,
                        dragPosition.x - targetWidth / 2f, dragPosition.y - targetHeight / 2f,
                        56f, 54f);
                break;
            case EXPLODED:
                break;
        }
        super.render(delta, batch);
    }

    @Override
    public final void updateBounds() {
        // 33.5 is half the 67px column used by snapToGrid, so the blast covers one column. A
        // dragPosition of (106.5, 280) gives x from 73 to 140 and y from 253 to 307.
        float halfRange = 33.5f;
        effectBounds.set(
                dragPosition.x - halfRange,
                dragPosition.y - targetHeight / 2f,
                halfRange * 2f,
                targetHeight);
    }

    @Override
    public final void clearTriggered() {
        // Marks the unit finished and resets the trigger state
        state = EXPLODED;
        // Resetting lastFrame to -1 means the next frame 0 seen is again treated as a new edge.
        triggered = false;
        lastFrame = -1;
    }

    public float damage = 30f;
    private int lastFrame = -1; // for trigger detection on loop

}
