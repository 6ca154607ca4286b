/*
 * Models a coin that falls until it rests on a ground rectangle and draws itself by state. advance
 * moves it by its velocity each frame and reports when it has landed. render draws a range of
 * animation frames in state 0 or a still image in state 3. The animation's finish callback places
 * the tap hint over this coin, sharing tapX, tapY and tapTutorialShowing with the GameScreen.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class Coin extends Actor implements GameListener {


    int state;

    boolean collected = false;

    private Animation animation;

    private Texture texture;

    float timer = 0.0f;

    private GameScreen screen;

    public float scale = 1.0f;

    public static int lifetime = 5;

    public static int fadeSteps = 5;

    public static float fadeStepTime = 0.7f;

    Coin(float x, float y, Context context, GameScreen screen) {
        this.screen = screen;
        position = new Vector2(x, y);
        // Bounds are a 55 by 67 box centred on x, running from 45.5 below y to 21.5 above it.
        bounds = new Rectangle(x - 27.50f, y - 45.50f, 55.00f, 67.00f);
        velocity = new Vector2(0.00f, 0.00f);
        state = 0;
        texture = screen.allMonstersTexture;
        animation = new Animation(2, R.drawable.boundcoin, context, this);
    }

    @Override
    public final void onFinish() {
        // This coin shows the tap hint only when it is screen.tutorialCoin and the tap tutorial is on
        // step 3. The hint is placed 25 units off the coin in y.
        if (screen.tapTutorialActive && screen.tutorialStep == 3 && this.equals(screen.tutorialCoin)) {
            screen.tapX = this.position.x;
            screen.tapY = this.position.y - 25;
            screen.tapTutorialShowing = true;
        }
    }

    @Override
    public final void render(float deltaTime, SpriteBatch batch) {
        switch (state) {

            case 0:
                // The batch colour is changed only around this draw and set back to 1.0 so later
                // draws are unaffected.
                batch.setColor(scale);
                animation.drawRange(deltaTime, position.x, position.y, batch, 4, 7, texture);
                batch.setColor(1.0f);
                break;

            case 3:
                // State 3 draws a 36 by 40 region of the shared sheet, centred on x with its
                // bottom edge 40 below y.
                batch.draw(texture, position.x - 18f, position.y - 40f, 36.0f, 40.0f, 664, 864, 36, 40);
                break;
        }
    }

    public final boolean advance(Rectangle ground, float deltaTime) {
        boolean isGround = false;
        // Landing is tested at a point 20 below the coin's centre; once that point is inside
        // ground the coin stops moving.
        if (ground.contains(position.x, position.y - 20f)) {
            isGround = true;
        }
        else {
            // Scaling by 60 treats velocity as units per sixtieth of a second; for example
            // velocity.y of -2 over 0.5 s moves y by -60.
            position.x += velocity.x * deltaTime * 60f;
            position.y += velocity.y * deltaTime * 60f;
            // Once the coin moves, bounds follow width and height instead of the constructor's
            // fixed box.
            bounds.set(position.x - width, position.y - height, width, height);
        }

        return isGround;
    }

}
