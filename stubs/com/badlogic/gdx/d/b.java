// Engine stand-in: libGDX's Sound (obfuscated "d.b"). It counts the plays still sounding and
// plays nothing.
package com.badlogic.gdx.d;

public class b {
	public int playing;

	/** play: returns the id of this play */
	public long a() {
		return ++playing;
	}

	/** stop: stops every play of this sound */
	public void b() {
		playing = 0;
	}
}
