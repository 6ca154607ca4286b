package com.xs.level.script;

import android.content.Context;

import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.battle.ProjectilePool;

import java.util.ArrayList;

/**
 * One level as its file gives it: the towers, the monsters sent down the columns at their times,
 * and the score that earns every star. The level is won when as many monsters are dead as were
 * sent.
 */
public final class WaveRunner {
    /** Tower kind per cell, layout[row * 7 + column]; row 3 is the front row. */
    public int[] layout = new int[28];
    public int killTarget;
    /** Three stars take three quarters of it, two stars half. */
    public int maxScore;
    /** Seconds after the start, monster kind 1 to 7, column 0 to 6. */
    ArrayList<float[]> spawns = new ArrayList<float[]>();
    /** How many of the spawns are sent, and how much faster than their times. */
    int count;
    float pace = 1.0F;
    float clock;
    int next;
    private BattleScene scene;

    WaveRunner(BattleScene scene) {
        this.scene = scene;
    }

    public void update(float delta, Context context) {
        this.clock += delta * this.pace;
        while (this.next < this.count && this.spawns.get(this.next)[0] <= this.clock) {
            float[] spawn = this.spawns.get(this.next++);
            this.scene.addMonster(ProjectilePool.acquire((int) spawn[1], (int) spawn[2], this.scene.battlefield, context, this.scene.gameScreen));
        }
    }
}
