/*
 * Exercises Animation, which is built from a mode, a drawable id, the application and a
 * GameListener. getFrameIndex(delta) advances its clock and returns the current frame, and the
 * draw methods push source rectangles into a SpriteBatch. Batch records those rectangles and
 * Counter counts onFinish callbacks, so timing, wrapping and part selection can be checked without
 * a screen. In these tests mode 1 loops, mode 4 holds its last frame and mode 2 cycles a range.
 */
package com.xs.monsterwar.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.defense3d.monster.gxbg.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	/** Records each texture draw as {x, y, srcX, srcY, srcW, srcH}. */
	static class Batch extends SpriteBatch {
		/**
		 * Kept in call order, so index 0 is the first part drawn.
		 */
		final List<float[]> draws = new ArrayList<float[]>();

		Batch() {
			super();
		}

		@Override
		public void draw(Texture texture, float x, float y, float w, float h, int sx, int sy, int sw, int sh) {
			// Source coordinates are stored as floats next to the placement, so indexes 2 to 5
			// hold srcX, srcY, srcW and srcH.
			draws.add(new float[] { x, y, sx, sy, sw, sh });
		}
	}

	/** Counts callbacks and whether each came while the last frame showed. */
	static class Counter implements GameListener {
		Animation animation;
		int calls, onLast;

		@Override
		public void onFinish() {
			calls++;
			// The frame is read inside the callback, which shows whether onFinish comes before or
			// after the wrap.
			if (animation.getFrame() == animation.getLastFrame()) {
				onLast++;
			}
		}
	}

	/**
	 * Every draw in these tests uses this one texture; only the source rectangles differ.
	 */
	private final Texture texture = new Texture("data/allmonsters.png");

	private Animation build(int mode, int id, Counter counter) {
		// The animation is stored on the counter before any frame runs, because onFinish reads it.
		counter.animation = new Animation(mode, id, RuntimeEnvironment.getApplication(), counter);
		return counter.animation;
	}

	@Test
	public void timeMovesOnlyByTheDeltaGiven() {
		Animation walk = build(9, R.drawable.wolf_walk, new Counter());
		assertEquals(0, walk.getFrameIndex(0));
		// drawStatic takes no delta, so the frame stays 0.
		walk.drawStatic(0, 0, new Batch(), texture);
		assertEquals(0, walk.getFrame());
		// The deltas add up: 0.09 is still frame 0, 0.09 + 0.02 = 0.11 reaches frame 1, and a
		// further 0.3 (0.41 in all) reaches frame 4.
		assertEquals(0, walk.getFrameIndex(0.09f));
		assertEquals(1, walk.getFrameIndex(0.02f));
		assertEquals(4, walk.getFrameIndex(0.3f));
	}

	@Test
	public void loopTellsOncePerCycleOnTheLastFrameThenWraps() {
		Counter counter = new Counter();
		Animation attack = build(1, R.drawable.wolf_attack, counter);
		int last = attack.getLastFrame();
		// Each 0.08 step moves one frame, so last steps reach the last frame without a callback.
		for (int i = 0; i < last; i++) {
			attack.getFrameIndex(0.08f);
		}
		assertEquals(last, attack.getFrame());
		assertEquals(0, counter.calls);
		// One more step wraps to 0 and calls onFinish once, while the last frame is still showing.
		assertEquals(0, attack.getFrameIndex(0.08f));
		assertEquals(1, counter.calls);
		// One delta spanning a whole cycle of last + 1 frames yields exactly one more callback,
		// not several.
		attack.getFrameIndex(0.08f * (last + 1));
		assertEquals(2, counter.calls);
		assertEquals(2, counter.onLast);
	}

	@Test
	public void oneShotHoldsItsLastFrameUntilPlayedAgain() {
		Counter counter = new Counter();
		Animation boom = build(4, R.drawable.cannon_boom, counter);
		int last = boom.getLastFrame();
		// A 10 second delta overshoots, but the one-shot clamps to its last frame and calls back
		// only once across both calls.
		assertEquals(last, boom.getFrameIndex(10));
		assertEquals(last, boom.getFrameIndex(10));
		assertEquals(1, counter.calls);
		assertEquals(1, counter.onLast);
		// play() rewinds to frame 0 and starts the clock again, so 0.08 reaches frame 1.
		boom.play();
		assertEquals(0, boom.getFrame());
		assertEquals(1, boom.getFrameIndex(0.08f));
	}

	@Test
	public void stopFreezesAndResetRewinds() {
		Counter counter = new Counter();
		Animation walk = build(9, R.drawable.mummy_v1_walk, counter);
		// 0.35 seconds puts the walk on frame 3.
		walk.getFrameIndex(0.35f);
		walk.stop();
		// After stop() even a 5 second delta leaves frame 3.
		assertEquals(3, walk.getFrameIndex(5));
		Batch batch = new Batch();
		// Drawing a stopped animation still draws its one part, without moving the frame or
		// calling back.
		walk.draw(5, 0, 0, batch, 0, 0, texture);
		assertEquals(3, walk.getFrame());
		assertEquals(1, batch.draws.size());
		assertEquals(0, counter.calls);
		// reset() rewinds and lets time run again: 0.1 seconds reaches frame 1.
		walk.reset();
		assertEquals(0, walk.getFrame());
		assertEquals(1, walk.getFrameIndex(0.1f));
	}

	@Test
	public void stopInTheCallbackKeepsTheLastFrame() {
		// A one-slot array lets the anonymous listener reach the animation that is still being
		// built.
		final Animation[] hit = new Animation[1];
		hit[0] = new Animation(1, R.drawable.warn, RuntimeEnvironment.getApplication(), new GameListener() {
			@Override
			public void onFinish() {
				// Stopping from inside the callback keeps the last frame, so the second 10 second
				// call does not wrap to 0.
				hit[0].stop();
			}
		});
		assertEquals(hit[0].getLastFrame(), hit[0].getFrameIndex(10));
		assertEquals(hit[0].getLastFrame(), hit[0].getFrameIndex(10));
	}

	@Test
	public void coinCyclesOnlyFramesFourToSeven() {
		Counter counter = new Counter();
		Animation coin = build(2, R.drawable.boundcoin, counter);
		Batch batch = new Batch();
		// A zero delta jumps straight to the range's first frame, 4.
		coin.drawRange(0, 100, 200, batch, 4, 7, texture);
		assertEquals(4, coin.getFrame());
		for (int i = 0; i < 3; i++) {
			coin.drawRange(0.08f, 100, 200, batch, 4, 7, texture);
		}
		assertEquals(7, coin.getFrame());
		assertEquals(0, counter.calls);
		// The fourth 0.08 step passes 7, wraps back to 4 and calls back once.
		coin.drawRange(0.08f, 100, 200, batch, 4, 7, texture);
		assertEquals(4, coin.getFrame());
		assertEquals(1, counter.calls);
		// each draw is the frame's rectangle, placed at the anchor plus its offset
		float[] d = batch.draws.get(0);
		// Indexes 4 and 5 are srcW and srcH, so the first part is centred on the anchor (100, 200)
		// to within a pixel.
		assertEquals(100 - d[4] / 2, d[0], 1);
		assertEquals(200 - d[5] / 2, d[1], 1);
	}

	@Test
	public void drawFrameDrawsOnlyTheNamedParts() {
		Animation attack = build(1, R.drawable.mummy_v2_attack, new Counter());
		Batch all = new Batch(), one = new Batch(), two = new Batch();
		attack.drawStatic(50, 60, all, texture);
		// Part index 2 selects only the third of the three parts that drawStatic draws; the srcY
		// comparison below confirms the match.
		attack.drawFrame(50, 60, one, texture, 2);
		attack.drawFrame(50, 60, two, texture, new int[] { 0, 1 });
		assertEquals(3, all.draws.size());
		assertEquals(1, one.draws.size());
		assertEquals(all.draws.get(2)[3], one.draws.get(0)[3], 0);
		assertEquals(2, two.draws.size());
		Batch offset = new Batch();
		// Offsets 1.5 and 6 shift the part by exactly that amount from its drawStatic place.
		attack.draw(0, 50, 60, offset, 1.5f, 6, texture);
		assertEquals(all.draws.get(0)[0] + 1.5f, offset.draws.get(0)[0], 0.001f);
		assertEquals(all.draws.get(0)[1] + 6, offset.draws.get(0)[1], 0.001f);
	}

	/** The highest frame index the game's code tests on each drawable, and the part it draws. */
	@Test
	public void everyTableCoversTheFramesAndPartsTheCodeTests() throws Exception {
		// Maps each drawable name to {lowest allowed last frame, part index drawn}; drawables not
		// listed need frame 0 and part 0.
		Map<String, int[]> tested = new HashMap<String, int[]>();
		tested.put("vampire_attack_v2", new int[] { 32, 0 });
		tested.put("vampire_attack_v1", new int[] { 21, 1 });
		tested.put("wolf_attack_v3", new int[] { 20, 8 });
		tested.put("wolf_walk_v3", new int[] { 0, 6 });
		tested.put("wolf_magic_v3", new int[] { 15, 0 });
		tested.put("vampire_disappear_v2", new int[] { 13, 0 });
		tested.put("vampire_appear_v2", new int[] { 3, 0 });
		tested.put("mummy_v2_attack", new int[] { 12, 2 });
		tested.put("mummy_v2_resurrection", new int[] { 11, 0 });
		tested.put("mummy_v1_boom", new int[] { 9, 0 });
		tested.put("wolf_attack", new int[] { 8, 1 });
		tested.put("wolf_v2_attack", new int[] { 4, 0 });
		tested.put("boundcoin", new int[] { 7, 0 });
		tested.put("itemtext_anim", new int[] { 6, 0 });
		tested.put("crossbow_fire", new int[] { 3, 0 });
		tested.put("grenadebomb", new int[] { 3, 0 });
		int count = 0;
		for (Field f : R.drawable.class.getFields()) {
			// These two drawables are skipped and left out of the count checked at the end.
			if (f.getName().equals("icon") || f.getName().equals("loading")) {
				continue;
			}
			count++;
			// Mode 4 holds the last frame, so the one second steps below cannot wrap back past it.
			Animation a = build(4, f.getInt(null), new Counter());
			int[] need = tested.containsKey(f.getName()) ? tested.get(f.getName()) : new int[] { 0, 0 };
			assertTrue(f.getName(), a.getLastFrame() >= need[0]);
			for (int frame = 0; frame <= a.getLastFrame(); frame++) {
				Batch part = new Batch();
				a.drawFrame(0, 0, part, texture, need[1]);
				assertEquals(f.getName() + " part " + need[1], 1, part.draws.size());
				float[] d = part.draws.get(0);
				// The source rectangle must lie inside a 1024 by 1024 area from the origin.
				assertTrue(f.getName(), d[2] >= 0 && d[3] >= 0 && d[2] + d[4] <= 1024 && d[3] + d[5] <= 1024);
				a.getFrameIndex(1);
			}
		}
		assertEquals(85, count);
	}
}
