/*
 * Defines the crossbow bolt projectile. Damage comes from slot 0 of GameState.towerLevels, render
 * draws the bolt sprite in phase 0 and the boom in phase 1, and attach queues an arrow sound ahead
 * of the base attach.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class CrossbowTower extends Projectile {
    CrossbowTower(float x, float y, Context context, int column, int row, GameScreen screen) {
        super(x, y, 17.0f, 55.0f, column, row);
        kind = 1;
        // Level 1 gives 20 and level 4 gives 35; a level outside 1 to 4 falls outside the array
        // and throws.
        damage = levelDamages[GameState.towerLevels[0] - 1];
        texture = screen.allWeaponsTexture;
        region = screen.arrowRegion;
        animation = new Animation(4, R.drawable.crossbow_boom, context, this);
    }

    private float[] levelDamages = {20, 25, 30, 35};
        
    @Override
    public final void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatcher) {
        switch (this.phase) {
            case 0:
                spriteBatcher.draw(region, this.position.x - this.width / 2, this.position.y - this.height / 2, this.width, this.height);
                break;
            case 1:
                // The boom is drawn 20 units below the bolt position, unlike the cannon and toxic
                // shells, which draw at the position itself.
                this.animation.draw(deltaTime, this.position.x, this.position.y - 20.0f, spriteBatcher, 0.0f, 0.0f, texture);
                break;
        }
    }
    
    @Override
    public final void attach(Monster monster) {
    	SoundPlayer.soundQueue.addLast(new SoundEvent("music/arrow.ogg", System.currentTimeMillis()));
        super.attach(monster);
    }
}
