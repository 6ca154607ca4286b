/*
 * Projectile whose damage and knock-back chance scale with GameState.towerLevels[1]. The
 * constructor takes its damage from a four-entry table, and rollKnockback rolls a level-based
 * percentage, storing a negative knockbackSpeed in a static shared by all shells. render draws the
 * flying sprite in phase 0 and the explosion animation in phase 1. attach queues a sound before
 * Projectile's own handling.
 */
package com.xs.monsterwar.battle;

import android.content.Context;
import android.util.Log;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.Random;

/**
 * Bullet that reads its settings from GameState.towerLevels[1], which must be 1 to 4.
 */
public final class Shell extends Projectile {

    private static float DAMAGE_LEVELS[] = {45,50,55,60} ;

    private static Random random =new Random();
    /**
     * Shared by all shells. A successful roll sets it to minus the level; a failed roll leaves the
     * last value, which only reset clears.
     */
    public static int knockbackSpeed=0;

    Shell(float x, float y, Context context, int column, int row,GameScreen gameScreen) {
        super(x, y, 37,48, column, row);

        this.lane = 0;
        // Levels 1 to 4 map to indices 0 to 3, so level 3 gives 55.
        this.damage = DAMAGE_LEVELS[GameState.towerLevels[1]-1];
        Log.d("Shell","level = "+GameState.towerLevels[1]);
        Log.d("Shell","damage = "+ this.damage);
        this.column = column;
        this.row = row;
        this.texture =gameScreen.allWeaponsTexture;
        this.region = gameScreen.shellsRegion;
        animation = new Animation(4, R.drawable.cannon_boom, context, this);
    }

    /**
     * Clears the knock-back speed and starts a fresh generator.
     */
    public static void reset(){
        knockbackSpeed = 0;
        random = new Random();
    }


    public static boolean rollKnockback(){
        boolean isBlowOff = false;

        // the chance grows with the level
        int rate =0;
        if (GameState.towerLevels[1]==1){
            rate =33;
        }else if (GameState.towerLevels[1]==2){
            rate = 50;
        }else if (GameState.towerLevels[1]==3){
            rate = 70;
        }else if (GameState.towerLevels[1]==4){
            rate = 100;
        }

        // nextInt(100) + 1 ranges over 1 to 100, so rate 33 succeeds on 33 of the 100 values and
        // level 4 always succeeds. A level outside 1 to 4 leaves rate 0 and never succeeds.
        if (random.nextInt(100) + 1 <= rate) {
            // Level 3 stores -3.
            knockbackSpeed = 0 - GameState.towerLevels[1];
            isBlowOff = true;
        }
        return isBlowOff;
    }

    @Override
    public final void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        switch (phase) {
            case 0:
                batch.draw(region, position.x-width/2, position.y-height/2, width,height);
                break;
            case 1:
                animation.draw(deltaTime, position.x, position.y-20, batch, 0, 0, texture);
                break;
            default:
                break;
        }
    }

    @Override
    public final void attach(Monster monster) {
        SoundPlayer.soundQueue.addLast(new SoundEvent("music/shell.ogg", System.currentTimeMillis()));
        super.attach(monster);
    }
}
