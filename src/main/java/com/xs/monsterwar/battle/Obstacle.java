/*
 * Places an obstacle barrier at the centre of a grid cell and draws it by state. The constructor
 * maps column and row to coordinates on a 67 by 50 grid, starts at state 4 with 20 health and
 * phase 1, and builds four hit animations on the shared monster texture. render draws a still
 * image for states 4, 5 and 6 and a hit animation for states 2, 8, 9 and 10; any other state draws
 * nothing.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * 游戏中的障碍物
 * 
 *
 */

public final class Obstacle extends Barrier {
    public int column;

    public int row;

    public Obstacle(int column, int row, Context context, GameScreen drawer) {
        this.sprite = drawer.allMonstersTexture;

        this.width = 70.00f;
        this.height = 47.00f;

        // Cell centre: x = 6 + 67 * column + 33 and y = 167 + 50 * row + 25, so column 1, row 2
        // gives (106, 292).
        this.position = new Vector2(6 + 67 * column + 33, 167 + 50 * row + 25);
        this.velocity = new Vector2(0.00f, 0.00f);

        this.hit1Effect = new Animation(4, R.drawable.obstaclehit1, context, this);
        this.hit2Effect = new Animation(4, R.drawable.obstaclehit2, context, this);
        this.hit3Effect = new Animation(4, R.drawable.obstaclehit3, context, this);
        this.hit4Effect = new Animation(4, R.drawable.obstaclehit4, context, this);

        this.state = 4;
        this.health = 20.00f;
        this.phase = 1;
    }

    @Override
    public final void render(float deltaTime, SpriteBatch batch) {
        switch (state) {

        case 2:
            hit4Effect.draw(deltaTime, position.x, position.y, batch, 0.0f, 0.0f, sprite);
            break;

        case 4:
            // All three still images are 70 wide, centred on x, and keep their top edge at y +
            // 23.5 while the height shrinks from 47 to 45 to 37, so the image loses height from
            // the bottom.
            batch.draw(sprite, position.x - 35.00f, position.y - 23.50f, 70.00f, 47.00f, 123, 974, 70, 47);
            break;

        case 5:
            batch.draw(sprite, position.x - 35.00f, position.y - 21.50f, 70.00f, 45.00f, 817, 642, 70, 45);
            break;

        case 6:
            batch.draw(sprite, position.x - 35.00f, position.y - 13.50f, 70.00f, 37.00f, 823, 817, 70, 37);
            break;

        case 8:
            hit1Effect.draw(deltaTime, position.x, position.y, batch, 0.0f, 0.0f, sprite);
            break;

        case 9:
            // The second and third hit animations are drawn 1 and 5 units higher than the first.
            hit2Effect.draw(deltaTime, position.x, position.y + 1f, batch, 0.0f, 0.0f, sprite);
            break;

        case 10:
            hit3Effect.draw(deltaTime, position.x, position.y + 5f, batch, 0.0f, 0.0f, sprite);
            break;
        }
    }
}
