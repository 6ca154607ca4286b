/*
 * Runs the weapon shelf during a battle: up to four slots built from GameState.selectedIds, the
 * pause button, the gold counter, and the bombs and grenades already placed on the field. Touches
 * go through selectUnit on press, startDrag while the finger moves, then activateUnit on release.
 * activateUnit snaps or places the dragged unit, spends a use and writes the new count back to
 * GameState.unitCounts. updateUnits hands exploded bombs and grenades to BattleScene.counters and
 * moves any slot unit flagged as moving back down to its shelf point. draw paints the shelves,
 * icons, counts and money, then the placed units.
 */
package com.xs.monsterwar.battle.unit;

import android.content.Context;

import com.badlogic.gdx.math.Rectangle;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.battle.Obstacle;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.MenuButton;

import java.util.LinkedList;

public final class UnitManager {
    // Layout
    static float gridOriginX = 70f; // shelf grid start row x
    static float gridOriginY = 40f; // shelf grid start row y
    static float cellWidth = 76f; // each slot 76px wide
    /**
     * The Y offsets are subtracted from gridOriginY, and each unit adds half its height back.
     */
    static float bombOffsetX = 10f;
    static float bombOffsetY = 25f;
    static float laserOffsetX = -5f;
    static float laserOffsetY = 25f;
    static float archerOffsetX = -5f;
    static float archerOffsetY = 25f;
    static float grenadeOffsetX = -2f;
    static float grenadeOffsetY = 25f;
    static float mineOffsetX = 0f;
    static float mineOffsetY = 25f;
    public static Rectangle pauseButtonBounds = new Rectangle(367f, 11f, 46f, 51f);
    private float iconX = 390f;
    private float iconY = 45f;
    private float goldX = 380f;
    private float goldY = 46f;
    // References
    private Context context;
    private GameScreen assets;
    private BattleScene scene;
    private DigitRenderer digits;
    // Unit slots — one per shelf position
    public UnitSlot[] slots = new UnitSlot[4];
    /**
     * These lists hold the placed ACTIVE copies; they are raw lists, so every read casts back to
     * BombUnit or GrenadeUnit.
     */
    public LinkedList bombs = new LinkedList<>();
    public LinkedList grenades = new LinkedList<>();

    // Menu
    private MenuButton pauseButton;
    private float flashTimer = 0f;
    private boolean flashing = false;

    // Counts
    private int placedCount;

    public UnitManager(Context context, GameScreen assets, BattleScene scene) {
        this.context = context;
        this.assets = assets;
        this.scene = scene;
        digits = new DigitRenderer();
        int i;
        // Each nonzero id is a unit kind, and its stock is read from unitCounts at id - 1. For
        // example, id 5 (KIND_GRENADE) reads unitCounts[4].
        for (i = 0; i < GameState.selectedIds.length; i++) {
            if (GameState.selectedIds[i] != 0) {
                slots[i] = new UnitSlot(GameState.selectedIds[i],
                        GameState.unitCounts[GameState.selectedIds[i] - 1],
                        i, context, this, assets);
            } else {
                slots[i] = null;
            }
        }

        this.pauseButton = new MenuButton(12, 35f, 45f, 60f, 60f,
                assets.pauseRegion, assets);
        this.placedCount = 0;
    }

    /**
     * Rebuilds the slots from GameState the same way as the constructor, giving fresh shelf units
     * and counts. It also drops all placed bombs and grenades and resets the pause button's images
     * to pauseRegion.
     */
    public final void reset() {
        bombs.clear();
        grenades.clear();
        this.pauseButton.normalRegion = assets.pauseRegion;
        this.pauseButton.pressedRegion = assets.pauseRegion;
        placedCount = 0;
        int i;
        for (i = 0; i < GameState.selectedIds.length; i++) {
            if (GameState.selectedIds[i] != 0) {
                slots[i] = new UnitSlot(GameState.selectedIds[i],
                        GameState.unitCounts[GameState.selectedIds[i] - 1],
                        i, context, this, assets);
            } else {
                slots[i] = null;
            }
        }
    }

    public final void updateUnits(float delta) {
        int i;
        // Exploded placed units are handed to BattleScene.counters and removed from the list.
        for (i = 0; i < bombs.size(); i++) {
            if (((BombUnit) bombs.get(i)).state == Unit.EXPLODED) {
                BattleScene.counters.scoreBlast((Unit) bombs.get(i));
                // Decrementing i after the removal revisits the index that the next element
                // shifted into, so two adjacent exploded units are both removed.
                bombs.remove(i--);
            }
        }
        for (i = 0; i < grenades.size(); i++) {
            if (((GrenadeUnit) grenades.get(i)).state == Unit.EXPLODED) {
                BattleScene.counters.scoreBlast((Unit) grenades.get(i));
                grenades.remove(i--);
            }
        }

        for (i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].unit.moving == true) {

                    Unit unit = slots[i].unit;
                    // Velocity is scaled by delta * 60, so it is measured per 1/60 s frame. A
                    // velocity.y of -5 at a delta of 0.016 moves the point 4.8 down.
                    unit.dragPosition.x += unit.velocity.x * delta * 60f;
                    unit.dragPosition.y += unit.velocity.y * delta * 60f;

                    boolean grounded = false;

                    // The drop ends once the point passes below the shelf centre; clamping it to
                    // position.y keeps the icon from being drawn under the shelf.
                    if (unit.dragPosition.y < unit.position.y) {
                        unit.dragPosition.y = unit.position.y;
                        unit.state = Unit.IDLE;
                        grounded = true;
                    }

                    if (grounded) {
                        slots[i].unit.moving = false;
                        // On landing, the slot is reset to exactly one use whatever its count was,
                        // and the screen's helpOpening and placing flags are switched.
                        slots[i].count = 1;
                        assets.helpOpening = true;
                        assets.placing = false;
                    }
                }
            }
        }
    }

    public final void draw(float delta, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        int i;

        // Draw shelves background
        batch.draw(assets.shelfRegion, gridOriginX, gridOriginY, 55f, 31f);
        batch.draw(assets.shelfRegion, gridOriginX + cellWidth, gridOriginY, 55f, 31f);
        batch.draw(assets.shelfRegion, gridOriginX + 2f * cellWidth, gridOriginY, 55f, 31f);
        batch.draw(assets.shelfRegion, gridOriginX + 3f * cellWidth, gridOriginY, 55f, 31f);

        // Draw pause button and gold icon
        pauseButton.draw(batch);
        // rewardGold starts the flash. flashTimer accumulates delta, and on the first frame at or
        // past 0.15 s the large coin is drawn one last time and the flash ends.
        if (!flashing) {
            batch.draw(assets.bigCoinRegion, iconX - 23f, iconY - 25f, 46f, 51f);
        } else {
            flashTimer += delta;
            if (flashTimer < 0.15f) {
                batch.draw(assets.bigCoin2Region, iconX - 26f, iconY - 29f, 53f, 59f);
            } else {
                batch.draw(assets.bigCoin2Region, iconX - 26f, iconY - 29f, 53f, 59f);
                flashing = false;
                flashTimer = 0f;
            }
        }

        // Draw slot units and their remaining counts
        for (i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].unit.render(delta, batch);
                // Counts are hidden while the unit is dropping back to the shelf.
                if (slots[i].unit.moving == false) {
                    digits.setTexture(assets.numberSmallRegion);
                    digits.fitToBox(slots[i].count + 1, 40, 30);
                    digits.drawValue(batch, slots[i].count,
                            gridOriginX + i * cellWidth + 22f, gridOriginY + 13f);
                    digits.end();
                }
            }
        }

        digits.setTexture(assets.numberBigRegion);
        // Money below 1000 is passed to fitToBox as 1000, so the sizing input stays constant for
        // small amounts; above that it grows as money * 10.
        if (GameState.money < 1000) {
            digits.fitToBox(1000, 100, 30);
        } else {
            digits.fitToBox(GameState.money * 10, 100, 30);
        }
        digits.drawValue(batch, GameState.money, goldX, goldY);
        digits.end();

        // Placed bombs and grenades are drawn last, so they appear over the shelf and counters.
        for (i = 0; i < bombs.size(); i++) {
            ((BombUnit) bombs.get(i)).render(delta, batch);
        }
        for (i = 0; i < grenades.size(); i++) {
            ((GrenadeUnit) grenades.get(i)).render(delta, batch);
        }
    }

    /**
     * Moves the first slot unit that is SELECTED or MOVING to the touch point and marks it MOVING.
     * The break keeps a drag to one unit even if more than one is in those states.
     */
    public final void startDrag(com.badlogic.gdx.math.Vector3 touchPoint) {
        int i;
        for (i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].unit.state == Unit.SELECTED || slots[i].unit.state == Unit.MOVING) {
                    slots[i].unit.dragPosition.set(touchPoint.x, touchPoint.y);
                    slots[i].unit.state = Unit.MOVING;
                    break;
                }
            }
        }
    }

    /**
     * Picks the first non-empty slot with uses left whose hit area contains the touch, sets its
     * unit SELECTED at that point and marks the press consumed. A slot with a count of 0 cannot be
     * picked up, and the return stops the pause button from also reacting.
     */
    public final void selectUnit(com.badlogic.gdx.math.Vector3 touchPoint, GameScreen assets) {
        int i;
        for (i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].count > 0) {
                if (slots[i].hitArea.contains(touchPoint.x, touchPoint.y)) {
                    slots[i].unit.dragPosition.set(touchPoint.x, touchPoint.y);
                    slots[i].unit.state = Unit.SELECTED;
                    assets.pressConsumed = true;
                    return;
                }
            }
        }

        // Only check pause if no slot was touched
        if (pauseButton.touchDown(touchPoint.x, touchPoint.y)) {
            assets.pressConsumed = true;
        }
    }

    /**
     * Adds one gold and starts the coin flash that draw plays.
     */
    public final void rewardGold() {
        flashing = true;
        GameState.money++;
    }

    /**
     * Handles release for the first slot whose unit is SELECTED or MOVING, branching on the slot
     * type. The return after the switch means the pause button only gets touchUp when no unit was
     * being dragged.
     */
    public final void activateUnit(com.badlogic.gdx.math.Vector3 touchPoint) {
        int i;
        for (i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].unit != null) {
                if (slots[i].unit.state == Unit.MOVING || slots[i].unit.state == Unit.SELECTED) {

                    switch (slots[i].type) {

                        case Unit.KIND_BOMB: {
                            slots[i].unit.snapToGrid();
                            // A snapped y of 500 or more counts as off the field: the unit goes
                            // back to IDLE and no bomb is spent. For example, a release at y 530
                            // snaps to 510 and is rejected.
                            boolean outsideGrid = slots[i].unit.dragPosition.y >= 500f;
                            if (outsideGrid) {
                                slots[i].unit.state = Unit.IDLE;
                            } else {
                                slots[i].unit.state = Unit.IDLE;
                                if (slots[i].count > 0) {
                                    // placedCount is lowered first, so the first bomb gets index
                                    // -1. The copy takes the snapped dragPosition and
                                    // effectBounds, and the new slot count is written to GameState
                                    // so the stock persists.
                                    placedCount--;
                                    bombs.add(new BombUnit((BombUnit) slots[i].unit, context,
                                            assets, placedCount));
                                    slots[i].count -= 1;
                                    GameState.unitCounts[Unit.KIND_BOMB - 1] = slots[i].count;
                                }
                            }
                            break;
                        }

                        case Unit.KIND_GRENADE: {
                            slots[i].unit.snapToGrid();
                            // The same 500 limit applies as for bombs; only the placed copy's type
                            // and the unitCounts entry at KIND_GRENADE - 1 differ.
                            boolean outsideGrid = slots[i].unit.dragPosition.y >= 500f;
                            if (outsideGrid) {
                                slots[i].unit.state = Unit.IDLE;
                            } else {
                                slots[i].unit.state = Unit.IDLE;
                                if (slots[i].count > 0) {
                                    placedCount--;
                                    grenades.add(new GrenadeUnit((GrenadeUnit) slots[i].unit,
                                            context, assets, placedCount));
                                    slots[i].count -= 1;
                                    GameState.unitCounts[Unit.KIND_GRENADE - 1] = slots[i].count;
                                }
                            }
                            break;
                        }

                        // Archer and laser do not override onFinish, so the ACTIVE set here reverts
                        // to IDLE on the next update. No use is spent.
                        case Unit.KIND_ARCHER: {
                            slots[i].unit.snapToGrid();
                            slots[i].unit.state = Unit.ACTIVE;
                            break;
                        }

                        case Unit.KIND_LASER: {
                            slots[i].unit.snapToGrid();
                            slots[i].unit.state = Unit.ACTIVE;
                            break;
                        }

                        case Unit.KIND_MINE: {
                            slots[i].unit.state = Unit.IDLE;
                            // The release point is shifted 20px like the preview, then measured
                            // against columns 67px wide starting at x 6 and rows 50px tall
                            // starting at y 167. floor makes points left of or below the grid
                            // negative, so the bounds check rejects them. Example: a release at
                            // (120, 260) gives col = floor(94 / 67) = 1 and row = floor(73 / 50) =
                            // 1.
                            int col = (int) Math.floor((slots[i].unit.dragPosition.x - 20f - 6f) / 67f);
                            int row = (int) Math.floor((slots[i].unit.dragPosition.y - 20f - 167f) / 50f);
                            if (row >= 0 && row < scene.occupied.length &&
                                    col < scene.occupied[0].length && col >= 0) {
                                // An occupied cell or a slot with no uses leaves everything
                                // unchanged. Otherwise the obstacle goes into both scene lists and
                                // the cell is marked, so a second mine cannot share it.
                                if (!scene.occupied[row][col] && slots[i].count > 0) {
                                    Obstacle barrier = new Obstacle(col, row, context, assets);
                                    scene.obstacles.add(barrier);
                                    scene.entities.add(barrier);
                                    scene.occupied[row][col] = true;
                                    barrier.column = col;
                                    barrier.row = row;
                                    slots[i].count -= 1;
                                    GameState.unitCounts[Unit.KIND_MINE - 1] = slots[i].count;
                                }
                            }
                            break;
                        }
                    }

                    return;
                }
            }
        }

        // Check pause button after unit detection
        pauseButton.touchUp(touchPoint.x, touchPoint.y);
    }
}
