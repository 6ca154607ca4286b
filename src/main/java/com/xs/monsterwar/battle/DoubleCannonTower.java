package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class DoubleCannonTower extends Slot {
    boolean armed = false;
    boolean reloading = false;

    Projectile[] shots;

    public DoubleCannonTower(Context context, GameScreen screen) {
        super(context, screen);
        // Kind 5 is the id TowerPool.release uses to return this object to doubleCannonPool.
        kind = 5;
        baseTexture = screen.allWeaponsTexture;
        appearAnim = new Animation(4, R.drawable.doublecannon_appear, context, this);
        activateAnim = new Animation(4, R.drawable.doublecannon_activation, context, this);
        readyAnim = new Animation(1, R.drawable.doublecannon_ready, context, this);
        fireAnim = new Animation(20, R.drawable.doublecannon_fire, context, this);
        shots = new Projectile[2];
    }    

	@Override
	public final void placeAt(int col, int row, Battlefield battleground, GameScreen screen) {
		// Pooled instances are reused, so flags, shots and every animation are reset after the
		// base placement to start each placement fresh.
		super.placeAt(col, row, battleground, screen);
        this.armed = false;
        this.reloading = false;
        this.shots[0] = null;
        this.shots[1] = null;
        this.appearAnim.reset();
        this.activateAnim.reset();
        this.readyAnim.reset();
        this.fireAnim.reset();
	}
}
