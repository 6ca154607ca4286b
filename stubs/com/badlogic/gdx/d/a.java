// Engine stand-in: libGDX's Music (obfuscated "d.a"). It keeps its playing state and plays
// nothing.
package com.badlogic.gdx.d;

public class a {
	public boolean playing;

	/** play */
	public void a() {
		playing = true;
	}

	/** pause */
	public void b() {
		playing = false;
	}

	/** setLooping(true) */
	public void c() {
	}

	/** stop */
	public void d() {
		playing = false;
	}
}
