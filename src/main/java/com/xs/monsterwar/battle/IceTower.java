/*
 * Defines the ice shell projectile, with damage taken from slot 2 of GameState.towerLevels. Render
 * draws only the shell sprite in phase 0, and attach records the monster hit and queues an icing
 * sound before the base attach runs.
 */
package com.xs.monsterwar.battle;

import android.content.Context;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.levelscreen.GameScreen;

public final class IceTower extends Projectile {
    private Animation disappearEffect;
    private float[] damageLevels = { 25, 30, 35, 40 };
    private Monster target;
    
    IceTower(float x, float y, Context context, int column, int row, GameScreen screen) {
        super(x, y, 34.0f, 34.0f, column, row);
        kind = 2;
        // Levels 1 to 4 give 25 to 40 in steps of 5; any other level throws on the array index.
        damage = damageLevels[GameState.towerLevels[2] - 1];
        texture = screen.allWeaponsTexture;
        region = screen.frozenShellsRegion;
        animation = new Animation(4, R.drawable.iceshell_boom, context, this);
        disappearEffect = new Animation(4, R.drawable.iceshell_dis, context, this);
    }

    @Override
    public final void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatcher) {
        // Phases other than 0 draw nothing, so this render never draws the boom animation built in
        // the constructor.
        switch (this.phase) {
            case 0:
                spriteBatcher.draw(region, this.position.x - this.width / 2, this.position.y - this.height / 2, this.width, this.height);
                break;
        }
    }

    @Override
    public final void attach(Monster monster) {        
        this.target = monster;
        SoundPlayer.soundQueue.addLast(new SoundEvent("music/iceshell_iceing.ogg", System.currentTimeMillis()));
        super.attach(monster);
    }

    /**
     * Empty body replaces the inherited onFinish.
     */
    @Override
    public final void onFinish() {
    }
}
