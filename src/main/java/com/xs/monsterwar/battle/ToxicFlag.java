/*
 * Draws a flag animation on a monster only while that monster's isStunned flag is set, reading the
 * owner's position and texture at every draw call so the flag follows the monster as it moves.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

public final class ToxicFlag implements GameListener {
	private Monster owner;
	Animation flagSprite;

	ToxicFlag(Monster owner, Context context) {
		this.owner = owner;
		flagSprite = new Animation(1, R.drawable.toxic_flag, context, this);
	}

	/**
	 * Nothing happens when the flag animation ends.
	 */
	@Override
	public void onFinish() {
	}

	public void draw(float deltaTime, SpriteBatch spriteBatch) {
		// Drawn half the owner's height away from its position, using the owner's flag texture.
		if(owner.isStunned)
			flagSprite.draw(deltaTime, owner.position.x, owner.position.y-owner.height/2, spriteBatch, 0, 0,
				owner.flagTexture);
	}

}
