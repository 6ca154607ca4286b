/*
 * Keeps the BattleScene it is given and implements the animation listener interface with a finish
 * callback.
 */
package com.xs.monsterwar.battle;

import com.xs.monsterwar.anim.GameListener;

/**
 * 游戏动画监听
 * 
 *
 */

final class Listener implements GameListener {
    private BattleScene target;
    
    Listener(BattleScene world) {
        this.target = world;
    }
    
    @Override
    public final void onFinish() {
        
    }
}
