package com.xs.monsterwar.anim;

/**
 * Told by an Animation at the end of each of its cycles, while the animation still shows its last
 * frame.
 */
public interface GameListener {
	void onFinish();
}
