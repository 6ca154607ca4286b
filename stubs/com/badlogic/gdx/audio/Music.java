// Engine stand-in: libGDX's Music. It keeps its playing state and plays nothing.
package com.badlogic.gdx.audio;

public class Music {
	public boolean playing;

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	/** As setLooping(true). */
	public void setLooping() {
	}

	public void stop() {
		playing = false;
	}
}
