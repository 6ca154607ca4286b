/*
 * Checks that the sound events queued on SoundPlayer.soundQueue are drained by one frame of the
 * game loop. It pushes SoundEvent objects, runs a frame through GameDriver and reads each sound
 * asset's playing counter. The GameState.musicEnabled flag and the event's timestamp both decide
 * whether a drained event plays.
 */
package com.xs.monsterwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The effects queue the frame loop empties: gated by musicEnabled, stale events dropped. */
@RunWith(RobolectricTestRunner.class)
public class SoundQueueTest {
	@Test
	public void queuedEffectsPlayOnlyWhileTheSecondToggleIsOnAndFresh() {
		// Seven frames run before SoundPlayer.game.assets is read, so the game is up when events
		// are queued.
		GameDriver driver = new GameDriver().frames(7);
		com.badlogic.gdx.audio.Sound button = SoundPlayer.game.assets.get("music/button.ogg", com.badlogic.gdx.audio.Sound.class);
		GameState.musicEnabled = false;
		SoundPlayer.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis()));
		driver.frames(1);
		assertTrue(SoundPlayer.soundQueue.isEmpty());
		// The event is removed even with musicEnabled off; it just never reaches the sound.
		assertEquals(0, button.playing);

		GameState.musicEnabled = true;
		// Stamped one second in the past, this event must be dropped unplayed, while the fresh
		// event behind it plays once.
		SoundPlayer.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis() - 1000));
		SoundPlayer.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis()));
		driver.frames(1);
		assertTrue(SoundPlayer.soundQueue.isEmpty());
		assertEquals(1, button.playing);
		assertEquals(0, SoundPlayer.game.assets.get("music/star.ogg", com.badlogic.gdx.audio.Sound.class).playing);
	}
}
