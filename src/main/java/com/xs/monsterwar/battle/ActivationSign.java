/*
 * Builds an animation from the activation-sign drawable and passes itself as that animation's
 * listener, so the animation reports back through onFinish.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

/**
 * 炮塔激活标志
 */
public final class ActivationSign extends Actor implements GameListener {
    
    Animation animation;
    
    ActivationSign(Context context) {
        // The constructor sets no position, velocity or bounds, so those inherited fields are left
        // unset.
        animation = new Animation(1, R.drawable.activaiton_sign, context, this);
    }
    
    @Override
    public final void onFinish() {
        
    }
    
    @Override
    public final void render(float deltaTime, SpriteBatch batch) {
        
    }
}
