/*
 * Tower slot of kind 1 that builds its appear, activate, ready and fire animations from the shared
 * weapons texture. placeAt rewinds all four and clears loaded. isFinished reports true once per
 * placement, on the first query that finds the fire animation at frame index 3.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * 弩炮塔
 * 
 * 
 *
 */
public final class Crossbow extends Slot {
	
	/**
	 * Latch that makes isFinished return true only once until placeAt clears it.
	 */
	private boolean loaded = false;
	
	public Crossbow(Context context, GameScreen drawer) {
		super(context, drawer);
		
		this.kind = 1;

		this.baseTexture = drawer.allWeaponsTexture;
		this.appearAnim = new Animation(4, R.drawable.crossbow_appear, context, this);
		this.activateAnim = new Animation(4, R.drawable.crossbow_activation, context, this);
		this.readyAnim = new Animation(1, R.drawable.crossbow_ready, context, this);
		this.fireAnim = new Animation(20, R.drawable.crossbow_fire, context, this);
	}
	
	@Override
	public final void placeAt(int column, int row, Battlefield world, GameScreen drawer) {
		super.placeAt(column, row, world, drawer);
		
		loaded = false;
		
		this.appearAnim.reset();
		this.activateAnim.reset();
		this.readyAnim.reset();
		this.fireAnim.reset();
	}
	
	@Override
	public final boolean isFinished(float deltaTime) {
		boolean returnVal;
		
		// Frame index 3 triggers once; any other frame, or any call after loaded is set, returns
		// false.
		if (fireAnim.getFrameIndex(deltaTime) == 3 && !loaded) {
			loaded = true;
			returnVal = true;
		}
		else {
			returnVal = false;
		}
		
		return returnVal;
	}	
}
