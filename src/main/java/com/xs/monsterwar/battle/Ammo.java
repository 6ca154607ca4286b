/*
 * Draws a monster's attack projectile over the barrier that monster is attacking. The animation is
 * chosen once from the owner's monsterType, and only types 0 and 2 get one. Nothing here sets
 * active to true; render draws only while it is set, and the animation's finish callback clears
 * it.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

/**
 * 动画
 * 
 *
 */
public final class Ammo implements GameListener {
    private Monster owner;
    
    /**
     * Copied from owner.monsterType once, so later type changes on the owner are not seen.
     */
    private int kind;
    
    boolean active = false;
    
    public Animation animation;
    
    Ammo(Monster owner, Context context) {
        this.owner = owner;
        this.kind = owner.monsterType;
        
        // Types other than 0 and 2 leave animation null, so onFinish and render must not run with
        // active set for them.
        switch (kind) {
        
            case 0:
                animation = new Animation(4, R.drawable.wolf_v3_attack_ammo, context, this);
                break;
                
            case 2:
                animation = new Animation(4, R.drawable.vampire_v2_attack_ammo, context, this);
                break;
        }
    }
    
    @Override
    public final void onFinish() {
        // Plays once per activation: the end of the animation clears active and rewinds it.
        if (active) {
            active = false;
            animation.reset();
        }
    }
    
    public final void render(float deltaTime, SpriteBatch batch) {
        // Both drawn cases use the same offset and the owner's monsterTexture; other kinds draw
        // nothing even when active.
        if (active) {
            switch (kind) {
            
                case 0:
                    // The ammo is drawn 35 below the owner's attackedBarrier, which must be non-null
                    // while active.
                    animation.draw(deltaTime, owner.attackedBarrier.position.x, owner.attackedBarrier.position.y - 35.00f,
                            batch, 0.00f, 0.00f, owner.monsterTexture);
                    break;
                    
                case 2:
                    animation.draw(deltaTime, owner.attackedBarrier.position.x, owner.attackedBarrier.position.y - 35.00f,
                            batch, 0.00f, 0.00f, owner.monsterTexture);
                    break;
            }
        }
    }
}
