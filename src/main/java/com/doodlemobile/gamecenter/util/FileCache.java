/*
 * Reads and writes whole files as byte arrays. The public methods resolve a name inside the app's
 * cache folder, and the File overloads also serve SdCardCache.
 */
package com.doodlemobile.gamecenter.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;

/** Cached files in the app's own cache folder; a missing or unreadable file reads as null. */
public final class FileCache {
	public static byte[] read(String name, Context context) {
		return read(new File(context.getCacheDir(), name));
	}

	public static void write(String name, byte[] data, Context context) {
		write(new File(context.getCacheDir(), name), data);
	}

	static byte[] read(File file) {
		try {
			return file.exists() ? Files.readAllBytes(file.toPath()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	static void write(File file, byte[] data) {
		try {
			// Creates any missing parent folders first, because the name may contain subfolders;
			// Files.write then replaces existing content.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
		} catch (Exception e) {
			Log.w("FileCache", "cannot write " + file + ": " + e);
		}
	}
}
