package com.xs.monsterwar.battle;

import java.util.Comparator;

// Sorts actors by descending y.
final class DepthComparator
        implements Comparator {

    private BattleScene owner;

    DepthComparator( BattleScene caller) {
        this.owner = caller;
    }

    @Override
    public final int compare( Object obj,  Object obj1) {
        Actor actor1 = (Actor) obj;
        Actor actor2 = (Actor) obj1;
        // y 300 sorts ahead of y 200; equal y compares as 0.
        return Float.compare(actor2.position.y, actor1.position.y);
    }
}
