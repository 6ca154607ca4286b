/*
 * Plays libGDX audio through the asset manager of a static game instance and drains a shared queue
 * of SoundEvent objects that other classes append to. The play, loop and pause calls act at once
 * on Music assets when sound is enabled, while processQueue plays at most one queued Sound per
 * call, gated by the event's age and the spacing since the last play. All state is static, so
 * reset is what starts it clean, and game must be assigned before any play path runs because each
 * one dereferences it.
 */
package com.xs.monsterwar.audio;

import android.os.SystemClock;

import com.xs.monsterwar.game.MonsterWarGame;

import java.util.LinkedList;

public final class SoundPlayer {
	// uptime of the last sound played from the queue
	private static long lastPlayTime = 0L;
	// music currently being handled
	private static com.badlogic.gdx.audio.Music currentSound = null;

	// pending sound events
	public static LinkedList soundQueue = new LinkedList();

	// time of the last box block attacked sound
	public static long lastBlockSoundTime = 0L;

	// time of the last obstacle attacked sound
	public static long lastObstacleSoundTime = 0L;

	// paths of recently played queued sounds
	private static LinkedList recentSounds = new LinkedList();

	// game instance, gives access to the asset manager
	public static MonsterWarGame game;
	
	/**
	 * Clears the timers, the queue and the recent list; the game reference is kept.
	 */
	public static void reset() {
		lastPlayTime = 0L;
		currentSound = null;
		soundQueue.clear();
		recentSounds.clear();
		lastBlockSoundTime = 0L;
		lastObstacleSoundTime = 0L;
	}
	
	public static void playLooping(String soundfile)
	{
		// Skipped when sound is off, the name is null or the asset has not finished loading, so an
		// unloaded track is ignored without error.
		if(GameState.soundEnabled && soundfile != null && game.assets.isLoaded(soundfile)) 
		{	
			currentSound = game.assets.get(soundfile, com.badlogic.gdx.audio.Music.class);
			currentSound.setLooping();
			// Stopping first makes play start the track from the beginning instead of continuing.
			currentSound.stop();
			currentSound.play();
			currentSound = null;			
		} 
	}
	
	public static void processQueue() {
		if (!GameState.musicEnabled) {
    		soundQueue.clear();
    	} 
    	else {
    		SoundEvent ev = null;
    		if (soundQueue.size() > 0) {
    			ev = (SoundEvent) soundQueue.getFirst();
    		}
    		// drop events older than 500 ms
    		while (true) {
    			// Ages use the wall clock, which is the clock the queuing code in this document
    			// stamps events with; events queued at 0 and 50 ms and polled at 600 ms are both
    			// dropped, leaving ev null.
    			if (ev == null || System.currentTimeMillis() - ev.timestamp < 500L) {
    				break;
    			}
    			soundQueue.removeFirst();
    			if (soundQueue.size() <= 0) {
    				ev = null;
    				break;
    			}
    			ev = (SoundEvent) soundQueue.getFirst();
    		}
    		if (ev != null) {
    			if (game.assets.isLoaded(ev.path)) {
    				// Spacing uses the uptime clock that also set lastPlayTime, so an event within
    				// 100 ms of the last queued play is not played.
    				if (SystemClock.uptimeMillis() - lastPlayTime > 100) {
    					lastPlayTime = SystemClock.uptimeMillis();
    					recentSounds.add(ev.path);
    					// more than three recent sounds: stop the oldest
    					if (recentSounds.size() > 3) {
    						// Sound.stop halts every playing instance of the oldest path, so at
    						// most three queued paths stay tracked.
    						com.badlogic.gdx.audio.Sound snd = game.assets.get((String) recentSounds.getFirst(), com.badlogic.gdx.audio.Sound.class);
    						snd.stop();
    						recentSounds.removeFirst();
    					}
    					com.badlogic.gdx.audio.Sound snd = game.assets.get(ev.path, com.badlogic.gdx.audio.Sound.class);
    					snd.play();
    				}
    			}
    			// The head is removed whether or not it played, so an unloaded or too-soon event
    			// is discarded rather than retried.
    			soundQueue.removeFirst();
    		}
    	}
	}
	
	public static void playSound(String soundfile) {		
		if(GameState.soundEnabled && soundfile != null && game.assets.isLoaded(soundfile)) 
		{	
			currentSound = game.assets.get(soundfile, com.badlogic.gdx.audio.Music.class);
			currentSound.stop();
			currentSound.play();
			currentSound = null;			
		} 
	}
	
	/**
	 * Pause keeps the track position, so a later play resumes it, whereas playSound stops and
	 * restarts it.
	 */
	public static void pauseSound(String soundfile) {
		if(GameState.soundEnabled && soundfile != null && game.assets.isLoaded(soundfile)) 
		{	
			currentSound = game.assets.get(soundfile, com.badlogic.gdx.audio.Music.class);
			currentSound.pause();
			currentSound = null;
		} 
	}
}
