/*
 * A monster with three variants that walks along y and attacks barriers, each variant with its own
 * health, speed and animations. Variant 1 enters a slower stance once per life: onFinish moves
 * state 0 to 8 after aliveTime passes defenseDelay, the next onFinish in state 8 calls
 * startDefense for state 9, and render returns it to state 0 after defenseDuration. Variant 2
 * draws itself in its own render and drawAndDecay. At frame 15 of its lockAnim, its onWorldTick
 * locks at most one weapon slot per life and then makes it invisible. The static lastVoiceTime and
 * Battlefield.lockCount are shared by all wolves.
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

public final class WolfMonster extends Monster {
	/**
	 * Shared by every wolf, limiting the voice sound to one per 7000 ms across the board.
	 */
	private static long lastVoiceTime = 0;
	/**
	 * Grows in render while the state is 9, and is cleared only in reset.
	 */
	private float defenseTime = 0;
	private float defenseDuration = 20;
	/**
	 * Compared with aliveTime, which render increases by each deltaTime, so the stance starts only
	 * once that sum exceeds 5.
	 */
	private float defenseDelay = 5;
	private boolean hasTriggered = false;
	/**
	 * Slower than the variant 1 walking speed of 0.1762.
	 */
	private Vector2 defenseSpeed = new Vector2(0, 0.1233f);
    /**
     * Set on the first onWorldTick that sees lockAnim at frame 15, even if no slot gets locked, so
     * a variant 2 wolf makes one lock attempt per life.
     */
    private boolean weaponLocked = false;

	public WolfMonster(int category, Context context, Battlefield world,
			GameScreen simpleScreen) {
		super(world);
		monsterType = 0;
		lane = 0;
		variant = category;
		frozenTexture = simpleScreen.allWeaponsTexture;
		flagTexture = simpleScreen.allWeaponsTexture;
		iceEffect = new IceShell(this, context);
		toxicFlag = new ToxicFlag(this, context);
		// Only categories 0, 1 and 2 set the stats; variant 2 alone has reach 50, a casting
		// animation and a blood effect.
		switch (variant) {
		case 0:
			health = 20;
			width = 79;
			height = 104;
			bounds = new Rectangle(position.x-width, position.y-height, width,
					height);
			velocity = new Vector2(0, 0.1546f);
			attackDamage = 2;
			reach = 0;
			bodyTexture = simpleScreen.allMonstersTexture;
			walkAnim = new Animation(9, R.drawable.wolf_walk, context, this);
			dieAnim = new Animation(20, R.drawable.wolf_die, context, this);
			attackAnim = new Animation(1, R.drawable.wolf_attack, context, this);
			break;
		case 1:
			health = 45;
			width = 85;
			height = 122;
			bounds = new Rectangle(position.x-width, position.y-height, width,
					height);
			velocity = new Vector2(0, 0.1762f);
			attackDamage = 4;
			reach = 0;
			bodyTexture = simpleScreen.allMonstersTexture;
			walkAnim = new Animation(9, R.drawable.wolf_v2_walk, context, this);
			attackAnim = new Animation(1, R.drawable.wolf_v2_attack, context, this);
			dieAnim = new Animation(20, R.drawable.wolf_v2_dead, context,
					this);
			defenseAnim = new Animation(4, R.drawable.wolf_v2_defense, context,
					this);
			dyingAnim = new Animation(1, R.drawable.wolf_v2_defensewalk,
					context, this);
			// The defence stance (state 8) is drawn by Monster.render with shakeAnim; its end
			// moves the wolf on to state 9.
			shakeAnim = defenseAnim;
			break;
		case 2:
			health = 30;
			width = 86;
			height = 117;
			bounds = new Rectangle(position.x-width, position.y-height, width,
					height);
			velocity = new Vector2(0, 0.1762f);
			attackDamage = 3;
			reach = 50;
			bodyTexture = simpleScreen.allMonstersTexture;
			walkAnim = new Animation(9, R.drawable.wolf_walk_v3, context, this);
			attackAnim = new Animation(1, R.drawable.wolf_attack_v3, context, this);
			dieAnim = new Animation(20, R.drawable.wolf_die_v3, context, this);
            lockAnim = new Animation(4, R.drawable.wolf_magic_v3, context, this);
            monsterTexture = simpleScreen.allMonstersTexture;
            bloodEffect = new Ammo(this, context);
			break;
		}
	}

    public static void resetVoiceTime() {
        WolfMonster.lastVoiceTime = 0;
    }

    /**
     * Both helpers draw the same animation at position; isInvisible only changes the final numeric
     * argument, to 0 instead of 6 for walking and 0 instead of 8 for attacking.
     */
    private void drawWalk(float deltaTime, SpriteBatch spriteBatch) {
        if(isInvisible)
            walkAnim.draw(deltaTime, position.x, position.y, spriteBatch, 1.5f, 0, bodyTexture);
        else
            walkAnim.draw(deltaTime, position.x, position.y, spriteBatch, 1.5f, 6, bodyTexture);
    }

    private void drawAttack(float deltaTime, SpriteBatch spriteBatch) {
        if(isInvisible)
            attackAnim.draw(deltaTime, position.x, position.y, spriteBatch, 0, 0, bodyTexture);
        else
            attackAnim.draw(deltaTime, position.x, position.y, spriteBatch, 0, 8, bodyTexture);
    }


    private void startDefense() {
		state = 9;
		velocity.set(defenseSpeed);
	}

	@Override
	public void onFinish() {
		boolean triggered = true;
		if(this.state == 0) {
			if(System.currentTimeMillis() - lastVoiceTime >= 7000) {
				SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_voice.ogg", System.currentTimeMillis()));
				lastVoiceTime = System.currentTimeMillis();
			}
            // At aliveTime 4.9 nothing happens. The first state 0 onFinish after aliveTime passes
            // 5 sets hasTriggered and moves to state 8, and every later call finds hasTriggered
            // already set.
            if(variant == 1) {
                // the defense stance is triggered only once per life
                if(aliveTime > defenseDelay && state == 0 && !hasTriggered)
                    hasTriggered = true;
                else
                    triggered = false;
                if(triggered) {
                    // State 8 lasts a single update: the next update with state 8 calls
                    // startDefense, which moves to state 9 at defenseSpeed.
                    this.state = 8;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v2_defense.ogg", System.currentTimeMillis()));
                }
            }
		}
        else if(this.state == 8)
            startDefense();
		// Every path reaches super.onFinish, which therefore sees any state just set here, 8 or 9.
		super.onFinish();
	}

	@Override
	public void render(float deltaTime, SpriteBatch spriteBatch) {
		// aliveTime grows here on every render, in every state and variant.
		aliveTime += deltaTime;
		// Variant 2 bypasses Monster.render. States 0, 1, 2, 4 and 5 are drawn here and any other
		// state draws no body, while the blood, ice and toxic overlays and updateStun run on every
		// frame.
		if(variant == 2) {
			switch(state) {
				case 0:
					drawWalk(deltaTime, spriteBatch);
					break;
				case 1:
					drawAttack(deltaTime, spriteBatch);
					break;
				case 2:
					dieAnim.draw(deltaTime, position.x, position.y, spriteBatch, 0, 0.8f,
							bodyTexture);
					break;
                case 4:
                    drawAndDecay(deltaTime, spriteBatch);
                    break;
                case 5:
                    lockAnim.draw(deltaTime, position.x, position.y, spriteBatch, 0, 0, bodyTexture);
                    break;
			}
            bloodEffect.render(deltaTime, spriteBatch);
            iceEffect.render(deltaTime, spriteBatch);
            toxicFlag.draw(deltaTime, spriteBatch);
            updateStun(deltaTime);
		}
		else {
			super.render(deltaTime, spriteBatch);
            // State 9 holds until defenseTime passes defenseDuration (20), then the wolf walks again.
            // defenseTime is cleared only in reset, so this runs once per life.
            if(state == 9) {
                defenseTime += deltaTime;
                if(defenseTime > defenseDuration)
                    state = 0;
            }
        }
	}

	@Override
	public void onWorldTick(float deltaTime, Battlefield world) {
        // Because of short-circuiting, only variant 2 ever queries lockAnim here.
        if(variant == 2 && lockAnim.getFrameIndex(deltaTime) == 15 && !weaponLocked) {
            boolean found = false;
            weaponLocked = true;
            // Battlefield.lockCount is static, which caps locked slots at 3 across all wolves; at
            // 3 no search runs, but weaponLocked stays set.
            if(Battlefield.lockCount < 3) {
                Slot temp;
                for(int i = 0; i < world.slots.size(); i++) {
                    temp = world.slots.get(i);
                    // A slot qualifies in stage 1, 2 or 3 with phase 0, with a cell.y other than 3
                    // and a cell.x other than the wolf's lane. The first match in slot order is
                    // taken and the loop stops, so one wolf locks one slot.
                    if((temp.stage == 2 || temp.stage == 1 || temp.stage == 3)
                            && temp.phase == 0 && temp.cell.y != 3 && temp.cell.x != lane) {
                        temp.stage = 6;
                        world.onSlotChanged();
                        Battlefield.lockCount++;
                        lockedSlots.add(temp);
                        found = true;
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/weapon_locking.ogg", System.currentTimeMillis()));
                        break;
                    }
                }
            }
            // The wolf becomes invisible only when a slot was actually locked.
            if(found)
                isInvisible = true;
        }
	}

	@Override
	public void startAttack(float deltaTime, Barrier barrier) {
        switch(variant) {
            case 0:
                // restCounter holds the last frame seen, so isResting is true once on the first
                // call at frame 2 and once at frame 7, flagging two frames per pass of the
                // animation.
                int frame = attackAnim.getFrameIndex(deltaTime);
                if(frame == 2 || frame == 7) {
                    if(restCounter == frame)
                        isResting = false;
                    else {
                        isResting = true;
                        restCounter = frame;
                    }
                }
                else {
                    restCounter = frame;
                    isResting = false;
                }
                break;
            case 1:
                frame = attackAnim.getFrameIndex(deltaTime);
                if(frame == 4) {
                    if(restCounter == frame)
                        isResting = false;
                    else {
                        isResting = true;
                        restCounter = frame;
                    }
                }
                else {
                    restCounter = frame;
                    isResting = false;
                }
                break;
            // Variant 2 flags frame 15 and turns its blood effect on at that moment.
            case 2:
                frame = attackAnim.getFrameIndex(deltaTime);
                if(frame == 15) {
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
        // The base startAttack runs after isResting has been set for this frame.
        super.startAttack(deltaTime, barrier);
	}

	@Override
	public void reset(int column, Battlefield world, GameScreen screen) {
		super.reset(column, world, screen);
        // Clearing these re-arms the once-per-life stance and the weapon lock.
        this.defenseTime = 0;
		this.hasTriggered = false;
        this.weaponLocked = false;
		lane = column;
		this.world = world;
		// Back to the monster's column at y 130. For column 2, x = 6 + 2.5 * 67 = 173.5.
		position.set(6 + (0.5f + column)*67, 130);
		bounds.set(position.x-width, position.y-height, width,
				height);
		// The ice and toxic animations restart too, so a reused wolf shows them from the first
		// frame.
		iceEffect.boomAnimation.reset();
		iceEffect.disAnimation.reset();
		toxicFlag.flagSprite.reset();
		if(variant == 0) {
			health = 20;
			velocity.set(0, 0.1546f);
			walkAnim.reset();
			dieAnim.reset();
			attackAnim.reset();
		}
		else if(variant == 1) {
			health = 45;
			velocity.set(0, 0.1762f);
			walkAnim.reset();
			attackAnim.reset();
			dieAnim.reset();
			defenseAnim.reset();
			dyingAnim.reset();
		}
        else if(variant == 2) {
            health = 30;
			velocity.set(0, 0.1762f);
			walkAnim.reset();
			attackAnim.reset();
			dieAnim.reset();
            lockAnim.reset();
            bloodEffect.animation.reset();
            bloodEffect.active = false;
        }
	}

	@Override
	public void drawGhost(SpriteBatch spriteBatch) {
		// Draws the attack animation held at its current frame. The final argument of drawFrame
		// depends on the variant and frame, and frames not listed use drawStatic.
		int frame = attackAnim.getFrame();
		switch(variant) {
			case 0:
				if(frame == 2 || frame == 7 || frame == 3 || frame == 8) {
					if(frame == 2 || frame == 7)
						attackAnim.drawFrame(position.x, position.y,
								spriteBatch, bodyTexture, 1);
					if(frame == 3 || frame == 8)
						attackAnim.drawFrame(position.x, position.y,
								spriteBatch, bodyTexture, 0);
				}
				else
					attackAnim.drawStatic(position.x, position.y, spriteBatch,
							bodyTexture);
				break;
			case 1:
				if(frame == 4)
					attackAnim.drawFrame(position.x, position.y,
							spriteBatch, bodyTexture, 0);
				else
					attackAnim.drawStatic(position.x, position.y, spriteBatch,
							bodyTexture);
				break;
            case 2:
                // A visible variant 2 wolf always goes through drawFrame, passing 8 and adding 1
                // for frames 17 to 20; when invisible, only frames 17 to 20 use drawFrame.
                if(!isInvisible) {
                    if(frame == 17 || frame == 18 || frame == 19 || frame == 20)
                        attackAnim.drawFrame(position.x, position.y, spriteBatch, bodyTexture, new int[] {1, 8});
                    else
                        attackAnim.drawFrame(position.x, position.y, spriteBatch, bodyTexture, 8);
                }
                else {
                    if(frame == 17 || frame == 18 || frame == 19 || frame == 20)
                        attackAnim.drawFrame(position.x, position.y, spriteBatch, bodyTexture, 1);
                    else
                        attackAnim.drawStatic(position.x, position.y, spriteBatch, bodyTexture);
                }
                break;
		}
	}

    /**
     * For variant 2, state 4 is drawn here. previousState picks which animation to show and which
     * state to return to: 0 for walking, or 5 for casting.
     */
    @Override
    public void drawAndDecay(float deltaTime, SpriteBatch spriteBatch) {
		if(variant == 2) {
			// With neither knock-back nor freeze active, the wolf is drawn once and leaves state 4
			// in the same call; a previous state of 1 also returns to walking at onRecover's
			// speed.
			if(!isKnockedBack && !isFrozen) {
                switch(previousState) {
                    case 0:
                        drawWalk(deltaTime, spriteBatch);
                        break;
                    case 1:
                        drawAttack(deltaTime, spriteBatch);
                        break;
                    case 5:
                        lockAnim.draw(deltaTime, position.x, position.y, spriteBatch, 0, 0, bodyTexture);
                        break;
                }
                if(previousState != 5) {
                    state = 0;
                    onRecover();
                }
                else
                    state = 5;
			}
			else {
				// While knocked back, the body stays on one frame of the previous state, and a
				// previous state of 1 is drawn with drawGhost.
				if(isKnockedBack) {
                    switch(previousState) {
                        case 0:
                            if(!isInvisible)
                                walkAnim.drawFrame(position.x, position.y, spriteBatch, bodyTexture, 6);
                            else
                                walkAnim.drawStatic(position.x, position.y, spriteBatch, bodyTexture);
                            break;
                        case 1:
                            drawGhost(spriteBatch);
                            break;
                        case 5:
                            lockAnim.drawStatic(position.x, position.y, spriteBatch, bodyTexture);
                            break;
                    }
                    // Knock-back and frozen can both be active in the same frame. When the knock-back timer
                    // ends, the wolf resumes only if it is not also frozen.
                    knockbackTimer -= deltaTime;
					if(knockbackTimer < 0) {
						isKnockedBack = false;
						if(!isFrozen) {
                            if(previousState != 5) {
                                state = 0;
                                onRecover();
                            }
							else
								state = 5;
                        }
					}
				}
				if(isFrozen) {
                    switch(previousState) {
                        case 0:
                            if(!isInvisible)
                                walkAnim.drawFrame(position.x, position.y, spriteBatch, bodyTexture, 6);
                            else
                                walkAnim.drawStatic(position.x, position.y, spriteBatch, bodyTexture);
                            break;
                        case 1:
                            drawGhost(spriteBatch);
                            break;
                        case 5:
                            lockAnim.drawStatic(position.x, position.y, spriteBatch, bodyTexture);
                            break;
                    }
					if(isShattering)
						iceEffect.renderShadow(spriteBatch);
					frozenTimer -= deltaTime;
					// Thawing only clears the flags and sets iceBroken. The state stays 4, and the
					// next drawAndDecay call with no knock-back takes the first branch to restore
					// walking or casting.
					if(frozenTimer < 0) {
						isShattering = false;
						isFrozen = false;
						iceBroken = true;
						SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));
					}
				}
			}
		}
        else
            super.drawAndDecay(deltaTime, spriteBatch);
    }

    @Override
	public void resetRest() {
        // A variant 1 wolf still inside its defence window (0 < defenseTime < 20) goes back to slow
        // state 9 instead of walking.
        if(variant == 1 && defenseTime > 0 && defenseTime < defenseDuration)
            startDefense();
        else {
            state = 0;
            onRecover();
        }
        attackAnim.play();
		super.resetRest();
	}

    @Override
    public void onRecover() {
		// Variants 1 and 2 share the 0.1762 walking speed; any other variant keeps its current
		// velocity.
		if(variant == 0)
			velocity.set(0, 0.1546f);
		else if(variant == 1)
			velocity.set(0, 0.1762f);
		else if(variant == 2)
			velocity.set(0, 0.1762f);
	}

    /**
     * Only variant 1 changes speed here, dropping to the same 0.1233 as defenseSpeed.
     */
    @Override
	public void onDefend() {
		if(variant == 1)
			velocity.set(0, 0.1233f);
	}

}
