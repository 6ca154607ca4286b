/*
 * Checks DigitRenderer, whose sizing state is static: digitWidth, digitHeight and fittedWidth
 * persist from call to call until end() restores the base cell. Before each test setTexture splits
 * a 240 by 30 strip into 12 cells. fitToBox, setCounterSize and setScale then resize the cells,
 * and the draw methods place glyphs that Batch records. NumberLabel is tested for its count up to
 * a target.
 */
package com.xs.monsterwar.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DigitRendererTest {
	/** Keeps where each glyph is drawn: x, y, width, height. */
	static class Batch extends SpriteBatch {
		final List<float[]> draws = new ArrayList<float[]>();

		Batch() {
			super();
		}

		@Override
		public void draw(TextureRegion region, float x, float y, float width, float height) {
			// Only the region draw with explicit size is recorded, which is what the glyph drawing
			// reaches here.
			draws.add(new float[] { x, y, width, height });
		}

		float[] xs() {
			float[] xs = new float[draws.size()];
			for (int i = 0; i < xs.length; i++)
				xs[i] = draws.get(i)[0];
			return xs;
		}
	}

	private final Batch batch = new Batch();

	@Before
	public void strip() {
		// 12 cells of 20 x 30: the digits and two extra glyphs.
		DigitRenderer.setTexture(new TextureRegion(new Texture("number.png"), 0, 0, 240, 30), 12);
	}

	private static void assertCell(int width, int height) {
		assertEquals(width, DigitRenderer.digitWidth);
		assertEquals(height, DigitRenderer.digitHeight);
	}

	@Test
	public void cellsFitTheBoxKeepingTheGlyphShape() {
		// 240 / 12 gives 20 wide; the strip gives 30 high.
		assertCell(20, 30);
		// Callers pass 1000 for small balances, so four cells share the 80 wide box.
		DigitRenderer.fitToBox(1000, 80, 32);
		// Four cells of 20 fill exactly 80, so the cell is unchanged and fittedWidth is 80.
		assertCell(20, 30);
		assertEquals(80, DigitRenderer.fittedWidth);
		// One digit is held by the box's height.
		DigitRenderer.fitToBox(7, 80, 32);
		// Height bounds a single digit: 32 high keeps the 20:30 shape at 21.3, truncated to 21
		// wide.
		assertCell(21, 32);
		// A count of cells: five in the 155 x 41 score box.
		DigitRenderer.setCounterSize(5, 155, 41);
		// 155 / 5 allows 31 wide, but 41 high keeps the shape at 27 wide, so height binds.
		assertCell(27, 41);
		DigitRenderer.setCounterSize(10, 100, 30);
		// 100 / 10 gives 10 wide, and the shape then needs only 15 of the 30 high, so width binds.
		assertCell(10, 15);
		DigitRenderer.end();
		assertCell(20, 30);
	}

	@Test
	public void textIsRightAlignedInItsCellsAndCountersHaveAPrefix() {
		// Five 20 wide cells from x 100 run to x 180; "42" takes the last two, at 160 and 180.
		DigitRenderer.drawText(batch, "42", 100, 50, 5);
		assertArrayEquals(new float[] { 160, 180 }, batch.xs(), 0);
		batch.draws.clear();
		DigitRenderer.drawText(batch, "123456", 100, 50, 5);
		// Six digits overflow five cells, so the text starts at x 100 instead of further left.
		assertEquals(100, batch.xs()[0], 0);
		batch.draws.clear();
		DigitRenderer.drawCounter(batch, 200, 10, 0);
		// 200 yields four glyphs, one more than its three digits.
		assertArrayEquals(new float[] { 10, 30, 50, 70 }, batch.xs(), 0);
	}

	@Test
	public void scaleGrowsTheGlyphsUntilEnd() {
		DigitRenderer.setScale(2f);
		DigitRenderer.drawValue(batch, 12, 0, 0);
		// Scale 2 makes cells 40 wide and 60 high until end().
		assertArrayEquals(new float[] { 0, 40 }, batch.xs(), 0);
		assertEquals(60, batch.draws.get(0)[3], 0);
		DigitRenderer.end();
		batch.draws.clear();
		DigitRenderer.drawValue(batch, 12, 0, 0);
		assertArrayEquals(new float[] { 0, 20 }, batch.xs(), 0);
	}

	@Test
	public void labelCountsUpToItsTargetAndStartsOverOnReset() {
		NumberLabel label = new NumberLabel();
		// A speed of 2 counts 100 a second.
		assertFalse(label.draw(80, 0, 0, batch, 0.5f, 2f));
		assertTrue(label.draw(80, 0, 0, batch, 0.5f, 2f));
		assertTrue(label.draw(80, 0, 0, batch, 0.5f, 2f));
		label.reset();
		// After reset the count starts from zero: 0.1 seconds gives 10.
		assertFalse(label.draw(80, 0, 0, batch, 0.1f, 2f));
	}
}
