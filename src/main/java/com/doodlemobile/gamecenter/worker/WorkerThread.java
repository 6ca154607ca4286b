package com.doodlemobile.gamecenter.worker;

import android.os.HandlerThread;

/** The one background thread on which the client fetches from its servers. */
public final class WorkerThread extends HandlerThread {
	private static WorkerThread instance = null;

	private WorkerThread() {
		super("WorkerThread");
	}

	public static synchronized WorkerThread getInstance() {
		if (instance == null || !instance.isAlive()) {
			instance = new WorkerThread();
			instance.start();
		}
		return instance;
	}
}
