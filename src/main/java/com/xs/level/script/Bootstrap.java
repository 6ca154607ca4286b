package com.xs.level.script;

import android.content.Context;

import com.xs.monsterwar.battle.BattleScene;

/**
 * Endless mode: wave after wave from the level file "endless", the stage reached
 * (com.xs.framework.core.Bootstrap.waveCount) setting how many of its monsters come and how fast.
 * Its towers are laid out whenever the grid is empty.
 */
public final class Bootstrap {
    /** Deaths that end the wave under way. */
    public static int waveKillTarget;
    private BattleScene scene;
    private WaveRunner script;

    public Bootstrap(BattleScene scene) {
        this.scene = scene;
    }

    public void load() {
        this.script = Launcher.launch("endless", this.scene, this.scene.gameScreen.context);
    }

    /** The wave of the stage reached: two more monsters each stage, each a tenth faster. */
    public void start() {
        int stage = com.xs.framework.core.Bootstrap.waveCount;
        this.script.count = Math.min(this.script.spawns.size(), 4 + 2 * stage);
        this.script.pace = 1.0F + 0.1F * (stage - 1);
        waveKillTarget = this.script.count;
        reset();
    }

    /** Back to the start of the wave. */
    public void reset() {
        this.script.clock = 0.0F;
        this.script.next = 0;
    }

    /** Sends no more of the wave under way. */
    public void clear() {
        this.script.next = this.script.count;
    }

    public void update(float delta, Context context) {
        if (this.scene.battlefield.slots.isEmpty()) {
            this.scene.battlefield.load(this.script.layout);
        }
        this.script.update(delta, context);
    }
}
