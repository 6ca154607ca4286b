package com.xs.monsterwar.audio;

/**
 * Held by GameScreen and never read; it keeps no settings of its own.
 */
public final class GameSettings {
}
