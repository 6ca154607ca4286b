/*
 * Base shot actor that starts with velocity -10 in y and tracks a phase. attach moves it to phase
 * 1, and the animation's finish callback in phase 1 plays the animation again and moves it to
 * phase 2. IceShell also sets phase 2 on the shells it applies.
 */
package com.xs.monsterwar.battle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

public class Projectile extends Actor implements GameListener {
    public float damage;

    Animation animation;

    Texture texture;

    TextureRegion region;

    int phase = 0;

    boolean active = true;

    int kind = 0;

    public int column;

    public int row;

    Projectile(float x, float y, float width, float height, int column, int row) {

        this.width = width;
        this.height = height;
        position = new Vector2(x, y);
        // The bounds' corner sits at (x, y) rather than being centred on it.
        bounds = new Rectangle(x, y, width, height);
        velocity = new Vector2(0.0f, -10.00f);
        phase = 0;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onFinish() {

        switch (phase) {

        case 1:
            // animation is not assigned in this class, so it must be set before phase 1 finishes.
            animation.play();
            phase = 2;
            break;
        }
    }

    @Override
    public void render(float deltaTime, SpriteBatch batch) {

    }

    /**
     * Only the phase changes here, which arms the phase 1 branch of onFinish.
     */
    public void attach(Monster monster) {
        phase = 1;
    }
}
