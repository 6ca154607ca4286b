package com.xs.monsterwar.audio;

import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.battle.Battlefield;
import com.xs.monsterwar.battle.Shell;

/**
 * Last step of a battle's reset: what the battle keeps in statics starts again with it, no tower
 * locked and no cannon knock-back.
 */
public final class ResetHelper {

    public static void reset(BattleScene scene) {
        Battlefield.reset();
        Shell.reset();
    }
}
