package com.xs.monsterwar.audio;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws whole numbers from a strip of equal glyph cells: 0 to 9, then the extra glyphs, of which
 * cell 10 is the separator or prefix. Its settings are static: a caller picks a strip, fits a box,
 * draws, and ends, so the next caller starts from the strip's own size at scale 1.
 */
public class DigitRenderer {
    /** Current cell size, unscaled. */
    public static int digitWidth;
    public static int digitHeight;
    /** Size of the block the last fitted box holds: cells times digitWidth, and digitHeight. */
    public static int fittedWidth;
    public static int fittedHeight;
    private static TextureRegion[] glyphs;
    private static int glyphWidth;
    private static int glyphHeight;
    private static float scale = 1f;

    public static void setTexture(TextureRegion strip) {
        setTexture(strip, 10);
    }

    /** Splits strip into cells equal cells; the cell size starts at one glyph's size. */
    public static void setTexture(TextureRegion strip, int cells) {
        glyphWidth = strip.getRegionWidth() / cells;
        glyphHeight = strip.getRegionHeight();
        glyphs = new TextureRegion[cells];
        for (int i = 0; i < cells; i++) {
            glyphs[i] = new TextureRegion(strip, i * glyphWidth, 0, glyphWidth, glyphHeight);
        }
        end();
    }

    /** Fits as many cells as value has digits into the box. */
    public static void fitToBox(int value, int boxWidth, int boxHeight) {
        setCounterSize(String.valueOf(value).length(), boxWidth, boxHeight);
    }

    /** Sizes the cells, keeping the glyphs' shape, so that count of them fill the box. */
    public static void setCounterSize(int count, int boxWidth, int boxHeight) {
        float fit = Math.min(boxWidth / (float) (count * glyphWidth), boxHeight / (float) glyphHeight);
        digitWidth = (int) (glyphWidth * fit);
        digitHeight = (int) (glyphHeight * fit);
        fittedWidth = count * digitWidth;
        fittedHeight = digitHeight;
    }

    public static void setScale(float factor) {
        scale = factor;
    }

    /** Back to one glyph's size at scale 1. */
    public static void end() {
        digitWidth = glyphWidth;
        digitHeight = glyphHeight;
        scale = 1f;
    }

    public static void drawValue(SpriteBatch batch, int value, float x, float y) {
        drawText(batch, String.valueOf(value), x, y, 0);
    }

    /** Draws the digits of text right-aligned in count cells from x; a longer text starts at x. */
    public static void drawText(SpriteBatch batch, String text, float x, float y, int count) {
        float left = x + Math.max(0, count - text.length()) * digitWidth * scale;
        for (int i = 0; i < text.length(); i++) {
            drawGlyph(batch, text.charAt(i) - '0', left + i * digitWidth * scale, y);
        }
    }

    /** The prefix glyph, then the value: one cell more than its digits. */
    public static void drawCounter(SpriteBatch batch, int value, float x, float y) {
        drawSeparator(batch, x, y);
        drawValue(batch, value, x + digitWidth * scale, y);
    }

    public static void drawSeparator(SpriteBatch batch, float x, float y) {
        drawGlyph(batch, 10, x, y);
    }

    private static void drawGlyph(SpriteBatch batch, int cell, float x, float y) {
        batch.draw(glyphs[cell], x, y, digitWidth * scale, digitHeight * scale);
    }
}
