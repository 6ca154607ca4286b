/*
 * Tower slot of kind 3 that builds its appear, activate, ready and fire animations from the shared
 * weapons texture and rewinds all four each time placeAt runs.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * (冰冻)霜炮塔
 * 
 *
 */
public final class FrozenGun extends Slot {
    
    public FrozenGun(Context context, GameScreen drawer) {
        super(context, drawer);
        // The tower is kind 3.
        this.kind = 3;
        this.baseTexture = drawer.allWeaponsTexture;
        appearAnim = new Animation(4, R.drawable.frozengun_appear, context, this);
        activateAnim = new Animation(4, R.drawable.frozengun_activation, context, this);
        readyAnim = new Animation(1, R.drawable.frozengun_ready, context, this);
        fireAnim = new Animation(20, R.drawable.frozengun_fire, context, this);
    }
    
    @Override
    public final void placeAt(int column, int row, Battlefield world, GameScreen drawer) {
        // The base placement runs first; the rewinds then restart every animation for the new
        // spot.
        super.placeAt(column, row, world, drawer);
                
            this.appearAnim.reset();
            this.activateAnim.reset();
            this.readyAnim.reset();
            this.fireAnim.reset();
    }

}
