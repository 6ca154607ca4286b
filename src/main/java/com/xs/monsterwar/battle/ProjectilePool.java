/*
 * Keeps seven static free lists of Monster objects, one for each creature class and constructor
 * argument, so spawning reuses instances instead of building new ones. prewarm fills each list
 * with 20 once. acquire takes the head of the list for an id from 1 to 7, resets it onto a lane
 * and removes it, calling fillPool first to add five when that list is empty. release puts a
 * finished monster back by its monsterType and variant fields, and clearAll empties every list and
 * re-arms prewarm. The acquire ids and the monsterType values that release reads are separate
 * numberings.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.LinkedList;

public final class ProjectilePool {

    /**
     * LinkedList is not synchronized, so these shared lists must be used from one thread at a
     * time.
     */
    private static LinkedList wolfPool = new LinkedList();
    private static LinkedList wolfV2Pool = new LinkedList();
    private static LinkedList wolfV3Pool = new LinkedList();
    private static LinkedList vampirePool = new LinkedList();
    private static LinkedList vampireV2Pool = new LinkedList();
    private static LinkedList mummyPool = new LinkedList();
    private static LinkedList mummyV2Pool = new LinkedList();

    /**
     * Set by prewarm and cleared only by clearAll, so prewarm fills the lists at most once between
     * clears.
     */
    private static boolean initialized = false;

    /**
     * Ids 1 to 3 draw WolfMonster built with 0, 1 and 2; ids 4 and 6 draw VampireMonster with 0
     * and 1; ids 5 and 7 draw Mummy with 0 and 1; any other id returns null.
     */
    public static Monster acquire(int monsterType, int laneIndex, Battlefield battlefield, Context context, GameScreen screen) {
        Monster monster = null;
        switch (monsterType) {
        case 1:
            if (wolfPool.size() == 0) {
                // fillPool refills the same list this case reads, so getFirst below never meets an
                // empty list.
                fillPool(monsterType, context, screen);
            }
            monster = (Monster) wolfPool.getFirst();
            // reset runs before removeFirst, so if reset throws, the monster stays in the pool.
            monster.reset(laneIndex, battlefield, screen);

            wolfPool.removeFirst();
            break;

        case 2:
            if (wolfV2Pool.size() == 0) {
                fillPool(monsterType, context, screen);
            }
            monster = (Monster) wolfV2Pool.getFirst();
            monster.reset(laneIndex, battlefield, screen);

            wolfV2Pool.removeFirst();
            break;

        case 3:
            if (wolfV3Pool.size() == 0) {
                fillPool(monsterType, context, screen);
            }
            monster = (Monster) wolfV3Pool.getFirst();
            monster.reset(laneIndex, battlefield, screen);

            wolfV3Pool.removeFirst();
            break;

        case 4:
            if (vampirePool.size() == 0) {
                fillPool(monsterType, context, screen);
            }
            monster = (Monster) vampirePool.getFirst();
            monster.reset(laneIndex, battlefield, screen);
            vampirePool.removeFirst();
            break;

        case 5:
            if (mummyPool.size() == 0) {
                fillPool(monsterType, context, screen);
            }
            monster = (Monster) mummyPool.getFirst();
            monster.reset(laneIndex, battlefield, screen);

            mummyPool.removeFirst();
            break;
        case 6:
            if (vampireV2Pool.size() == 0) {
                fillPool(monsterType, context, screen);
            }
            monster = (Monster) vampireV2Pool.getFirst();
            monster.reset(laneIndex, battlefield, screen);
            vampireV2Pool.removeFirst();
            break;

        case 7:
            if (mummyV2Pool.size() == 0) {
                fillPool(monsterType, context, screen);
            }
            monster = (Monster) mummyV2Pool.getFirst();
            monster.reset(laneIndex, battlefield, screen);

            mummyV2Pool.removeFirst();
            break;
        }
        return monster;
    }

    public static void clearAll() {
        if (wolfPool != null) {
            wolfPool.clear();
        }
        if (wolfV2Pool != null) {
            wolfV2Pool.clear();
        }
        if (wolfV3Pool != null) {
            wolfV3Pool.clear();
        }
        if (vampirePool != null) {
            vampirePool.clear();
        }
        if (vampireV2Pool != null) {
            vampireV2Pool.clear();
        }
        if (mummyPool != null) {
            mummyPool.clear();
        }
        if (mummyV2Pool != null) {
            mummyV2Pool.clear();
        }
        // Clearing the flag lets the next prewarm add another 20 of each kind.
        initialized = false;
    }

    /**
     * Adds five of a single kind; ids outside 1 to 7 add nothing.
     */
    private static void fillPool(int monsterType, Context context, GameScreen screen) {
        switch (monsterType) {
        case 1:
            for (int i = 0; i < 5; i++) {
                // Each monster is built against screen.level.battlefield here; acquire later hands
                // reset the lane and battlefield to use.
                wolfPool.add(new WolfMonster(0, context, screen.level.battlefield, screen));
            }
            break;
        case 5:
            for (int i = 0; i < 5; i++) {
                mummyPool.add(new Mummy(0, context, screen.level.battlefield, screen));
            }
            break;
        case 4:
            for (int i = 0; i < 5; i++) {
                vampirePool.add(new VampireMonster(0, context, screen.level.battlefield, screen));
            }
            break;
        case 2:
            for (int i = 0; i < 5; i++) {
                wolfV2Pool.add(new WolfMonster(1, context, screen.level.battlefield, screen));
            }
            break;
        case 3:
            for (int i = 0; i < 5; i++) {
                wolfV3Pool.add(new WolfMonster(2, context, screen.level.battlefield, screen));
            }
            break;
        case 6:
            for (int i = 0; i < 5; i++) {
                vampireV2Pool.add(new VampireMonster(1, context, screen.level.battlefield, screen));
            }
            break;
        case 7:
            for (int i = 0; i < 5; i++) {
                mummyV2Pool.add(new Mummy(1, context, screen.level.battlefield, screen));
            }
            break;
        }
    }

    /**
     * The first call after class load or after clearAll adds 20 of each of the seven kinds, 140
     * monsters in all; later calls do nothing.
     */
    public static void prewarm(Context context, GameScreen screen) {
        if (!initialized) {
            initialized = true;
            for (int i = 0; i < 20; i++) {
                wolfPool.add(new WolfMonster(0, context, screen.level.battlefield, screen));
                wolfV2Pool.add(new WolfMonster(1, context, screen.level.battlefield, screen));
                wolfV3Pool.add(new WolfMonster(2, context, screen.level.battlefield, screen));
                vampirePool.add(new VampireMonster(0, context, screen.level.battlefield, screen));
                vampireV2Pool.add(new VampireMonster(1, context, screen.level.battlefield, screen));
                mummyPool.add(new Mummy(0, context, screen.level.battlefield, screen));
                mummyV2Pool.add(new Mummy(1, context, screen.level.battlefield, screen));
            }
        }
    }

    /**
     * Routes by monsterType, then variant: 0 to wolf lists, 1 to mummy lists, 2 to vampire lists.
     * Any other combination is not pooled again. Releasing the same object twice puts it in a list
     * twice.
     */
    public static void release(Monster monster) {
        switch (monster.monsterType) {
        case 0:
            // Example: monsterType 2 with variant 1 goes back to vampireV2Pool, the list that
            // acquire id 6 draws from.
            switch (monster.variant) {
            case 0:
                wolfPool.add(monster);
                break;
            case 1:
                wolfV2Pool.add(monster);
                break;
            case 2:
                wolfV3Pool.add(monster);
                break;
            }
            break;
        case 1:
            switch (monster.variant) {
            case 0:
                mummyPool.add(monster);
                break;
            case 1:
                mummyV2Pool.add(monster);
                break;
            }
            break;
        case 2:
            switch (monster.variant) {
            case 0:
                vampirePool.add(monster);
                break;
            case 1:
                vampireV2Pool.add(monster);
                break;
            }
            break;
        }

    }
}
