/*
 * Base for objects on the battlefield: it holds shared position, motion, size and hit-box fields
 * and requires each subclass to supply its own render.
 */
package com.xs.monsterwar.battle;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * 游戏物品的父类
 *
 */

public abstract class Actor {
    public Vector2 position;
    public Vector2 velocity;
    public Rectangle bounds;
    public float width;
    public float height;
    /** The column of a monster; shots keep 0. */
    public int lane;
    
    public abstract void render(float stateTime, SpriteBatch batch);
}
