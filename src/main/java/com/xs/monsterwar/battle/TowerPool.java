/*
 * Keeps five static free lists of tower Slot objects so that placing a tower reuses an instance.
 * prewarm fills each list with 20 once. acquire takes the head of the list for a type id, places
 * it on a grid cell and removes it, calling fillPool first to add five when that list is empty.
 * release routes a Slot back by its kind, and clearAll empties the lists and lets prewarm run
 * again.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.LinkedList;

public final class TowerPool {

    /**
     * LinkedList is not synchronized, so these shared lists must be used from one thread at a
     * time.
     */
    private static LinkedList cannonPool = new LinkedList();
    private static LinkedList crossbowPool = new LinkedList();
    private static LinkedList frozenGunPool = new LinkedList();
    private static LinkedList toxicGunPool = new LinkedList();
    private static LinkedList doubleCannonPool = new LinkedList();

    /**
     * Set by prewarm and cleared only by clearAll, so prewarm fills the lists at most once between
     * clears.
     */
    private static boolean initialized = false;

    /**
     * Type ids: 1 Crossbow, 2 Cannon, 3 FrozenGun, 4 ToxicGunTower,
     * 5 DoubleCannonTower; other ids return null.
     */
    public static Slot acquire(int towerType, int column, int row, Context context, Battlefield battlefield, GameScreen screen) {
        Slot slot = null;
        switch (towerType) {
            case 1:
                // fillPool refills the same list this case reads, so getFirst never meets an empty
                // list.
                if (crossbowPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) crossbowPool.getFirst();
                // placeAt runs before removeFirst, so a throwing placeAt leaves the tower in the
                // pool; DoubleCannonTower's placeAt also clears its flags, shots and animations.
                slot.placeAt(column, row, battlefield, screen);
                crossbowPool.removeFirst();
                break;
            case 2:
                if (cannonPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) cannonPool.getFirst();
                slot.placeAt(column, row, battlefield, screen);
                cannonPool.removeFirst();
                break;
            case 3:
                if (frozenGunPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) frozenGunPool.getFirst();
                slot.placeAt(column, row, battlefield, screen);
                frozenGunPool.removeFirst();
                break;
            case 4:
                if (toxicGunPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) toxicGunPool.getFirst();
                slot.placeAt(column, row, battlefield, screen);
                toxicGunPool.removeFirst();
                break;
            case 5:
                if (doubleCannonPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) doubleCannonPool.getFirst();
                slot.placeAt(column, row, battlefield, screen);
                doubleCannonPool.removeFirst();
                break;
        }
        return slot;
    }
    
    /**
     * Same as the overload above, but places on screen.level.battlefield instead of a passed
     * battlefield.
     */
    public static Slot acquire(int towerType, int column, int row, Context context, GameScreen screen) {
        Slot slot = null;
        switch (towerType) {
            case 1:
                if (crossbowPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) crossbowPool.getFirst();
                // screen.level.battlefield is read on every call, so the battlefield of the
                // screen's current level is used.
                slot.placeAt(column, row, screen.level.battlefield, screen);
                crossbowPool.removeFirst();
                break;
            case 2:
                if (cannonPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) cannonPool.getFirst();
                slot.placeAt(column, row, screen.level.battlefield, screen);
                cannonPool.removeFirst();
                break;
            case 3:
                if (frozenGunPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) frozenGunPool.getFirst();
                slot.placeAt(column, row, screen.level.battlefield, screen);
                frozenGunPool.removeFirst();
                break;
            case 4:
                if (toxicGunPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) toxicGunPool.getFirst();
                slot.placeAt(column, row, screen.level.battlefield, screen);
                toxicGunPool.removeFirst();
                break;
            case 5:
                if (doubleCannonPool.size() == 0) {
                    fillPool(towerType, context, screen);
                }
                slot = (Slot) doubleCannonPool.getFirst();
                slot.placeAt(column, row, screen.level.battlefield, screen);
                doubleCannonPool.removeFirst();
                break;
        }
        return slot;
    }
    
    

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
        // Clearing the flag lets the next prewarm add another 20 of each kind.
        initialized = false;
    }

    /**
     * Adds five of a single kind; ids outside 1 to 5 add nothing.
     */
    private static void fillPool(int towerType, Context context, GameScreen screen) {
        switch (towerType) {
            case 2:
                for (int i = 0; i < 5; i++) {
                    cannonPool.add(new Cannon(context, screen));
                }
                break;
            case 1:
                for (int i = 0; i < 5; i++) {
                    crossbowPool.add(new Crossbow(context, screen));
                }
                break;
            case 3:
                for (int i = 0; i < 5; i++) {
                    frozenGunPool.add(new FrozenGun(context, screen));
                }
                break;
            case 4:
                for (int i = 0; i < 5; i++) {
                    toxicGunPool.add(new ToxicGunTower(context, screen));
                }
                break;
            case 5:
                for (int i = 0; i < 5; i++) {
                    doubleCannonPool.add(new DoubleCannonTower(context, screen));
                }
                break;
        }
    }

    /**
     * The first call after class load or after clearAll adds 20 of each of the five kinds, 100
     * towers in all; later calls do nothing.
     */
    public static void prewarm(Context context, GameScreen screen) {
        if (!initialized) {
            initialized = true;
            for (int i = 0; i < 20; i++) {
                cannonPool.add(new Cannon(context, screen));
                crossbowPool.add(new Crossbow(context, screen));
                frozenGunPool.add(new FrozenGun(context, screen));
                toxicGunPool.add(new ToxicGunTower(context, screen));
                doubleCannonPool.add(new DoubleCannonTower(context, screen));
            }
        }
    }

    /**
     * Routes by slot.kind, which must still equal the acquire id; DoubleCannonTower sets 5 in its
     * constructor. Other kinds are dropped, and a repeated release adds the same tower twice.
     */
    public static void release(Slot slot) {
        switch (slot.kind) {
            case 2:
                // addLast and add both append, and acquire takes the head, so every list hands out
                // its longest-idle tower first.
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
