package com.xs.monsterwar.levelscreen;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.g;

/**
 * All hooks are no-ops; subclasses override only what they need.
 */
public abstract class Widget {
    GameScreen owner;

    public void update(float dt) {
    }

    public void draw(float dt, e spriteBatch) {
    }

    public void onTouchUp(g pos) {
    }

    public void attach(g pos, GameScreen parent) {
    }
}
