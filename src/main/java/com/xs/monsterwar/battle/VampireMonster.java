/*
 * A monster with two variants that moves along +y and attacks barriers; variant 1 also jumps to
 * other columns. Animation end events arrive at onFinish and drive the state: in state 0, variant
 * 1 counts them and may switch to state 6. The end of state 6 moves the monster to another column
 * and sets state 7, and other cases go to Monster.onFinish. startAttack flags the single update on
 * which a key attack frame is first reached, reset restores spawn values at y 130, and
 * isInvulnerable covers late state 6 and early state 7.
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

public final class VampireMonster extends Monster {
	/**
	 * Shared by every vampire, so the voice sound plays at most once per 5000 ms however many
	 * vampires are on the board.
	 */
	private static long lastVoiceTime = 0;
    /**
     * Counts onFinish calls made while a variant 1 vampire is in state 0; it is zeroed when the
     * vampire switches to state 6 and on reset.
     */
    private int frameCounter = 0;

	public VampireMonster(int category, Context context, Battlefield world,
			GameScreen simpleScreen) {
		super(world);
		monsterType = 2;
		lane = 0;
		variant = category;
		frozenTexture = simpleScreen.allWeaponsTexture;
		flagTexture = simpleScreen.allWeaponsTexture;
		iceEffect = new IceShell(this, context);
		toxicFlag = new ToxicFlag(this, context);
		// Only categories 0 and 1 set health, size, speed and animations; variant 1 adds reach 50,
		// two extra animations and a blood effect.
		switch (variant) {
			case 0:
				health = 60;
				width = 83;
				height = 108;
				// The bounds lie below and to the left of position, so position is their corner
				// with the largest x and y.
				bounds = new Rectangle(position.x-width, position.y-height, width,
						height);
				velocity = new Vector2(0, 0.1762f);
				attackDamage = 6;
				reach = 0;
				bodyTexture = simpleScreen.allMonstersTexture;
				walkAnim = new Animation(9, R.drawable.vampire_walk_v1, context, this);
				dieAnim = new Animation(20, R.drawable.vampire_die_v1, context, this);
				attackAnim = new Animation(1, R.drawable.vampire_attack_v1, context, this);
				break;
			case 1:
				health = 100;
				width = 111;
				height = 125;
				bounds = new Rectangle(position.x-width, position.y-height, width,
						height);
				velocity = new Vector2(0, 0.1121f);
				attackDamage = 8;
				reach = 50;
				bodyTexture = simpleScreen.allMonstersTexture;
				walkAnim = new Animation(9, R.drawable.vampire_walk_v2, context, this);
				dieAnim = new Animation(20, R.drawable.vampire_die_v2, context, this);
				attackAnim = new Animation(1, R.drawable.vampire_attack_v2, context, this);
                shakeAnim = new Animation(4, R.drawable.vampire_appear_v2, context, this);
                lockedAnim = new Animation(4, R.drawable.vampire_disappear_v2, context, this);
                // Monster draws the vanishing (state 6) with lockAnim.
                lockAnim = lockedAnim;
                monsterTexture = simpleScreen.allMonstersTexture;
                bloodEffect = new Ammo(this, context);
				break;
		}
	}

    /**
     * With lastVoiceTime at 0, the next vampire onFinish in state 0 passes the 5000 ms check at
     * once.
     */
    public static void resetVoiceTime() {
        VampireMonster.lastVoiceTime = 0;
    }

	@Override
	public void onFinish() {
        if(this.state == 0 && System.currentTimeMillis() - lastVoiceTime >= 5000) {
            SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_voice.ogg", System.currentTimeMillis()));
            lastVoiceTime = System.currentTimeMillis();
        }
        // Variant 1 in state 0 takes this branch and so never reaches super.onFinish, whereas
        // variant 0 in state 0 falls through to it.
        if(this.state == 0 && variant == 1) {
                frameCounter++;
                // Variant 1 vanishes on every third walking update, but only while position.y + 75
                // < 467, that is while y is below 392.
                if(frameCounter%3 == 0 && position.y + 75 < 467) {
                    this.state = 6;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/vampire_v2_disappear.ogg", System.currentTimeMillis()));
                    frameCounter = 0;
                }
        }
        else if(this.state == 6) {
            lockedAnim.play();
            this.state = 7;
            // reappear two to four columns away (wrapping over 7 columns), 50 further along y
            int displayOffset = this.random.nextInt(3);
            int phaseOffset = this.random.nextInt(2);
            // The cast applies before the division, so x 173.5 gives 167 / 67 = column 2. The
            // forward targets are then columns 4, 5 or 6, and the backward ones 0, 6 or 5.
            int currentCounter = (int)(this.position.x-6)/67;
            int goalCounter;
            if(phaseOffset == 0)
                goalCounter = (currentCounter + displayOffset + 2) % 7;
            else
                goalCounter = (currentCounter + 7 - displayOffset - 2) % 7;
            float goalY = this.position.y;
            // The new x is the centre of the target column, the same formula reset uses.
            this.position.set((goalCounter+0.5f)*67+6, goalY+50);
            this.bounds.set(this.position.x-this.width, this.position.y-this.height, this.width,
                    this.height);
        }
		else
		    super.onFinish();
	}

	@Override
	public void startAttack(float deltaTime, Barrier barrier) {
        switch(variant) {
            case 0:
                // restCounter remembers the frame seen on the last call, so isResting is true only
                // on the first call that lands on frame 4 or 15, and false on any repeat of that
                // frame.
                int frame = attackAnim.getFrameIndex(deltaTime);
                if(frame == 4 || frame == 15) {
                    if(restCounter == frame)
                        isResting = false;
                    else {
                        isResting = true;
                        restCounter = frame;
                    }
                }
                else {
                    isResting = false;
                    restCounter = frame;
                }
                break;
            case 1:
                frame = attackAnim.getFrameIndex(deltaTime);
                // Variant 1 has a single flagged frame, 18, and also activates the blood effect
                // there.
                if(frame == 18) {
                    if(restCounter == frame)
                        isResting = false;
                    else {
                        isResting = true;
                        restCounter = frame;
                        bloodEffect.active = true;
                    }
                }
                else {
                    restCounter = frame;
                    isResting = false;
                }
                break;
        }
		super.startAttack(deltaTime, barrier);
	}

	@Override
	public void reset(int column, Battlefield world, GameScreen screen) {
		super.reset(column, world, screen);
		// Clears the counter so a reused vampire counts toward its next column jump from zero
		// again.
		frameCounter = 0;
		this.world = world;
		lane = column;
		position.set(6 + (0.5f + column)*67, 130);
		bounds.set(position.x-width, position.y-height, width,
				height);
		iceEffect.boomAnimation.reset();
		iceEffect.disAnimation.reset();
		toxicFlag.flagSprite.reset();
		if(variant == 0) {
			health = 60;
			velocity.set(0, 0.1762f);
			walkAnim.reset();
			dieAnim.reset();
			attackAnim.reset();
		}
		else if(variant == 1) {
			health = 100;
			velocity.set(0, 0.1121f);
            walkAnim.reset();
            dieAnim.reset();
            attackAnim.reset();
            shakeAnim.reset();
            lockedAnim.reset();
            // The blood effect restarts and is switched off, so only the next frame 18 of an
            // attack turns it back on.
            bloodEffect.animation.reset();
            bloodEffect.active = false;
        }
	}

	@Override
	public void drawGhost(SpriteBatch spriteBatch) {
        // getFrame reads the current attack frame without taking a delta time. The listed frames
        // go through drawFrame, and every other frame is drawn as a still with drawStatic.
        int frame = attackAnim.getFrame();
        switch(variant) {
            case 0:
                if (frame == 4 || frame == 5 || frame == 6 || frame == 7 || frame == 8
                        || frame == 9 || frame == 10 || frame == 14 || frame == 15
                        || frame == 16 || frame == 17 || frame == 18 || frame == 19
                        || frame == 20 || frame == 21) {
                    attackAnim.drawFrame(position.x, position.y, spriteBatch, bodyTexture, 1);
                } else
                    attackAnim.drawStatic(position.x, position.y, spriteBatch, bodyTexture);
                break;
            case 1:
                if (frame == 17 || frame == 18 || frame == 19 || frame == 20 || frame == 21
                        || frame == 22 || frame == 23 || frame == 24 || frame == 25
                        || frame == 26 || frame == 27 || frame == 28 || frame == 29
                        || frame == 30 || frame == 31 || frame == 32) {
                    attackAnim.drawFrame(position.x, position.y, spriteBatch, bodyTexture, 0);
                } else
                    attackAnim.drawStatic(position.x, position.y, spriteBatch, bodyTexture);
                break;
        }
    }

    @Override
    public boolean isInvulnerable(float deltaTime) {
        boolean invulnerable;
        // State 7 is protected while shakeAnim is at frame index 2 or lower, and state 6 once
        // lockedAnim is past frame 12; any other state returns false.
        if(this.state == 7) {
            invulnerable = shakeAnim.getFrameIndex(deltaTime) <= 2;
            return invulnerable;
        }
        else if(this.state == 6) {
            invulnerable = lockedAnim.getFrameIndex(deltaTime) > 12;
            return invulnerable;
        }
        return false;
    }

    @Override
	public void resetRest() {
        // Sets state 0 and the walking speed before the attack animation restarts and Monster's
        // own resetRest runs.
        state = 0;
        onRecover();
        attackAnim.play();
        super.resetRest();
	}

    @Override
    public void onRecover() {
		// Any other variant keeps its current velocity.
		if(variant == 0)
			velocity.set(0, 0.1762f);
		else if(variant == 1)
			velocity.set(0, 0.1121f);
	}

}
