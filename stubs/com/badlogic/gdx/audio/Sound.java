// Engine stand-in: libGDX's Sound. It counts the plays still sounding and plays nothing.
package com.badlogic.gdx.audio;

public class Sound {
	public int playing;

	/** Returns the id of this play. */
	public long play() {
		return ++playing;
	}

	/** Stops every play of this sound. */
	public void stop() {
		playing = 0;
	}
}
