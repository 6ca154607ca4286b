/*
 * Builds a slot whose four animations come from the resources listed here and the screen's shared
 * weapons texture. The base Slot handles placement, and this class only adds the animation resets.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

/**
 * A slot of kind 4, with its own appear, activation, ready and fire animations.
 */
public final class ToxicGunTower extends Slot {

	public ToxicGunTower(Context context, GameScreen simpleScreen) {
		super(context, simpleScreen);
		kind = 4;
		baseTexture = simpleScreen.allWeaponsTexture;
		appearAnim = new Animation(4, R.drawable.toxicgun_appear, context, this);
		activateAnim = new Animation(4, R.drawable.toxicgun_activation, context, this);
		readyAnim = new Animation(1, R.drawable.toxicgun_ready, context, this);
		fireAnim = new Animation(20, R.drawable.toxicgun_fire, context, this);
	}

	/**
	 * The resets run after super.placeAt, so each new placement starts every animation from its
	 * beginning.
	 */
	@Override
	public void placeAt(int column, int row, Battlefield world, GameScreen simpleScreen) {
		super.placeAt(column, row, world, simpleScreen);
		appearAnim.reset();
		activateAnim.reset();
		readyAnim.reset();
		fireAnim.reset();
	}

}
