package com.xs.monsterwar.audio;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A number that counts up from 0 to its target with DigitRenderer's current strip and size. The
 * speed factor works like the number of digits, so the count rises by 10 to that power each
 * second and any target takes about the same time.
 */
public class NumberLabel {
    private float shown;

    public void reset() {
        shown = 0f;
    }

    /** Advances the count by delta seconds, draws it at x, y and tells whether it reached target. */
    public boolean draw(int target, float x, float y, SpriteBatch batch, float delta, float speed) {
        shown = Math.min(target, shown + delta * (float) Math.pow(10, speed));
        DigitRenderer.drawValue(batch, (int) shown, x, y);
        return shown >= target;
    }
}
