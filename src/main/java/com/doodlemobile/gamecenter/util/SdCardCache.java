/*
 * Keeps cached files under a hidden .dmgames folder at the shared storage root, handing each read
 * and write to FileCache.
 */
package com.doodlemobile.gamecenter.util;

import android.os.Environment;

import java.io.File;

/** Cached files on the shared storage, used while it is mounted and writable. */
public final class SdCardCache {
	private static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), ".dmgames/" + name);
	}

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite();
	}

	public static byte[] read(String name) {
		return FileCache.read(file(name));
	}

	public static void write(String name, byte[] data) {
		FileCache.write(file(name), data);
	}

	/**
	 * File.delete's result is ignored, so deleting a missing file simply does nothing.
	 */
	public static void delete(String name) {
		file(name).delete();
	}
}
