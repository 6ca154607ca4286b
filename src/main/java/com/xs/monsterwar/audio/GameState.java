package com.xs.monsterwar.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The player's progress and settings, one static field per datum. init loads them, save writes
 * every public field at once (commit, not apply), each under its own name as text.
 */
public final class GameState {
	public static int money, highScore, totalStars;
	/** The centred weapon card and the centred boost tile, 1 to 5. */
	public static int currentSlot, focusedSlot;
	public static int endlessStage, endlessScore;
	/** Per weapon card: level 1 to 4, and filled pips (full at level 4). */
	public static int[] towerLevels, tileProgress;
	/** Per item kind - 1: stock, and true while the item is still locked. */
	public static int[] unitCounts;
	public static boolean[] itemNew;
	/** The four equipped item kinds, 0 = empty. */
	public static int[] selectedIds;
	/** Per world: open, and levels open; index 3 of unlockedModes is endless mode. */
	public static boolean[] unlockedModes;
	public static int[] unlockedLevelCounts;
	public static int[][] levelStars, bestScores;
	/** Help and unlock pages seen, by id - 1: 0 shows the page. */
	public static int[] levelUnlocked;
	/** Shop hints still to show. */
	public static boolean[] pendingFlags;
	public static boolean soundEnabled, musicEnabled, adsDisabled;

	private static SharedPreferences store;

	static {
		reset();
	}

	private static void reset() {
		money = highScore = totalStars = endlessScore = 0;
		currentSlot = focusedSlot = endlessStage = 1;
		towerLevels = new int[] { 1, 1, 1, 1, 1 };
		tileProgress = new int[] { 1, 2, 1, 2, 2 };
		unitCounts = new int[5];
		itemNew = new boolean[] { true, true, true, true, true };
		selectedIds = new int[4];
		unlockedModes = new boolean[] { true, false, false, false };
		unlockedLevelCounts = new int[] { 1, 0, 0 };
		levelStars = new int[3][16];
		bestScores = new int[3][16];
		levelUnlocked = new int[19];
		pendingFlags = new boolean[] { true, true, true, true };
		soundEnabled = musicEnabled = true;
		adsDisabled = false;
	}

	/** Resets every field to a new player's values, then reads what was saved over them. */
	public static void init(Context context) {
		store = context.getSharedPreferences("gamestate", Context.MODE_PRIVATE);
		reset();
		try {
			for (Field field : GameState.class.getFields()) {
				String saved = store.getString(field.getName(), null);
				if (saved != null)
					field.set(null, read(field.get(null), saved.replaceAll("[\\[\\] ]", "").split(","), new int[1]));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fills value, in order, from the saved parts, starting at part at[0]. */
	private static Object read(Object value, String[] parts, int[] at) {
		if (value instanceof int[][])
			for (int[] row : (int[][]) value)
				read(row, parts, at);
		else if (value instanceof int[])
			for (int i = 0; i < ((int[]) value).length && at[0] < parts.length; i++)
				((int[]) value)[i] = Integer.parseInt(parts[at[0]++]);
		else if (value instanceof boolean[])
			for (int i = 0; i < ((boolean[]) value).length && at[0] < parts.length; i++)
				((boolean[]) value)[i] = Boolean.parseBoolean(parts[at[0]++]);
		else if (value instanceof Integer)
			return Integer.valueOf(parts[at[0]++]);
		else
			return Boolean.valueOf(parts[at[0]++]);
		return value;
	}

	/** Writes the store's first record, so it holds every field before billing credits coins. */
	public static void prepare() {
		save();
	}

	public static void save() {
		if (store == null)
			return;
		SharedPreferences.Editor editor = store.edit();
		try {
			for (Field field : GameState.class.getFields())
				editor.putString(field.getName(), Arrays.deepToString(new Object[] { field.get(null) }));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		editor.commit();
	}

	/** A screen's asset is missing: the progress is saved before the process ends. */
	public static void reportError() {
		Log.e("GameState", "a required asset is missing");
		save();
	}

	public static void addCoins(int amount) {
		money += amount;
		save();
	}
}
