/*
 * Sets up and drives a monster of type 1 in two variants: variant 0 walks and blows up as its
 * attack, while variant 1 has more health, two lives and a rebirth animation. The constructor,
 * reset and onRecover each assign the per-variant speed, so they must be kept in step. startAttack
 * tracks attack frames to raise isResting for a single call before handing on to Monster, and
 * onFinish, resetRest and onRecover adjust state and speed around it. isInvulnerable shields
 * variant 0 late in its blast and variant 1 early in its rebirth. A static timestamp limits the
 * voice to one play every four seconds across all mummies.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * 复活僵尸 v1 是爆炸僵尸 v2是复活僵尸
 *
 *
 */

public final class Mummy extends Monster {
    /**
     * Shared by every instance so the voice limit is global; resetVoiceTime sets it to 0, letting
     * the next onFinish in state 0 play the voice at once.
     */
    private static long lastVoiceTime = 0;

    public Mummy(int variant, Context context, Battlefield world, GameScreen drawer) {
        super(world);
        
        this.monsterType = 1;
        // Lane starts at 0; reset assigns the real column.
        this.lane = 0;
        
        this.variant = variant;
        
        this.frozenTexture = drawer.allWeaponsTexture;
        this.flagTexture = drawer.allWeaponsTexture;
        
        iceEffect = new IceShell(this, context);
        toxicFlag = new ToxicFlag(this, context);
        
        switch (variant) {
        
            case 0:
                this.health = 80.00f;        
                this.width = 64.00f;
                this.height = 100.00f;
                
                // Bounds sit left of and below position, ending at it.
                this.bounds = new Rectangle(position.x - width, position.y - height, width, height);
                
                // This speed is repeated in reset and onRecover, so all three must change
                // together.
                this.velocity = new Vector2(0.00f, 0.1233f);
                // Variant 0 hits for 1000, paired with its blast attack.
                this.attackDamage = 1000f;
                this.reach = 0.0f;
                
                this.bodyTexture = drawer.allMonstersTexture;

				// attackAnim holds the boom: this mummy attacks by blowing up.
				this.walkAnim = new Animation(9, R.drawable.mummy_v1_walk, context, this);
				this.dieAnim = new Animation(20, R.drawable.mummy_v1_dead, context, this);
				this.attackAnim = new Animation(4, R.drawable.mummy_v1_boom, context, this);

                break;
                
            case 1:
                this.health = 140.00f;        
                this.width = 78.00f;
                this.height = 128.00f;
                
                this.bounds = new Rectangle(position.x - width, position.y - height, width, height);
                
                this.velocity = new Vector2(0.00f, 0.0881f);
                this.attackDamage = 12f;
                this.reach = 0.0f;
                
                // Two lives for this variant; reset restores the count.
                this.livesLeft = 2;
                
                this.bodyTexture = drawer.allMonstersTexture;
                this.walkAnim = new Animation(9, R.drawable.mummy_v2_walk, context, this);
				this.dieAnim = new Animation(20, R.drawable.mummy_v2_dead, context, this);
				this.attackAnim = new Animation(1, R.drawable.mummy_v2_attack, context, this);
				this.rebirthAnim = new Animation(4, R.drawable.mummy_v2_resurrection, context, this);
				// Monster draws the resurrection (state 10) with dyingAnim.
				this.dyingAnim = this.rebirthAnim;
                
                break;
        }
        
    }
    
    public static void resetVoiceTime() {
        lastVoiceTime = 0;
    }
    
    @Override
    public final void onFinish() {        
        if (this.state == 0) {
            // The voice plays at most once per 4000 ms across all mummies, and only while in state
            // 0.
            if (System.currentTimeMillis() - lastVoiceTime >= 4000) {
                SoundPlayer.soundQueue.add(new SoundEvent("music/mummy_voice.ogg", System.currentTimeMillis()));
                lastVoiceTime = System.currentTimeMillis();
            }
        }
        
        
        // A variant 0 mummy whose animation finishes in state 1 goes straight to state 3, skipping
        // the base handling.
        if (variant == 0 && state == 1) {
            state = 3;
        }
        else {
            super.onFinish();        
        }
    }
    
    @Override
    public final void startAttack(float deltaTime, Barrier target) {
        // The bomb sound is queued on every call made while state is not 1.
        if (this.state != 1 && variant == 0 ) {
            SoundPlayer.soundQueue.addLast(new SoundEvent("music/mummy_v1_bomb.ogg", System.currentTimeMillis()));
            
        }
        
        int index;
        
        switch (variant) {
        
            case 0:
                // Rest is flagged for exactly one call when the attack reaches frame 9:
                // restCounter remembers the last index, so a second call still on frame 9 clears
                // isResting. For example indices 8, 9, 9 give false, true, false.
                index = attackAnim.getFrameIndex(deltaTime);
                
                if (index != 9) {
                    this.restCounter = index;
                    this.isResting = false;
                }
                else {
                    if (this.restCounter != index) {
                        this.isResting = true;
                        this.restCounter = index;
                    }
                    else {
                        this.isResting = false;
                    }
                }
                
                break;
                
            case 1:
                index = attackAnim.getFrameIndex(deltaTime);
                
                // Same one-shot rest detection as variant 0, keyed on frame 3.
                if (index != 3) {
                    this.restCounter = index;
                    this.isResting = false;
                }
                else {
                    if (this.restCounter != index) {
                        this.isResting = true;
                        this.restCounter = index;
                    }
                    else {
                        this.isResting = false;
                    }
                }
                
                break;
        }
        
        // The base attack runs last, after restCounter and isResting are updated for this call.
        super.startAttack(deltaTime, target);
    }
    
    @Override
    public final void reset(int column, Battlefield world, GameScreen drawer) {
        super.reset(column, world, drawer);

        
        // World and lane are assigned after the base reset.
        this.world = world;
        this.lane = column;
        
        // This is the centre of grid column lane, with y fixed at 130. For example, column 2
        // gives x = 6 + 134 + 33.5 = 173.5.
        this.position.set(67.00f * lane + 6.00f + 33.50f, 130.00f);
        this.bounds.set(position.x - width, position.y - height, width, height);
        
        // Rewinds the ice and toxic effects so a reused mummy starts without leftover frames.
        this.iceEffect.boomAnimation.reset();
        this.iceEffect.disAnimation.reset();
        this.toxicFlag.flagSprite.reset();
        
        // Health and speed restored here must match the constructor values for each variant.
        if (variant == 0) {
            this.health = 80.00f;
            this.velocity.set(0.00f, 0.1233f);
            
            this.walkAnim.reset();
            this.dieAnim.reset();
            this.attackAnim.reset();
        }
        else if (variant == 1) {
            this.health = 140.00f;
            this.velocity.set(0.00f, 0.0881f);
            
            this.livesLeft = 2;
            
            this.walkAnim.reset();
            this.dieAnim.reset();
            this.attackAnim.reset();
            this.rebirthAnim.reset();
        }
        
    }
    
    @Override
    public final void drawGhost(SpriteBatch batch) {
        // The attack frame decides which parts of the body sheet are drawn.
        int index = attackAnim.getFrame();
        
        switch (variant) {
        
            case 0:
                // Variant 0 attack frames 3, 4, 8 and 9 are drawn with drawFrame index 0; all
                // other frames are drawn with drawStatic.
                if (index != 3 && index != 4 && index != 8 && index != 9) {
                    attackAnim.drawStatic(this.position.x, this.position.y, batch, bodyTexture);
                }
                else {
                    attackAnim.drawFrame(this.position.x, this.position.y, batch, bodyTexture, 0);
                }
                
                break;
                
            case 1:
                // Variant 1 picks by attack frame: 3-4 use 2, 5-7 use 1 and 2, 8-9 use 0 and 1,
                // 10-12 use 0, and any other frame uses drawStatic. For example frame 6 passes {1,
                // 2}.
                if (index != 3 && index != 4) {
                    if (index != 5 && index != 6 && index != 7) {
                        if (index != 8 && index != 9) {
                            if (index != 10 && index != 11 && index != 12) {
                                attackAnim.drawStatic(this.position.x, this.position.y, batch, bodyTexture);
                            }
                            else {
                                attackAnim.drawFrame(this.position.x, this.position.y, batch, bodyTexture, 0);
                            }
                        }
                        else {
                            attackAnim.drawFrame(this.position.x, this.position.y, batch, bodyTexture, new int[] { 0, 1 });
                        }
                    }
                    else {
                        attackAnim.drawFrame(this.position.x, this.position.y, batch, bodyTexture, new int[] { 1, 2 });
                    }
                }
                else {
                    attackAnim.drawFrame(this.position.x, this.position.y, batch, bodyTexture, 2);
                }
                
                break;
        }
    }

    @Override
    public final boolean isInvulnerable(float deltaTime) {
        boolean flag = false;
        
        // getFrameIndex advances the animation as a side effect, so calling this also moves attackAnim or
        // rebirthAnim forward.
        if (variant == 0 && state == 1) {
            // Variant 0 is invulnerable from blast frame 9 onward while in state 1.
            if (attackAnim.getFrameIndex(deltaTime) >= 9) {
                flag = true;
            }
        }
        else if (variant == 1 && state == 10) {
            // Variant 1 is invulnerable up to rebirth frame index 10 while in state 10.
            if (rebirthAnim.getFrameIndex(deltaTime) <= 10) {
                flag = true;
            }
        }
        
        // Any other variant or state is not invulnerable.
        return flag;
    }
    
    @Override
    public final void resetRest() {
            // Variant 1 returns to state 0 with its velocity restored and its attack animation
            // restarted before the shared rest reset.
            if (variant == 1) {
                this.state = 0;
                onRecover();
                this.attackAnim.play();
            }
            
            super.resetRest();
    }
    
    @Override
    public final void onRecover() {
    
            // Speeds match the constructor and reset; other variants keep their current velocity.
            if (variant == 0) {
                this.velocity.set(0.00f, 0.1233f);
            }
            else if (variant == 1) {
                this.velocity.set(0.00f, 0.0881f);
            }
    }
    
}
