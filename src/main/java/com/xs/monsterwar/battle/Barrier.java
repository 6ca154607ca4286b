/*
 * Tracks a destructible obstacle's health and animation state as monsters attack it, and drives
 * those monsters when its effects finish. onAttacked lowers health, picks one of four hit stages
 * by health band and queues throttled hit sounds or a dying sound on SoundPlayer. onFinish, the
 * GameListener callback, then settles the state and wakes or resets the recorded attackers.
 * BoxBlock instances use a 200-point scale and other barriers a 20-point scale.
 */
package com.xs.monsterwar.battle;

import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

import java.util.ArrayList;

public class Barrier extends Actor implements GameListener {
    /**
     * State codes used here: 8, 9 and 10 are the three hit stages that settle into 4, 5 and 6, 2
     * is the final stage that settles into 3, and 7 ignores damage.
     */
    int state;
    int phase;
    float health;
    com.badlogic.gdx.graphics.Texture sprite;
    Animation hit1Effect;
    Animation hit2Effect;
    Animation hit3Effect;
    Animation hit4Effect;
    Animation reviveEffect;
    Animation warnEffect;
    private ArrayList attackers = new ArrayList();
    
    @Override
	public final void onFinish() {
	    // State 7 restores the barrier: BoxBlock health returns to 200, state becomes 4, and
	    // attackers in state 1 stop resting, so their onAttacked calls deal no damage until they
	    // rest again.
	    switch (state) {
	        case 7:
	            this.reviveEffect.play();
	            if (this instanceof BoxBlock) {
	                this.health = 200.0F;
	            }
	            this.state = 4;
	            // i and j advance together, so this is a plain index walk over attackers.
	            for (int i = 0, j = 0; i < attackers.size(); i = ++j) {
	            	Monster monster = (Monster) attackers.get(j);
	                if (monster.state == 1) {
	                    monster.isResting = false;
	                }
	            }
	            break;
	        // State 2 calls resetRest on attackers in state 1 and stops the final hit effect
	        // before settling at 3.
	        case 2:
	            for (int i = 0, j = 0; i < attackers.size(); i = ++j) {
	            	Monster monster = (Monster) attackers.get(j);
	                if (monster.state == 1) {
	                    monster.resetRest();
	                }
	            }
	            this.hit4Effect.stop();
	            this.state = 3;
	            break;
	        // Hit stages 8, 9 and 10 settle into 4, 5 and 6 when their effect ends.
	        case 8:
	            this.state = 4;
	            break;
	        case 9:
	            this.state = 5;
	            break;
	        case 10:
	            this.state = 6;
	            break;
	    }
	}

    @Override
    public void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatcher) {}
    
	public final void onAttacked(Monster attacker) {
	    // Each attacker is recorded once, so onFinish visits it once.
	    if (this.attackers.indexOf(attacker) == -1) {
	        this.attackers.add(attacker);
	    }
	    // Damage is attacker.attackDamage per call and applies only while the attacker rests and the
	    // barrier is not in state 7.
	    if (attacker.isResting && this.state != 7) {
	        // Example on a BoxBlock at 200 with attackDamage 50: 150 gives state 8, 100 state 9,
	        // 50 state 10, and 0 falls outside every band into state 2.
	        this.health -= attacker.attackDamage;
	        if (this instanceof BoxBlock) {
	            if (this.health > 132 && this.health <= 200) {
	                this.state = 8;
	                this.hit1Effect.play();
	            }
	            else if (health > 66 && health <= 132) {
	                this.state = 9;
	                this.hit2Effect.play();
	            }
	            else if (!(health > 0 && health <= 66)) {
	                this.state = 2;
	                this.hit4Effect.play();
	            }
	            else {
	                this.state = 10;
	                this.hit3Effect.play();
	            }
	        }
	        else {
                // Other barriers use the same thirds on a 20-point scale, split at 13.2 and 6.6.
                if (health > 13.200001F && health <= 20) {
                    this.state = 8;
                    this.hit1Effect.play();
                }
	            else if (health > 6.6000004F && health <= 13.200001F) {
                    this.state = 9;
                    this.hit2Effect.play();
                }
	            else if (!(health > 0 && health <= 6.6000004F)) {
                    this.state = 2;
                    this.hit4Effect.play();
                }
	            else {
	                this.state = 10;
                    this.hit3Effect.play();
                }
	        }
	        // Hit sounds are limited per kind to one every 100 ms through SoundPlayer's shared
	        // timestamps, so many attackers striking together queue one sound.
	        if (health > 0) {
        		if (this instanceof BoxBlock) {	
		        	if(System.currentTimeMillis() - SoundPlayer.lastBlockSoundTime >= 100) {
		        		SoundPlayer.soundQueue.addLast(new SoundEvent("music/boxblock_attacked.ogg", System.currentTimeMillis()));
		        		SoundPlayer.lastBlockSoundTime = System.currentTimeMillis();
		        	}
        		} else {
        			if(System.currentTimeMillis() - SoundPlayer.lastObstacleSoundTime >= 100) {
		        		SoundPlayer.soundQueue.addLast(new SoundEvent("music/obstracle_attacked.ogg", System.currentTimeMillis()));
		        		SoundPlayer.lastObstacleSoundTime = System.currentTimeMillis();
		        	}
        		}
        	}
	    }
	    // Checked even when no damage was dealt; while state is not 7, every call at zero or below
	    // sets state 2 again and queues another dying sound with no throttle.
	    if (health <= 0) {
	    	if (this.state != 7) {
		        this.state = 2;
		        if (this instanceof BoxBlock) {	
		        	SoundPlayer.soundQueue.addLast(new SoundEvent("music/boxblock_dying.ogg", System.currentTimeMillis()));
        		} else {
        			SoundPlayer.soundQueue.addLast(new SoundEvent("music/obstracle_dying.ogg", System.currentTimeMillis()));
        		}
		    }
	    }
	}
}
