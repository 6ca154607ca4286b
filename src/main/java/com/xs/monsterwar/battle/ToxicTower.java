/*
 * Defines the toxic shell projectile and its stun roll. Damage comes from slot 3 of
 * GameState.towerLevels. Render draws the shell in phase 0 and, while boomVisible holds, the boom
 * in phase 1. In phase 1, onFinish either moves on to phase 2 or, once exploded is set, only hides
 * the boom, and attach queues a toxic sound before the base attach.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.Random;

public final class ToxicTower extends Projectile {
	private float[] levelDamages = { 35, 40, 45, 50 };

    ToxicTower(float x, float y, Context context, int column, int row, GameScreen screen) {
        super(x, y, 30.0f, 31.0f, column, row);
        kind = 3;
        // Levels 1 to 4 give 35 to 50 in steps of 5; the array is filled before this body runs,
        // and any other level throws.
        damage = levelDamages[GameState.towerLevels[3] - 1];
        texture = screen.allWeaponsTexture;
        region = screen.toxicRegion;
        animation = new Animation(4, R.drawable.toxicshell_boom, context, this);
    }

    boolean exploded = false;
    private boolean boomVisible = true;
    /**
     * One generator shared by every instance and read only by rollStun.
     */
    private static Random random = new Random();
    
    // stun chance in percent grows with the tower level
    public static boolean rollStun() {
    	// Level 1 gives 33, level 2 gives 50, level 3 gives 70 and level 4 gives 100, which always
    	// stuns because rolls top out at 100.
    	int chance = 0;
    	if(GameState.towerLevels[3] == 1) {
    		chance = 33;
    	} else if (GameState.towerLevels[3] == 2) {
    		chance = 50;
    	} else if (GameState.towerLevels[3] == 3) {
    		chance = 70;
    	} else if (GameState.towerLevels[3] == 4) {
    		chance = 100;
    	}	
    	// i is 1 to 100, so chance is the stun percent: at level 2, rolls of 1 to 50 stun. Any level
    	// outside 1 to 4 leaves chance at 0 and never stuns.
    	int i = random.nextInt(100) + 1;
    	return i <= chance;
    }

    @Override
    public final void onFinish() {
        switch (this.phase) {
        case 1:
            // Without exploded, the animation stops and phase moves to 2, where render draws
            // nothing.
            if (!this.exploded) {
                this.animation.stop();
                this.phase = 2;
                break;
            } 
            else {
                // With exploded set, phase stays at 1 and only boomVisible is cleared, so render
                // still takes the phase 1 branch but draws nothing.
                this.animation.stop();
                this.boomVisible = false;
                break;
            }
        }
    }

    @Override
    public final void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatcher) {
        switch (this.phase) {
        case 0:
            spriteBatcher.draw(region, this.position.x - this.width / 2, this.position.y - this.height / 2, this.width, this.height);
            break;
        case 1:
            if (this.boomVisible) {
                this.animation.draw(deltaTime, this.position.x, this.position.y, spriteBatcher, 0.0f, 0.0f, texture);
            }
            break;
        }
    }

    @Override
    public final void attach(Monster monster) {
    	SoundPlayer.soundQueue.addLast(new SoundEvent("music/toxicshell.ogg", System.currentTimeMillis()));
        super.attach(monster);
    }
}
