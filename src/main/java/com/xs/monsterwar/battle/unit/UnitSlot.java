/*
 * Pairs one shelf position with its unit, its remaining uses and the touch rectangle that
 * UnitManager.selectUnit tests. The constructor builds the unit subclass matching the type; a type
 * outside the five kinds leaves unit null, which activateUnit checks for.
 */
package com.xs.monsterwar.battle.unit;

import android.content.Context;

import com.badlogic.gdx.math.Rectangle;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class UnitSlot {
    public Unit unit;
    public int count;
    public Rectangle hitArea;
    public int type;

    public UnitSlot(int unitType, int unitCount, int slotIndex, Context context,
                    UnitManager manager, GameScreen screen) {
        // Create the unit for this slot's type
        Unit unit = null;
        switch (unitType) {
            case Unit.KIND_BOMB:
                unit = new BombUnit(slotIndex, context, manager, screen);
                break;
            case Unit.KIND_GRENADE:
                unit = new GrenadeUnit(slotIndex, context, manager, screen);
                break;
            case Unit.KIND_LASER:
                unit = new LaserUnit(slotIndex, manager, screen);
                break;
            case Unit.KIND_ARCHER:
                unit = new ArcherUnit(slotIndex, manager, screen);
                break;
            case Unit.KIND_MINE:
                unit = new MineUnit(slotIndex, manager, screen);
                break;
        }
        this.unit = unit;
        this.count = unitCount; // number of uses remaining
        // Slot 0 covers x from 60 to 135 and y from 15 to 100; slot 1 starts at x 136.
        this.hitArea = new Rectangle(
                UnitManager.gridOriginX + slotIndex * UnitManager.cellWidth - 10f,
                UnitManager.gridOriginY - 25f,
                75f, 85f);
        this.type = unitType;
    }
}
