package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The tower grid behind the boxes: 7 columns of 67 from x 6 and 4 rows of 66 going up the screen
 * from y 775, so row 3 is the front row next to the boxes. A tower appears (stage 0), then waits
 * (1) or, on the front row, activates (2) and stands armed (3). A swipe up past the front row, or a
 * tap, fires an armed tower (4); its shot leaves during the fire animation and the tower then
 * appears again in its cell. Towers behind the front row are dragged cell by cell into empty
 * cells; a locked tower (7) only shakes its lock (9).
 */
public final class Battlefield {
    /** Towers locked by wolf wizards, at most three at a time. */
    public static int lockCount = 0;

    public ArrayList<Slot> slots = new ArrayList<Slot>();
    public LinkedList<Projectile> projectiles = new LinkedList<Projectile>();
    /** Columns whose front tower is armed; BattleScene draws the activation sign over their box. */
    public boolean[] lanesActive = new boolean[7];

    private SpriteBatch batch;
    private Context context;
    private GameScreen screen;
    private int[] layout;
    private static final int[] HINTS = { -1, 1, 0, -1, 2, 1, 0 };
    /** The tower a drag is moving; a release lets it go (BattleScene.handleRelease). */
    Slot held;

    public Battlefield(SpriteBatch batch, Context context, GameScreen screen) {
        this.batch = batch;
        this.context = context;
        this.screen = screen;
    }

    public static void reset() {
        lockCount = 0;
    }

    /**
     * Empties the grid and lays out the towers: layout[row * 7 + column] is a tower kind 1 to 5
     * (TowerPool) or 0 for an empty cell.
     */
    public void load(int[] layout) {
        clearLanes();
        this.layout = layout;
        for (int i = 0; layout != null && i < layout.length; i++) {
            if (layout[i] != 0) {
                addTower(TowerPool.acquire(layout[i], i % 7, i / 7, context, this, screen));
            }
        }
    }

    /** Lays out the given towers again, or with null the ones last loaded. */
    public void resetLanes(int[] layout) {
        load(layout != null ? layout : this.layout);
    }

    /** Takes every tower and shot off the grid; no lock is left. */
    public void clearLanes() {
        for (int i = 0; i < slots.size(); i++) {
            TowerPool.release(slots.get(i));
        }
        slots.clear();
        projectiles.clear();
        Arrays.fill(lanesActive, false);
        held = null;
        lockCount = 0;
    }

    public void addTower(Slot slot) {
        slots.add(slot);
    }

    public Slot getSlot(int column, int row) {
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.cell.x == column && slot.cell.y == row) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Told when a tower's stage changed: a tower whose appear animation has ended comes to rest,
     * and a held tower that got locked is let go.
     */
    public void onSlotChanged() {
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.stage == 0 && slot.appearAnim.getFrame() == slot.appearAnim.getLastFrame()) {
                settle(slot);
            }
        }
        if (held != null && held.stage != 1 && held.stage != 3) {
            held = null;
        }
    }

    /** A tower at rest waits, or activates on the front row. */
    private void settle(Slot slot) {
        if (slot.cell.y == 3) {
            slot.stage = 2;
            slot.activateAnim.play();
        } else {
            slot.stage = 1;
        }
    }

    private void fire(Slot slot) {
        if (slot.stage == 3) {
            slot.stage = 4;
            slot.fireAnim.play();
            tutorial(0);
        }
    }

    /** The shot of a tower: arrow, shell, ice, toxic or, twice, the double cannon's shell. */
    private void shoot(Slot slot) {
        float x = slot.position.x;
        float y = slot.position.y - slot.height / 2;
        int column = slot.cell.x;
        int row = slot.cell.y;
        Projectile shot;
        switch (slot.kind) {
            case 1:
                shot = new CrossbowTower(x, y, context, column, row, screen);
                break;
            case 2:
                shot = new Shell(x, y, context, column, row, screen);
                break;
            case 3:
                shot = new IceTower(x, y, context, column, row, screen);
                break;
            case 4:
                shot = new ToxicTower(x, y, context, column, row, screen);
                break;
            default:
                shot = new CannonTower(x, y, context, column, row, screen);
                break;
        }
        projectiles.add(shot);
        if (slot instanceof DoubleCannonTower) {
            DoubleCannonTower cannon = (DoubleCannonTower) slot;
            cannon.shots[cannon.armed ? 1 : 0] = shot;
            if (!cannon.armed) {
                // The second barrel fires at the end of one more fire animation.
                cannon.armed = true;
                slot.stage = 4;
                slot.fireAnim.play();
                return;
            }
        }
        slot.shot = shot;
    }

    public void update(float delta) {
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.stage == 4 && slot.isFinished(delta)) {
                // The crossbow looses its arrow at fire frame 3; the others when the animation ends.
                shoot(slot);
            } else if (slot.stage == 5) {
                if (slot.shot == null) {
                    shoot(slot);
                }
                if (slot.stage == 5) {
                    slot.placeAt(slot.cell.x, slot.cell.y, this, screen);
                }
            }
        }
        Arrays.fill(lanesActive, false);
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.stage == 3 && slot.cell.y == 3) {
                lanesActive[slot.cell.x] = true;
            }
        }
        for (Iterator<Projectile> it = projectiles.iterator(); it.hasNext();) {
            Projectile shot = it.next();
            if (shot.phase == 0) {
                shot.position.y += shot.velocity.y * delta * 60.0F;
                shot.bounds.set(shot.position.x - shot.width / 2, shot.position.y - shot.height / 2, shot.width, shot.height);
            }
            // Spent shots, and shots that flew off the top, are dropped.
            if (shot.phase == 2 || shot.position.y < -shot.height) {
                it.remove();
            }
        }
    }

    public void render(float delta) {
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            float x = slot.position.x;
            float y = slot.position.y;
            switch (slot.stage) {
                case 0:
                    slot.appearAnim.draw(delta, x, y, batch, 0.0F, 0.0F, slot.baseTexture);
                    break;
                case 2:
                    slot.activateAnim.draw(delta, x, y, batch, 0.0F, 0.0F, slot.baseTexture);
                    break;
                case 3:
                    slot.readyAnim.draw(delta, x, y, batch, 0.0F, 0.0F, slot.baseTexture);
                    break;
                case 4:
                    // isFinished already moved the crossbow's animation on.
                    slot.fireAnim.draw(slot instanceof Crossbow ? 0.0F : delta, x, y, batch, 0.0F, 0.0F, slot.baseTexture);
                    break;
                case 6:
                    slot.readyAnim.drawStatic(x, y, batch, slot.baseTexture);
                    slot.lockSprite.draw(delta, x, y, batch, 0.0F, 0.0F, slot.lockTexture);
                    break;
                case 7:
                    slot.readyAnim.drawStatic(x, y, batch, slot.baseTexture);
                    slot.lockSprite.drawStatic(x, y, batch, slot.lockTexture);
                    break;
                case 8:
                    slot.readyAnim.drawStatic(x, y, batch, slot.baseTexture);
                    slot.unlockingSprite.draw(delta, x, y, batch, 0.0F, 0.0F, slot.unlockTexture);
                    break;
                case 9:
                    slot.readyAnim.drawStatic(x, y, batch, slot.baseTexture);
                    slot.noMoveSprite.draw(delta, x, y, batch, 0.0F, 0.0F, slot.noMoveTexture);
                    break;
                default:
                    slot.readyAnim.drawStatic(x, y, batch, slot.baseTexture);
                    break;
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            projectiles.get(i).render(delta, batch);
        }
    }

    /** The tower under a tap: an armed one fires, a locked one shakes its lock. */
    public void handleTap(com.badlogic.gdx.math.Vector3 point, GameScreen screen) {
        held = null;
        Slot slot = slotAt(point.x, point.y);
        if (slot != null && !shakeLock(slot)) {
            fire(slot);
        }
    }

    /** A locked tower shakes its lock instead of moving or firing. */
    private boolean shakeLock(Slot slot) {
        if (slot.stage != 7) {
            return false;
        }
        slot.stage = 9;
        slot.noMoveSprite.play();
        return true;
    }

    /**
     * A drag over the grid. The tower under the finger is taken and follows it into each empty
     * neighbouring cell; carried up past the front row, an armed tower fires. Drags that began on
     * a coin, a shelf item or the pause button are not the grid's.
     */
    public void touchDragged(float x, float y, int pointer) {
        if (screen.pressConsumed || GameScreen.currentState != 1) {
            return;
        }
        if (held != null && y < 775.0F - 4 * 66.0F && held.cell.y == 3) {
            fire(held);
            held = null;
            return;
        }
        Slot slot = slotAt(x, y);
        if (slot != null) {
            shakeLock(slot);
            held = slot.stage == 1 || slot.stage == 3 ? slot : null;
            return;
        }
        if (held == null || x < 6.0F || y > 775.0F || y < 775.0F - 4 * 66.0F) {
            held = null;
            return;
        }
        int column = (int) ((x - 6.0F) / 67.0F);
        int row = (int) ((775.0F - y) / 66.0F);
        if (column < 7 && Math.abs(column - held.cell.x) + Math.abs(row - held.cell.y) == 1) {
            tutorial(row > held.cell.y ? 1 : row == held.cell.y ? 2 : 3);
            held.cell.set(column, row);
            held.position.set(6.0F + column * held.width + held.width / 2, 775.0F - (row * held.height + held.height / 2));
            held.bounds.set(held.position.x - held.width / 2, held.position.y - held.height / 2, held.width, held.height);
            settle(held);
            if (held.stage != 1) {
                held = null;
            }
        } else {
            held = null;
        }
    }

    private Slot slotAt(float x, float y) {
        if (x < 6.0F || y > 775.0F) {
            return null;
        }
        return getSlot((int) ((x - 6.0F) / 67.0F), (int) ((775.0F - y) / 66.0F));
    }

    /**
     * The first level's hand hints, by step: 1 and 5 show a tower moved up (1), 4 one moved
     * sideways (2), 2 and 6 a shot (0); doing what is shown moves on to the next.
     */
    private void tutorial(int done) {
        int step = screen.tutorialStep;
        if (screen.tapTutorialActive && step >= 1 && step <= 6 && HINTS[step] == done) {
            screen.tutorialStep++;
            screen.tutorialTimer = 0.0F;
            screen.tapTutorialShowing = true;
        }
    }
}
