package com.xs.monsterwar.audio;

import com.badlogic.gdx.math.Rectangle;

/**
 * Hit test between two axis-aligned boxes: placed items against boxes and monsters.
 */
public final class Collision {

    public static boolean overlaps(Rectangle a, Rectangle b) {
        return a.overlaps(b);
    }
}
