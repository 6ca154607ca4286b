/*
 * Holds a capacity and an empty entry list; head and tail start at zero.
 */
package com.xs.monsterwar.audio;

import java.util.ArrayList;

final class EventBuffer {
    int capacity;
    ArrayList entries;
    int head;
    int tail;

    public EventBuffer(int bfrSize) {
    	this.entries = new ArrayList();
        this.capacity = bfrSize;
    }
}
