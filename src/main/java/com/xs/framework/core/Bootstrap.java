package com.xs.framework.core;

/**
 * The endless run: the stage (wave) reached and the score banked from the waves cleared.
 */
public final class Bootstrap {
    public static int waveCount = 1;
    public static int bankedScore = 0;

    public static void reset() {
        waveCount = 1;
        bankedScore = 0;
    }
}
