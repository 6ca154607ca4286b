/*
 * Runs the ice-shell effect on a frozen monster: a boom animation while the shell is struck and a
 * dissolve animation when it breaks, both drawn above the monster from its frozenTexture. The two
 * animations share onFinish, which reads owner flags and frames to tell which one ended. When the
 * boom ends it applies the pending shells' damage, then kills the monster or marks it shattering,
 * and moves every pending shell to phase 2. When the dissolve ends it clears the ice flags and, if
 * the monster lives, restores its previous state.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

import java.util.Iterator;

public final class IceShell implements GameListener {

    private Monster owner;

    public Animation boomAnimation;

    public Animation disAnimation;

    IceShell(Monster owner, Context context) {
        this.owner = owner;
        boomAnimation = new Animation(4, R.drawable.iceshell_boom, context, this);
        disAnimation = new Animation(4, R.drawable.iceshell_dis, context, this);
    }

    @Override
    public final void onFinish() {
        // Both animations report here, so each branch also requires its own animation to be on its
        // last frame before acting.
        if (owner.iceBroken && owner.iceEffect.disAnimation.getFrame() == owner.iceEffect.disAnimation.getLastFrame()) {
            owner.iceEffect.disAnimation.reset();

            owner.iceBroken = false;

            owner.isShattering = false;
            owner.isFrozen = false;

            // A monster with no health left keeps the state set at its death instead of returning
            // to previousState.
            if (owner.health > 0) owner.setState(owner.previousState);
        }

        if (owner.isAttacking && owner.iceEffect.boomAnimation.getFrame() == owner.iceEffect.boomAnimation.getLastFrame()) {
            owner.isAttacking = false;
            owner.iceEffect.boomAnimation.reset();

            // Damage is the shot's damage times the pending shell count. For example, 10
            // with 3 shells takes 30. lastIceShot must be set while isAttacking.
            owner.health = owner.health - owner.lastIceShot.damage * owner.pendingShells.size();

            // Death path: a dying sound chosen by monsterType and variant, one life taken, the
            // kill counted against the ice shot, state set to 2, and iceBroken set so the dissolve
            // animation plays next.
            if (owner.health <= 0) {

                switch (owner.monsterType) {
                    case 0 :
                        if (owner.variant == 2) {
                            SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v3_dying.ogg", System.currentTimeMillis()));
                        }
                        else {
                            SoundPlayer.soundQueue.addLast(new SoundEvent("music/wolf_v1_v2_dying.ogg",
                                    System.currentTimeMillis()));
                        }
                        break;

                    case 1 :
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/mummy_v1_v2_dying.ogg",
                                System.currentTimeMillis()));
                        break;

                    case 2 :
                        SoundPlayer.soundQueue.addLast(new SoundEvent("music/vampire_v1_v2_dying.ogg",
                                System.currentTimeMillis()));
                        break;
                }

                owner.livesLeft--;

                BattleScene.counters.onMonsterKilled(owner.lastIceShot, owner.position.x, owner.position.y);

                owner.unlockAll();
                owner.state = 2;

                // iceBroken makes render start the dissolve animation, whose end runs the first
                // branch of onFinish.
                owner.iceBroken = true;
                owner.isShattering = false;
                owner.isStunned = false;

                SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));

            }
            else {

                // A surviving monster is only marked shattering here; isFrozen stays set.
                owner.isShattering = true;
            }

            // Every shell counted in this boom moves to phase 2, and the list is emptied so the
            // next boom starts with no pending damage.
            Iterator iterator = owner.pendingShells.iterator();
            while (iterator.hasNext()) {
                ((Projectile) iterator.next()).phase = 2;
            }

            owner.pendingShells.clear();
        }
    }

    public final void render(float deltaTime, SpriteBatch batch) {
        if (owner.isAttacking) {
            boomAnimation.draw(deltaTime, owner.position.x, owner.position.y + 15f, batch, 0.0f, 0.0f, owner.frozenTexture);
        }

        if (owner.iceBroken) {
            disAnimation.draw(deltaTime, owner.position.x, owner.position.y + 15f, batch, 0.0f, 0.0f, owner.frozenTexture);
        }
    }

    /**
     * Draws the boom animation still at the same spot as render, whether or not isAttacking is
     * set.
     */
    public final void renderShadow(SpriteBatch batch) {
        boomAnimation.drawStatic(owner.position.x, owner.position.y + 15f, batch, owner.frozenTexture);
    }
}
