/*
 * Models one enemy as an integer state machine with hit, knock-back, freeze and stun effects
 * layered on top. Animation callbacks in onFinish advance the state. render draws the pose for the
 * current state each frame and also applies stun damage. hit, kill and updateStun share one death
 * sequence: it spends a life, credits BattleScene.counters, queues a dying sound and drops linked
 * projectiles. A hit parks the monster in state 4 with its old pose in previousState, and
 * drawAndDecay redraws that pose and hands it back through setState or transitionTo once the
 * knock-back and freeze timers have run out.
 */
package com.xs.monsterwar.battle;

import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.battle.unit.BombUnit;
import com.xs.monsterwar.battle.unit.GrenadeUnit;
import com.xs.monsterwar.battle.unit.Unit;
import com.xs.monsterwar.levelscreen.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Enemy driven by an integer state. 0 is walking, 1 is attacking, 2 is just killed, and 4 is a hit
 * overlay that draws previousState and then restores it. 5 to 10 are lock, shake, frozen and
 * recovery poses. onFinish, render, setState and transitionTo all switch on this value.
 */
public class Monster extends Actor implements GameListener {
    int state;

    /**
     * Pose saved by hit on entering state 4, which drawAndDecay draws and then restores. hit does
     * not overwrite it while already in state 4, so a second hit still restores the pose from
     * before the first.
     */
    int previousState;
    /**
     * Picks the dying sound in hit, kill and updateStun (0, 1 and 2 each have one, any other value
     * plays none), and with variant it selects the damage multipliers and the blood effect.
     */
    int monsterType;
    /**
     * Variant 2 enables the locking warning in onFinish. Variant 1 reduces damage for type 0 when
     * the saved pose is 9, draws bloodEffect for type 2, and allows the Mummy revival.
     */
    int variant;

    float attackDamage;
    float reach;

    com.badlogic.gdx.graphics.Texture monsterTexture;
    /**
     * Texture passed to every animation draw in render and drawAndDecay.
     */
    com.badlogic.gdx.graphics.Texture bodyTexture;

    com.badlogic.gdx.graphics.Texture frozenTexture;
    com.badlogic.gdx.graphics.Texture flagTexture;
    /**
     * Rendered every frame by render; its shadow is drawn only while the monster is frozen and
     * isShattering is set.
     */
    IceShell iceEffect;
    Animation walkAnim;
    Animation dieAnim;
    Animation attackAnim;
    Animation lockAnim;
    ToxicFlag toxicFlag;
    Animation shakeAnim;
    Animation lockedAnim;
    Animation rebirthAnim;
    Animation defenseAnim;
    Animation dyingAnim;
    /**
     * isKnockedBack and isFrozen select the static-frame branch of drawAndDecay. Each timer counts
     * down there by deltaTime, and its flag clears once the timer is below zero.
     */
    boolean isKnockedBack = false;
    boolean isFrozen = false;
    float knockbackTimer = 0;
    float frozenTimer = 0;

    /**
     * Lowered by hit and by the stun drain; reaching 0 or less starts the death sequence. reset
     * does not restore it.
     */
    float health;

    /**
     * Set when a frozen monster dies or when its freeze runs out; within this class only reset
     * clears it.
     */
    boolean iceBroken = false;

    /**
     * While this and isFrozen are both set, drawAndDecay draws the ice shadow. The flag clears
     * when the freeze timer runs out.
     */
    boolean isShattering = false;

    boolean isAttacking = false;

    /**
     * Seconds of stun left. updateStun subtracts each frame's deltaTime and ends the stun once the
     * value is 0 or below.
     */
    float stunTimer = 0.0f;

    boolean isStunned = false;

    boolean isResting = false;

    int restCounter = 0;

    /**
     * Lets the variant 2 locking warning fire at most once per life; reset clears it.
     */
    private boolean hasPlayedWarning = false;

    boolean isInvisible = false;


    private boolean isReset = false;
    java.util.Random random = new java.util.Random();

    Battlefield world;
    Projectile lastIceShot;
    /**
     * Slots this monster holds locked. reset clears the list without unlocking them, so
     * Battlefield.lockCount is only lowered through unlockAll.
     */
    public LinkedList lockedSlots;
    /**
     * Projectiles linked to this monster. resetLinks sets phase 2 on every entry of both lists and
     * empties them; updateStun does the same for toxicShots when a stun ends.
     */
    ArrayList pendingShells, toxicShots;
    /**
     * The projectile credited to BattleScene.counters when the stun drain kills.
     */
    Projectile lastToxicShot;
    Barrier attackedBarrier;

    /**
     * Rendered only when monsterType is 2 and variant is 1.
     */
    Ammo bloodEffect;
    int calcKillCount ;
    /**
     * Both the constructor and reset set this to 1, so the first death leaves 0 and the Mummy
     * revival in onFinish is skipped.
     */
    int livesLeft;
    /**
     * Zeroed by the constructor and reset; the variant 2 warning in onFinish needs it above 5.
     */
    float aliveTime;
    private int stateTicks;

    /**
     * Animations, iceEffect, toxicFlag and velocity are not assigned here. They must be set before
     * render or resetVelocity is called.
     */
    Monster( Battlefield owner) {
        this.lockedSlots = new java.util.LinkedList();
        this.pendingShells = new ArrayList();
        this.toxicShots = new ArrayList();
        this.livesLeft = 1;
        this.aliveTime = 0;
        this.position = new com.badlogic.gdx.math.Vector2(39.5f, 130.0f);
        this.state = 0;
        this.world = owner;
    }

    /**
     * Marks each pending and toxic projectile with phase 2 and then empties both lists, so no
     * projectile stays linked after a death or reset.
     */
    private void resetLinks(){
        for(Iterator it = this.pendingShells.iterator(); it.hasNext();)
            ((Projectile) it.next()).phase = 2;
        this.pendingShells.clear();
        for(Iterator it = this.toxicShots.iterator(); it.hasNext();)
            ((Projectile) it.next()).phase = 2;
        this.toxicShots.clear();
    }

    /**
     * Shared by every state change that halts the monster; velocity must already be assigned.
     */
    private void resetVelocity(){
        this.velocity.set(0, 0);
    }

    /**
     * Listener callback given to the animations; it moves the state machine on from the state
     * whose animation just ended.
     */
    @Override
    public void onFinish() {
        switch (this.state) {
            case 0:
                // Only variant 2 reacts while walking.
                if (this.variant != 2)
                    break;
                // The warning needs more than 5 s alive, fewer than 3 slots locked across the
                // battlefield, and no earlier warning this life. It moves the monster to 5, whose
                // own finish returns it to walking through onRecover.
                if (this.aliveTime > 5.0f) {
                    if (this.state == 0 && Battlefield.lockCount < 3 && this.hasPlayedWarning != true) {
                        this.hasPlayedWarning = true;
                        this.state = 5;
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v3_locking.ogg", System.currentTimeMillis()));
                    }
                }
                break;
            case 2:
                // A variant 1 Mummy with a life left revives: the die animation restarts, health
                // becomes 150, and state 10 draws dyingAnim until its finish returns the Mummy to
                // walking.
                if (this.livesLeft != 0 && this instanceof Mummy && this.variant == 1) {
                    this.dieAnim.play();
                    this.health = 150.0f;
                    this.state = 10;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/mummy_v2_recovering.ogg", System.currentTimeMillis()));
                    return;
                }
                // Neither onFinish nor render has a case for state 3, so the body stops being drawn
                // and onFinish leaves it there.
                this.state = 3;
                return;
            case 5:
                this.state = 0;
                this.onRecover();
                return;
            case 6:
                // The lock pose ends by moving to 7 and stopping; the locked animation then draws
                // until its own finish.
                this.state = 7;
                this.resetVelocity();
                break;
            // After the locked animation starts, falls into case 10 and returns to walking.
            case 7:
                this.lockedAnim.play();
                // falls through
            case 10:
                this.state = 0;
                this.onRecover();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the body for the current state and then the overlays. States 3 and 5 have no case
     * here, so no body is drawn for them.
     */
    @Override
    public void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        switch  (this.state) {
            case 0:
                this.walkAnim.draw(deltaTime, this.position.x, this.position.y, batch , 1.5f,0,this.bodyTexture);
                break;
            case 1:
                this.attackAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0, 0, this.bodyTexture);
                break;
            case 2:
            {
                this.dieAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0, 0.8f,this.bodyTexture);
            }
            break;
            case 4:
                this.drawAndDecay(deltaTime, batch);
                break;

            case 6:
                this.lockAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0, 0,this.bodyTexture);
                break;
            case 7:
                this.lockedAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                break;
            case 8:
                this.shakeAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                break;
            case 9:
                this.defenseAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                break;
            case 10:
                this.dyingAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                break;
            default:
                break;
        }
        // The blood effect is drawn only for monsterType 2, variant 1.
        if (this.monsterType == 2 && this.variant == 1 ) this.bloodEffect.render(deltaTime, batch);
        this.iceEffect.render(deltaTime, batch);
        // Stun damage is applied from render, so it depends on render being called every frame.
        // Subclasses that report themselves invulnerable skip both the flag and the stun.
        if(!isInvulnerable(0.0f)){
            this.toxicFlag.draw(deltaTime, batch);
            this.updateStun(deltaTime);
        }
    }

    /**
     * Does nothing in this class.
     */
    public void onWorldTick(float deltaTime, Battlefield world) {
    }

    /**
     * Starts attacking and remembers the barrier.
     */
    public void startAttack( float deltaTime,  Barrier barrier) {
        // The state is set directly, so velocity is not reset and onRecover is not called.
        this.state = 1;
        this.attackedBarrier = barrier;
    }

    /**
     * 0, 1 and 4 all return to walking through onRecover, and 9 calls onDefend. The other listed
     * states stop movement. 2, 3 and unknown values change nothing.
     */
    public final void setState(int state) {
        switch (state) {
            case 0:
            case 1:
            case 4:
            {
                this.state = 0;
                this.onRecover();
            }
            break;
            case 5:
            {
                this.state = 5;
                this.resetVelocity();
            }
            break;
            case 6:
            {
                this.state = 6;
                this.resetVelocity();
            }
            break;
            case 7:
            {
                this.state = 7;
                this.resetVelocity();
            }
            break;
            case 8:
            {
                this.state = 8;
                this.resetVelocity();
            }
            break;
            case 9:
            {
                this.state = 9;
                this.onDefend();
            }
            break;
            case 10:
            {
                this.state = 10;
                this.resetVelocity();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Clears flags, timers, lives and links. Health, position, velocity and the animations are
     * left as they are.
     */
    public void reset( int column, Battlefield owner, GameScreen gameScreen) {
        this.state  = 0;
        this.previousState = 0;
        this.isKnockedBack = false;
        this.isFrozen = false;
        this.knockbackTimer = 0;
        this.frozenTimer = 0;
        this.iceBroken = false;
        this.isShattering = false;
        this.isAttacking = false;
        this.stunTimer   = 0;
        this.isStunned = false;
        this.isResting = false;
        this.restCounter = 0;
        this.hasPlayedWarning = false;
        this.isInvisible = false;
        this.isReset = false;
        this.livesLeft = 1;
        this.aliveTime = 0;
        // The list is emptied without unlocking, so Battlefield.lockCount is not lowered here.
        this.lockedSlots.clear();
        this.resetLinks();

    }

    public void drawGhost( com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
    }

    /**
     * Applies a bomb or grenade hit and enters state 4. Damage is multiplied by 1.1 when frozen,
     * by 0.5 for a type 0 variant 1 whose saved pose is 9, and by 0.55 when both hold. A 60 damage
     * bomb removes 66, 30 or 33 in those cases, and 60 otherwise. Other unit kinds only set state
     * 4.
     */
    public final void hit(Unit missile) {
        if (this.state != 4) this.previousState = this.state;
        this.state = 4;
        switch (missile.kind) {
            case Unit.KIND_BOMB:
                if (this.isFrozen){
                    if (monsterType == 0 && variant == 1 && previousState == 9)
                        this.health -= ((BombUnit) missile).damage*0.55f;
                    else
                        this.health -= ((BombUnit) missile).damage*1.1f;
                }else if (monsterType == 0 && variant == 1 && previousState == 9)
                    this.health -= ((BombUnit) missile).damage*0.5f;
                else this.health -= ((BombUnit) missile).damage;
                // Death sequence: a dying sound by type, one life spent, the missile credited,
                // state 2, the ice broken if frozen, attacking and stun cleared, and linked
                // projectiles dropped.
                if (this.health <= 0.0f ) {
                    switch (this.monsterType) {
                        case 0:
                            if (this.variant == 2) SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v3_dying.ogg", System.currentTimeMillis()));
                            else SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
                            break;
                        case 1:
                            SoundPlayer.soundQueue.addLast(new SoundEvent("music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
                            break;
                        case 2:
                            SoundPlayer.soundQueue.addLast(new SoundEvent("music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
                            break;
                        default:
                            break;
                    }
                    --this.livesLeft;
                    BattleScene.counters.onMonsterKilled(missile, this.position.x, this.position.y);
                    // State 2 replaces the hit state 4, so drawAndDecay never restores the pose
                    // and render draws dieAnim instead.
                    this.state = 2;

                    if (this.isFrozen) {
                        this.iceBroken = true;
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));
                    }
                    this.isAttacking = false;
                    this.isStunned = false;
                    this.resetLinks();
                }
                break;
            // For kind 5, the grenade's damage is taken, with the same multipliers.
            case Unit.KIND_GRENADE:
                if (this.isFrozen){
                    if (monsterType == 0 && variant == 1 && previousState == 9)
                        this.health -= ((GrenadeUnit) missile).damage*0.55f;
                    else
                        this.health -= ((GrenadeUnit) missile).damage*1.1f;
                }else if (monsterType == 0 && variant == 1 && previousState == 9)
                    this.health -= ((GrenadeUnit) missile).damage*0.5f;
                else
                    this.health -= ((GrenadeUnit) missile).damage;
                if (this.health <= 0.0f) {
                    switch (this.monsterType) {
                        case 0:
                            if (this.variant == 2) SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v3_dying.ogg", System.currentTimeMillis()));
                            else SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
                            break;
                        case 1:
                            SoundPlayer.soundQueue.addLast(new SoundEvent("music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
                            break;
                        case 2:
                            SoundPlayer.soundQueue.addLast(new SoundEvent("music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
                            break;
                        default:
                            break;
                    }
                    --this.livesLeft;
                    BattleScene.counters.onMonsterKilled(missile, this.position.x, this.position.y);
                    this.state = 2;

                    if (this.isFrozen) {
                        this.iceBroken = true;
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));
                    }
                    this.isAttacking = false;
                    this.isStunned = false;
                    this.resetLinks();
                }
                break;
            default:
                break;
        }
        // Since state was set to 4 above, state 2 here means one of the death branches ran, and
        // only then are the locked slots released.
        if (this.state == 2) this.unlockAll();
    }

    /**
     * Runs the death sequence at once, whatever the health, and credits the given projectile.
     */
    public final void kill( Projectile missile) {
        switch (this.monsterType) {
            case 0:
                if (this.variant == 2) SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v3_dying.ogg", System.currentTimeMillis()));
                else SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
                break;
            case 1:
                SoundPlayer.soundQueue.addLast(new SoundEvent("music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
                break;
            case 2:
                SoundPlayer.soundQueue.addLast(new SoundEvent("music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
                break;
            default:
                break;
        }
        --this.livesLeft;
        BattleScene.counters.onMonsterKilled(missile, this.position.x, this.position.y);
        this.state = 2;
        if (this.isFrozen) {
            this.iceBroken = true;
            SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));
        }
        this.isAttacking = false;
        this.isStunned = false;
        this.resetLinks();
    }

    /**
     * Always false here. render passes 0 and skips the toxic flag and the stun update when a
     * subclass returns true.
     */
    public boolean isInvulnerable( float deltaTime){
        return false;
    }

    /**
     * A stun drains 20 health every 3 seconds. For example, a 0.3 s frame removes 2. A death from
     * the drain uses lastToxicShot for the effect.
     */
    public final void updateStun(float deltaTime) {
        if (this.isStunned) {
            this.stunTimer -= deltaTime;
            this.health   -= (20.0f * (deltaTime/3));
            // Death from the drain uses the same sequence as hit, but the slots are unlocked
            // before livesLeft is decremented.
            if (this.health <= 0.0f) {
                switch (this.monsterType) {
                    case 0:
                        if (this.variant == 2) SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v3_dying.ogg", System.currentTimeMillis()));
                        else SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v1_v2_dying.ogg", System.currentTimeMillis()));
                        break;
                    case 1:
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/mummy_v1_v2_dying.ogg", System.currentTimeMillis()));
                        break;
                    case 2:
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/vampire_v1_v2_dying.ogg", System.currentTimeMillis()));
                        break;
                    default:
                        break;
                }
                BattleScene.counters.onMonsterKilled(this.lastToxicShot, this.position.x, this.position.y);
                this.unlockAll();
                --this.livesLeft;
                this.state = 2;
                if (this.isFrozen) {
                    this.iceBroken = true;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));
                }
                this.isAttacking = false;
                this.isStunned = false;
                this.resetLinks();
                // With the timer at 0 the check below passes in the same call; toxicShots was
                // already emptied by resetLinks, so its loop does nothing.
                this.stunTimer   = 0;
            }
            // For example, 0.1 s of stun left and a 0.25 s frame gives -0.15, which ends the stun
            // and sets phase 2 on each projectile in toxicShots.
            if (this.stunTimer  <= 0.0f) {
                this.isStunned = false;
                for(Iterator it = this.toxicShots.iterator(); it.hasNext();)
                    ((Projectile) it.next()).phase = 2;
                this.toxicShots.clear();
            }
        }
    }

    /**
     * Draws the hit state (4). With no knock-back or frozen flag, the saved pose is drawn for one frame
     * and then restored. Otherwise static frames hold until the timers run out. If both flags are
     * set, the pose is drawn twice in one frame.
     */
    public void drawAndDecay(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {

        if (!this.isKnockedBack && !this.isFrozen) {
            switch (this.previousState) {

                case 0:
                    this.walkAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0, 0, this.bodyTexture);
                    break;
                case 1:
                    this.attackAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0, 0, this.bodyTexture);
                    break;
                case 5:
                    this.rebirthAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0, 0, this.bodyTexture);
                    break;
                case 6:
                    this.lockAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0, 0, this.bodyTexture);
                    break;
                case 7:
                    this.lockedAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                    break;
                case 8:
                    this.shakeAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                    break;
                case 9:
                    this.defenseAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                    break;
                case 10:
                    this.dyingAnim.draw(deltaTime, this.position.x, this.position.y, batch , 0,0,this.bodyTexture);
                    break;
                default:
                    break;

            }
            // setState maps 0, 1 and 4 to walking, so a monster hit mid-attack resumes walking. A
            // saved 2, 3 or unknown pose leaves the state at 4, and this branch runs again next
            // frame.
            this.setState(this.previousState);
        } else {
            if (this.isKnockedBack) {
                switch (this.previousState) {
                    case 0:
                        this.walkAnim.drawStatic( this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 1:
                        // Attacking monsters are drawn through drawGhost, which draws nothing in
                        // this class.
                        this.drawGhost(batch);
                        break;
                    case 5:
                        this.rebirthAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 6:
                        this.lockAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 7:
                        this.lockedAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 8:
                        this.shakeAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 9:
                        this.defenseAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 10:
                        this.dyingAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    default:
                        break;

                }

                // The knock-back stops once the timer is below zero: 0.5 s at 0.2 s frames goes
                // 0.5, 0.3, 0.1, -0.1 and ends on the third frame.
                this.knockbackTimer -=  deltaTime;
                if ( this.knockbackTimer < 0 ){
                    this.isKnockedBack = false;
                    // While still frozen the state stays 4, so the frozen branch keeps drawing the
                    // static pose.
                    if (!this.isFrozen){
                        // transitionTo, unlike setState, keeps a variant 0 Mummy attacking and
                        // accepts state 2.
                        this.transitionTo(this.previousState);
                    }
                }
            }
            if (this.isFrozen) {
                switch (this.previousState) {

                    case 0:
                        this.walkAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 1:
                        this.drawGhost(batch);
                        break;
                    case 5:
                        this.rebirthAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 6:
                        this.lockAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 7:
                        this.lockedAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 8:
                        this.shakeAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 9:
                        this.defenseAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    case 10:
                        this.dyingAnim.drawStatic(this.position.x, this.position.y, batch ,this.bodyTexture);
                        break;
                    default:
                        break;

                }
                if(this.isShattering) iceEffect.renderShadow(batch);
                this.frozenTimer -= deltaTime;
                // Expiry only clears the flags and plays the break sound. The state stays 4, so
                // next frame the plain-hit branch restores the pose, unless a knock-back is still
                // running.
                if ( this.frozenTimer < 0 ){
                    this.isShattering = false;
                    this.isFrozen = false;
                    this.iceBroken = true;
                    SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));
                }
            }
        }
    }

    /**
     * Frozen monsters only stop moving and keep their state. Attacking is kept only for a variant 0
     * Mummy; any other monster returns to walking.
     */
    public final void transitionTo(int state) {
        if (this.isFrozen) {
            resetVelocity();
            return;
        }
        switch (state) {
            case 0:
            case 4:
                this.state = 0;
                onRecover();
                break;
            case 1:
                if (this.variant == 0 && this instanceof Mummy) {
                    this.state = 1;
                    resetVelocity();
                    break;
                }
                this.state = 0;
                onRecover();
                break;
            case 2:
                // Unlike setState, which ignores 2, this method accepts it and stops movement.
                this.state = 2;
                this.resetVelocity();
                break;
            case 5:
                this.state = 5;
                this.resetVelocity();
                break;
            case 6:
                this.state = 6;
                this.resetVelocity();
                break;
            case 7:
                this.state = 7;
                this.resetVelocity();
                break;
            case 8:
                this.state = 8;
                this.resetVelocity();
                break;
            case 9:
                this.state = 9;
                this.onDefend();
                break;
            case 10:
                this.state = 10;
                resetVelocity();
                break;

            default:
                break;
        }

    }

    public void resetRest() {
        this.isResting = false;
        this.restCounter = 0;
    }

    /**
     * Hook called whenever onFinish, setState or transitionTo returns the monster to walking;
     * empty here.
     */
    public void onRecover() {

    }


    /**
     * Hook called on entering state 9 through setState or transitionTo; empty here.
     */
    public void onDefend() {

    }


    /**
     * Every slot in stage 6, 7 or 9 moves to 8, which Slot.onFinish turns back into 1.
     * Battlefield.lockCount drops by one per slot released, so it must count exactly these slots.
     * The unlocking sound plays even if no slot was locked.
     */
    public final void unlockAll() {
        // lockedSlots is a raw list and must hold only Slot instances.
        for (java.util.Iterator<Slot> it = this.lockedSlots.iterator(); it.hasNext();) {
            Slot slot = it.next();
            if( slot.stage == 7 || slot.stage == 9 || slot.stage == 6
            ){
                slot.stage = 8;
                // The list is not cleared, but released slots are now in stage 8, so a second call
                // skips them and does not lower the count twice.
                Battlefield.lockCount--;
            }
        }
        SoundPlayer.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
    }
}
