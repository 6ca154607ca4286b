/*
 * Cannon-type slot (kind 2) that builds its four animations from cannon sprites on the shared
 * weapons texture, each with itself as listener. placeAt first repositions the slot through
 * Slot.placeAt and then rewinds all four animations, so a placed cannon starts from their first
 * frames.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * Slot that provides the appear, activation, ready and fire animations that Slot.onFinish plays.
 */
public final class Cannon extends Slot {

    public Cannon(Context context, GameScreen gameScreen) {
        super(context, gameScreen);
        this.kind = 2;
        this.baseTexture = gameScreen.allWeaponsTexture;
        this.appearAnim = new Animation(4, R.drawable.cannon_appear, context, this);
        this.activateAnim = new Animation(4, R.drawable.cannon_activation, context, this);
        this.readyAnim = new Animation(1, R.drawable.cannon_ready, context, this);
        this.fireAnim = new Animation(20, R.drawable.cannon_fire, context, this);
    }

    @Override
    public final void placeAt(int x, int y, Battlefield owner, GameScreen gameScreen) {
        super.placeAt(x, y, owner,gameScreen);
        // These four animations belong only to Cannon; super.placeAt has already reset the slot's
        // lock, unlocking and no-move sprites.
        this.appearAnim.reset();
        this.activateAnim.reset();
        this.readyAnim.reset();
        this.fireAnim.reset();
    }
}
