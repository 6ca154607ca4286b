package com.xs.monsterwar.battle;

import android.content.Context;

import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.LinkedList;

/**
 * Keeps one free list per monster kind; acquire removes from a list and release adds back, so an
 * object is either pooled or in play.
 */
public final class ProjectilePool {

    private static LinkedList arrowPool = new LinkedList();
    private static LinkedList arrowPoolTier2 = new LinkedList();
    private static LinkedList arrowPoolTier3 = new LinkedList();
    private static LinkedList shellPool = new LinkedList();
    private static LinkedList shellPoolTier2 = new LinkedList();
    private static LinkedList boltPool = new LinkedList();
    private static LinkedList boltPoolTier2 = new LinkedList();

    private static boolean initialized = false;

    /**
     * Type ids: 1 to 3 give WolfMonster built with 0, 1, 2; 4 and 6 VampireMonster with 0 and 1; 5
     * and 7 Mummy with 0 and 1. Any other id returns null.
     */
    public static Monster acquire(int monsterType, int laneIndex, Battlefield battlefield, Context context, GameScreen help) {
        Monster slot = null;
        switch (monsterType) {
        case 1:
            if (arrowPool.size() == 0) {
                // An empty list is refilled with five new objects, so getFirst below never sees an
                // empty list.
                fillPool(monsterType, context, help);
            }
            slot = (Monster) arrowPool.getFirst();
            // Reset runs before removal; if it throws, the object stays in the list.
            slot.reset(laneIndex, battlefield, help);

            arrowPool.removeFirst();
            break;

        case 2:
            if (arrowPoolTier2.size() == 0) {
                fillPool(monsterType, context, help);
            }
            slot = (Monster) arrowPoolTier2.getFirst();
            slot.reset(laneIndex, battlefield, help);

            arrowPoolTier2.removeFirst();
            break;

        case 3:
            if (arrowPoolTier3.size() == 0) {
                fillPool(monsterType, context, help);
            }
            slot = (Monster) arrowPoolTier3.getFirst();
            slot.reset(laneIndex, battlefield, help);

            arrowPoolTier3.removeFirst();
            break;

        case 4:
            if (shellPool.size() == 0) {
                fillPool(monsterType, context, help);
            }
            slot = (Monster) shellPool.getFirst();
            slot.reset(laneIndex, battlefield, help);
            shellPool.removeFirst();
            break;

        case 5:
            if (boltPool.size() == 0) {
                fillPool(monsterType, context, help);
            }
            slot = (Monster) boltPool.getFirst();
            slot.reset(laneIndex, battlefield, help);

            boltPool.removeFirst();
            break;
        case 6:
            if (shellPoolTier2.size() == 0) {
                fillPool(monsterType, context, help);
            }
            slot = (Monster) shellPoolTier2.getFirst();
            slot.reset(laneIndex, battlefield, help);
            shellPoolTier2.removeFirst();
            break;

        case 7:
            if (boltPoolTier2.size() == 0) {
                fillPool(monsterType, context, help);
            }
            slot = (Monster) boltPoolTier2.getFirst();
            slot.reset(laneIndex, battlefield, help);

            boltPoolTier2.removeFirst();
            break;
        }
        return slot;
    }

    /**
     * Clearing also resets initialized, so the next prewarm builds 20 of each kind again.
     */
    public static void clearAll() {
        if (arrowPool != null) {
            arrowPool.clear();
        }
        if (arrowPoolTier2 != null) {
            arrowPoolTier2.clear();
        }
        if (arrowPoolTier3 != null) {
            arrowPoolTier3.clear();
        }
        if (shellPool != null) {
            shellPool.clear();
        }
        if (shellPoolTier2 != null) {
            shellPoolTier2.clear();
        }
        if (boltPool != null) {
            boltPool.clear();
        }
        if (boltPoolTier2 != null) {
            boltPoolTier2.clear();
        }
        initialized = false;
    }

    /**
     * Builds in batches of five; each id here must match acquire, or getFirst there finds an empty
     * list.
     */
    private static void fillPool(int monsterType, Context context, GameScreen help) {
        switch (monsterType) {
        case 1:
            for (int i = 0; i < 5; i++) {
                arrowPool.add(new WolfMonster(0, context, help.level.laneManager, help));
            }
            break;
        case 5:
            for (int i = 0; i < 5; i++) {
                boltPool.add(new Mummy(0, context, help.level.laneManager, help));
            }
            break;
        case 4:
            for (int i = 0; i < 5; i++) {
                shellPool.add(new VampireMonster(0, context, help.level.laneManager, help));
            }
            break;
        case 2:
            for (int i = 0; i < 5; i++) {
                arrowPoolTier2.add(new WolfMonster(1, context, help.level.laneManager, help));
            }
            break;
        case 3:
            for (int i = 0; i < 5; i++) {
                arrowPoolTier3.add(new WolfMonster(2, context, help.level.laneManager, help));
            }
            break;
        case 6:
            for (int i = 0; i < 5; i++) {
                shellPoolTier2.add(new VampireMonster(1, context, help.level.laneManager, help));
            }
            break;
        case 7:
            for (int i = 0; i < 5; i++) {
                boltPoolTier2.add(new Mummy(1, context, help.level.laneManager, help));
            }
            break;
        }
    }

    /**
     * Runs once until clearAll; adds 20 objects to each of the seven lists, 140 in all.
     */
    public static void prewarm(Context context, GameScreen help) {
        if (!initialized) {
            initialized = true;
            for (int i = 0; i < 20; i++) {
                arrowPool.add(new WolfMonster(0, context, help.level.laneManager, help));
                arrowPoolTier2.add(new WolfMonster(1, context, help.level.laneManager, help));
                arrowPoolTier3.add(new WolfMonster(2, context, help.level.laneManager, help));
                shellPool.add(new VampireMonster(0, context, help.level.laneManager, help));
                shellPoolTier2.add(new VampireMonster(1, context, help.level.laneManager, help));
                boltPool.add(new Mummy(0, context, help.level.laneManager, help));
                boltPoolTier2.add(new Mummy(1, context, help.level.laneManager, help));
            }
        }
    }

    /**
     * Routes by monsterType, then variant: 0 to arrow lists, 1 to bolt lists, 2 to shell lists.
     * Any other combination is not pooled again. Releasing the same object twice puts it in a list
     * twice.
     */
    public static void release(Monster slot) {
        switch (slot.monsterType) {
        case 0:
            switch (slot.variant) {
            case 0:
                arrowPool.add(slot);
                break;
            case 1:
                arrowPoolTier2.add(slot);
                break;
            case 2:
                arrowPoolTier3.add(slot);
                break;
            }
            break;
        case 1:
            switch (slot.variant) {
            case 0:
                boltPool.add(slot);
                break;
            case 1:
                boltPoolTier2.add(slot);
                break;
            }
            break;
        case 2:
            switch (slot.variant) {
            case 0:
                shellPool.add(slot);
                break;
            case 1:
                shellPoolTier2.add(slot);
                break;
            }
            break;
        }

    }
}
