package com.xs.monsterwar.battle;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

import java.util.Iterator;

/**
 * There is one per monster, acting as listener for both its animations. onFinish therefore checks
 * both conditions on every call.
 */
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
        Monster tempOwner = owner;

        // Thawing completes only when the dis animation is on its last frame. The previous state
        // is restored only if the monster is still alive.
        if (tempOwner.iceBroken && tempOwner.iceEffect.disAnimation.getFrame() == tempOwner.iceEffect.disAnimation.getLastFrame()) {
            tempOwner.iceEffect.disAnimation.reset();

            tempOwner.iceBroken = false;

            tempOwner.isShattering = false;
            tempOwner.isFrozen = false;

            if (tempOwner.health > 0) tempOwner.setState(tempOwner.previousState);
        }

        if (tempOwner.isAttacking && tempOwner.iceEffect.boomAnimation.getFrame() == tempOwner.iceEffect.boomAnimation.getLastFrame()) {
            tempOwner.isAttacking = false;
            tempOwner.iceEffect.boomAnimation.reset();

            // Damage is the shot's damage times the pending shell count. For example, 10
            // with 3 shells takes 30. lastIceShot must be set while isAttacking.
            tempOwner.health = tempOwner.health - tempOwner.lastIceShot.damage * tempOwner.pendingShells.size();

            if (tempOwner.health <= 0) {

                // Only monsterType 0, 1 and 2 have dying sounds. Wolf variant 2 uses its own
                // sound.
                switch (tempOwner.monsterType) {
                    case 0 :
                        if (tempOwner.variant == 2) {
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

                // On death the monster loses a life, moves to state 2 and sets iceBroken, so the
                // dis animation plays.
                tempOwner.livesLeft--;

                BattleScene.counters.spawnDeathEffect(tempOwner.lastIceShot, tempOwner.position.x, tempOwner.position.y);

                tempOwner.unlockAll();
                tempOwner.state = 2;

                tempOwner.iceBroken = true;
                tempOwner.isShattering = false;
                tempOwner.isStunned = false;

                SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_dis.ogg", System.currentTimeMillis()));

            }
            else {

                tempOwner.isShattering = true;
            }

            // Every pending shell moves to phase 2 and the list is cleared whether or not the
            // monster died, so the next count starts at zero.
            Iterator iterator = tempOwner.pendingShells.iterator();
            while (iterator.hasNext()) {
                ((Projectile) iterator.next()).phase = 2;
            }

            tempOwner.pendingShells.clear();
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

    public final void renderShadow(SpriteBatch batch) {
        // Draws the current boom frame without advancing it.
        boomAnimation.drawStatic(owner.position.x, owner.position.y + 15f, batch, owner.frozenTexture);
    }
}
