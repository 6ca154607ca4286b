/*
 * Defines the cannon shell projectile. Damage comes from slot 4 of GameState.towerLevels, render
 * draws the shell sprite in phase 0 and the boom animation in phase 1, and attach queues a shell
 * sound before the base attach runs.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class CannonTower extends Projectile {
    CannonTower(float x, float y, Context context, int column, int row, GameScreen screen) {
        super(x, y, 27.0f, 38.0f, column, row);
        kind = 4;
        // levelDamages is already filled because field initializers run before the constructor
        // body; level 1 gives 35, level 4 gives 50, and a level outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException.
        damage = levelDamages[GameState.towerLevels[4] - 1];
        texture = screen.allWeaponsTexture;
        region = screen.doubleShellsRegion;
        animation = new Animation(4, R.drawable.dbcannonshell_boom, context, this);
    }

    private float[] levelDamages = {35, 40, 45, 50};

    @Override
    public final void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatcher) {
        switch (this.phase) {
            case 0:
                // position is the sprite's centre, so the draw is offset by half the width and
                // height.
                spriteBatcher.draw(region, this.position.x - this.width / 2, this.position.y - this.height / 2, this.width, this.height);
                break;
            case 1:
                this.animation.draw(deltaTime, this.position.x, this.position.y, spriteBatcher, 0.0f, 0.0f, texture);
                break;
        }
    }

    @Override
    public final void attach(Monster monster) {
    	SoundPlayer.soundQueue.addLast(new SoundEvent("music/shell.ogg", System.currentTimeMillis()));
        super.attach(monster);
    }
}
