/*
 * Keeps app-wide settings in static fields that mirror a private SharedPreferences file. The
 * constructor must run first with a non-null Context: it stores that Context, loads the saved
 * values into the fields and marks first open as done in storage. Before that, the setters throw a
 * NullPointerException, while getFullScreenGame catches it and returns null. Each setter updates
 * its field and commits the value at once, and each getter returns the in-memory field. The full
 * screen game is stored as JSON and rebuilt on first read.
 */
package com.doodlemobile.gamecenter.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.FullScreenGame;

import org.json.JSONObject;

public final class GlobalPreferences {

	/**
	 * Set only by the constructor; because it is static, a later construction replaces it for
	 * every caller.
	 */
	private static Context context = null;

	/**
	 * is the first time to open
	 */
	private static boolean firstOpen = true;

	/**
	 * Returned by getFeatureUrl until the constructor replaces it.
	 */
	private static String featureUrl = "https://feature-cdn-one.example/feature1";

	/**
	 * featured game name
	 */
	private static String gameName = null;

	/**
	 * featured game company's name
	 */
	private static String companyName = null;

	private static String imageUri = null;
	private static String marketUri = null;

	/**
	 * app version code
	 */
	private static Integer appVersionCode = -1;

	/**
	 * app version name
	 */
	private static String appVersionName = null;

	/**
	 * cache time of more games
	 */
	private static long moreGamesCacheTime = -1;
	
	/**
	 * full screen game
	 */
	private static FullScreenGame fullScreenGame = null;

	public GlobalPreferences(Context con) {
		if(con == null){
			Log.w("DGlobalPrefences", "context is null in DGlobalPrefences");
			// With a null Context every field keeps its earlier or default value.
			return;
		}
		try {
			context = con;
			SharedPreferences prefs = context.getSharedPreferences(
					".dmgames_prefs", Context.MODE_PRIVATE);
			// On the first launch firstOpen stays true for this run, while storage is already set
			// to false, so the next launch reads false.
			firstOpen = prefs.getBoolean("isfirstopen", true);
			if (firstOpen==true)
				prefs.edit().putBoolean("isfirstopen", false).commit();
			// the feature list is always requested from this server, not from a stored value
			featureUrl = "https://feature-cdn-two.example/feature1";
			gameName = prefs.getString("gamename", null);
			companyName = prefs.getString("companyname",
					null);
			imageUri = prefs.getString("imageuri", null);
			marketUri = prefs.getString("marketuri", null);
			// The -1 defaults here and for the cache time mean no value has been saved yet.
			appVersionCode = prefs.getInt("appversioncode", -1);
			appVersionName = prefs.getString("appversionname", null);
			moreGamesCacheTime = prefs.getLong("moregamescachetime", -1);
			// Reuses a game already held in memory from an earlier call, and otherwise parses the
			// stored JSON.
			fullScreenGame = getFullScreenGame();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearFirstOpen(){
		SharedPreferences prefs = context.getSharedPreferences(
				".dmgames_prefs", Context.MODE_PRIVATE);
		firstOpen = false;
		prefs.edit()
				.putBoolean("isfirstopen", firstOpen)
				.commit();
	}
	/**
	 * save the appVersionCode
	 * 
	 * @param appVersionCode_
	 */
	public static void setAppVersionCode(int appVersionCode_) {
		SharedPreferences prefs = context.getSharedPreferences(
				".dmgames_prefs", Context.MODE_PRIVATE);
		appVersionCode = appVersionCode_;
		prefs.edit()
				.putInt("appversioncode", appVersionCode)
				.commit();
	}

	
	public static void setMoreGamesCacheTime(long cacheTime) {
		SharedPreferences prefs = context.getSharedPreferences(
				".dmgames_prefs", Context.MODE_PRIVATE);
		moreGamesCacheTime = cacheTime;
		prefs.edit()
				.putLong("moregamescachetime", moreGamesCacheTime)
				.commit();
	}
	/**
	 * save the full Screen Game locally, ignoring null
	 * 
	 * @param fullScreenGame_
	 */
	public static void setFullScreenGame(FullScreenGame fullScreenGame_) {
		// A null argument is ignored, so both the field and the stored value stay as they were.
		if(fullScreenGame_ != null){
			SharedPreferences prefs = context.getSharedPreferences(
					".dmgames_prefs", Context.MODE_PRIVATE);
			fullScreenGame = fullScreenGame_;
			// The stored toString() text is later parsed as JSON with the fullscreengame_imageuri
			// and fullscreengame_marketuri keys, so FullScreenGame.toString must write those keys.
			prefs.edit()
					.putString("fullscreengame", fullScreenGame.toString())
					.commit();
		}
	}
	/**
	 * save the appVersionName
	 * 
	 * @param appVersionName_
	 */
	public static void setAppVersionName(String appVersionName_) {
		SharedPreferences prefs = context.getSharedPreferences(
				".dmgames_prefs", Context.MODE_PRIVATE);
		appVersionName = appVersionName_;
		prefs.edit()
				.putString("appversionname", appVersionName)
				.commit();
	}
	
	public static boolean isFirstOpen() {
		return firstOpen;
	}

	public static String getFeatureUrl() {
		return featureUrl;
	}

	public static int getAppVersionCode() {
		return appVersionCode;
	}

	public static String getAppVersionName() {
		return appVersionName;
	}

	public static long getMoreGamesCacheTime() {
		return moreGamesCacheTime;
	}
	
	/**
	 * get local full Screen Game
	 * 
	 * @return the cached full screen game, or null if none is stored
	 */
	public static FullScreenGame getFullScreenGame() {
		try {
			// Once the field is set, storage is not read again, so later changes to the stored
			// value are not seen here.
			if(fullScreenGame == null){
				SharedPreferences prefs = context.getSharedPreferences(
						".dmgames_prefs", Context.MODE_PRIVATE);
				String fullScreenGameString =  prefs.getString( 
						"fullscreengame",
						null);
				if(fullScreenGameString != null){
					JSONObject object = new JSONObject(fullScreenGameString);
					String imageUri =object.getString( "fullscreengame_imageuri");
					String marketUri = object.getString("fullscreengame_marketuri");
					// The constructor takes the market URI first and the image URI second.
					fullScreenGame = new FullScreenGame(marketUri, imageUri);
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a missing key leaves the field null, and null is returned.
			e.printStackTrace();
		}
		return fullScreenGame;
	}

}
