package com.xs.monsterwar.battle;

import android.content.Context;

import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.LinkedList;

/**
 * One free list per tower kind; acquire takes the head of a list and release appends to it.
 */
public final class TowerPool {

    private static LinkedList cannonPool = new LinkedList();
    private static LinkedList crossbowPool = new LinkedList();
    private static LinkedList frozenGunPool = new LinkedList();
    private static LinkedList toxicGunPool = new LinkedList();
    private static LinkedList doubleCannonPool = new LinkedList();

    private static boolean initialized = false;

    /**
     * Type ids: 1 Crossbow, 2 Cannon, 3 FrozenGun, 4 ToxicGunTower,
     * 5 DoubleCannonTower; other ids return null.
     */
    public static Slot acquire(int towerType, int column, int row, Context context, Battlefield battlefield, GameScreen help) {
        Slot slot = null;
        switch (towerType) {
            case 1:
                if (crossbowPool.size() == 0) {
                    // An empty list gets five new towers first, so getFirst never fails for ids 1
                    // to 5.
                    fillPool(towerType, context, help);
                }
                slot = (Slot) crossbowPool.getFirst();
                // Placement runs before removal; an exception here leaves the tower in the list.
                slot.placeAt(column, row, battlefield, help);
                crossbowPool.removeFirst();
                break;
            case 2:
                if (cannonPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) cannonPool.getFirst();
                slot.placeAt(column, row, battlefield, help);
                cannonPool.removeFirst();
                break;
            case 3:
                if (frozenGunPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) frozenGunPool.getFirst();
                slot.placeAt(column, row, battlefield, help);
                frozenGunPool.removeFirst();
                break;
            case 4:
                if (toxicGunPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) toxicGunPool.getFirst();
                slot.placeAt(column, row, battlefield, help);
                toxicGunPool.removeFirst();
                break;
            case 5:
                if (doubleCannonPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) doubleCannonPool.getFirst();
                slot.placeAt(column, row, battlefield, help);
                doubleCannonPool.removeFirst();
                break;
        }
        return slot;
    }
    
    /**
     * Same as the overload above, but places on help.level.laneManager instead of a passed
     * battlefield.
     */
    public static Slot acquire(int towerType, int column, int row, Context context, GameScreen help) {
        Slot slot = null;
        switch (towerType) {
            case 1:
                if (crossbowPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) crossbowPool.getFirst();
                slot.placeAt(column, row, help.level.laneManager, help);
                crossbowPool.removeFirst();
                break;
            case 2:
                if (cannonPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) cannonPool.getFirst();
                slot.placeAt(column, row, help.level.laneManager, help);
                cannonPool.removeFirst();
                break;
            case 3:
                if (frozenGunPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) frozenGunPool.getFirst();
                slot.placeAt(column, row, help.level.laneManager, help);
                frozenGunPool.removeFirst();
                break;
            case 4:
                if (toxicGunPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) toxicGunPool.getFirst();
                slot.placeAt(column, row, help.level.laneManager, help);
                toxicGunPool.removeFirst();
                break;
            case 5:
                if (doubleCannonPool.size() == 0) {
                    fillPool(towerType, context, help);
                }
                slot = (Slot) doubleCannonPool.getFirst();
                slot.placeAt(column, row, help.level.laneManager, help);
                doubleCannonPool.removeFirst();
                break;
        }
        return slot;
    }
    
    

    /**
     * Also clears initialized so a later prewarm refills each list with 20.
     */
    public static void clearAll() {
        if (cannonPool != null) {
            cannonPool.clear();
        }
        if (crossbowPool != null) {
            crossbowPool.clear();
        }
        if (frozenGunPool != null) {
            frozenGunPool.clear();
        }
        if (toxicGunPool != null) {
            toxicGunPool.clear();
        }
        if (doubleCannonPool != null) {
            doubleCannonPool.clear();
        }
        initialized = false;
    }

    /**
     * The id-to-class mapping here must match acquire; a mismatch leaves the list empty and
     * getFirst throws.
     */
    private static void fillPool(int towerType, Context context, GameScreen help) {
        switch (towerType) {
            case 2:
                for (int i = 0; i < 5; i++) {
                    cannonPool.add(new Cannon(context, help));
                }
                break;
            case 1:
                for (int i = 0; i < 5; i++) {
                    crossbowPool.add(new Crossbow(context, help));
                }
                break;
            case 3:
                for (int i = 0; i < 5; i++) {
                    frozenGunPool.add(new FrozenGun(context, help));
                }
                break;
            case 4:
                for (int i = 0; i < 5; i++) {
                    toxicGunPool.add(new ToxicGunTower(context, help));
                }
                break;
            case 5:
                for (int i = 0; i < 5; i++) {
                    doubleCannonPool.add(new DoubleCannonTower(context, help));
                }
                break;
        }
    }

    /**
     * Runs once until clearAll, building 20 towers of each kind, 100 in all.
     */
    public static void prewarm(Context context, GameScreen help) {
        if (!initialized) {
            initialized = true;
            for (int i = 0; i < 20; i++) {
                cannonPool.add(new Cannon(context, help));
                crossbowPool.add(new Crossbow(context, help));
                frozenGunPool.add(new FrozenGun(context, help));
                toxicGunPool.add(new ToxicGunTower(context, help));
                doubleCannonPool.add(new DoubleCannonTower(context, help));
            }
        }
    }

    /**
     * Routes by slot.state, which must still equal the acquire id; DoubleCannonTower sets 5 in its
     * constructor. Other states are dropped, and a repeated release adds the same tower twice.
     */
    public static void release(Slot slot) {
        switch (slot.state) {
            case 2:
                cannonPool.addLast(slot);
                break;
            case 1:
                crossbowPool.add(slot);
                break;
            case 3:
                frozenGunPool.add(slot);
                break;
            case 4:
                toxicGunPool.add(slot);
                break;
            case 5:
                doubleCannonPool.add(slot);
                break;
        }
    }
}
