/*
 * Holds a sound asset path and the millisecond time stamp it is queued with.
 */
package com.xs.monsterwar.audio;

public final class SoundEvent {
	public SoundEvent(String filename, long timeStamp) {
        this.path = filename;
        this.timestamp = timeStamp;
    }
    public String path;
    public long timestamp;
}
