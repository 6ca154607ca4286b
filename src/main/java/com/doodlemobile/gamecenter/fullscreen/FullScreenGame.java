package com.doodlemobile.gamecenter.fullscreen;

import org.json.JSONException;
import org.json.JSONObject;

/** The featured game: its market link and its full-screen image. */
public final class FullScreenGame {
	private final String marketUri;
	private final String featureUri;

	public FullScreenGame(String marketUri, String featureUri) {
		this.marketUri = marketUri;
		this.featureUri = featureUri;
	}

	public final String getMarketUri() {
		return marketUri;
	}

	public final String getFeatureUri() {
		return featureUri;
	}

	/** The JSON that GlobalPreferences stores and reads back. */
	@Override
	public final String toString() {
		try {
			return new JSONObject().put("fullscreengame_imageuri", featureUri)
					.put("fullscreengame_marketuri", marketUri).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
