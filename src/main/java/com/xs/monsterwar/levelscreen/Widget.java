/*
 * Base for widgets owned by a GameScreen; each update, draw and touch hook does nothing until a
 * subclass overrides it.
 */
package com.xs.monsterwar.levelscreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class Widget {
    GameScreen owner;

    public void update(float dt) {
    }

    public void draw(float dt, SpriteBatch spriteBatch) {
    }

    public void onTouchUp(Vector3 pos) {
    }

    public void onTouchDown(Vector3 pos, GameScreen parent) {
    }
}
