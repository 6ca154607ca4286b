/*
 * Turns integer message codes posted to this Handler into calls on the game activity, so ad, menu
 * and purchase actions run on the thread whose Looper the Handler was built on. Codes 1 and 2
 * reach static full-screen ad helpers, 3 to 8 reach instance methods, and 10 to 15 each start a
 * coin-pack purchase.
 */
package com.xs.monsterwar;

import android.os.Handler;
import android.os.Message;

public final class ActivityMessageHandler extends Handler {
	private MonsterWarActivity activity;

	public ActivityMessageHandler(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			MonsterWarActivity.destroyFullScreenAd();
			break;
		case 2:
			MonsterWarActivity.markFullScreenInactive();
			break;
		case 3:
			activity.showMoreGames();
			break;
		case 4:
			activity.rateApp();
			break;
		case 5:
			activity.showAdView();
			break;
		case 6:
			activity.hideAdView();
			break;
		case 7:
			activity.showBanner();
			break;
		case 8:
			activity.hideBanner();
			break;
		// Codes 10 to 15 map to skuIds index what minus 10, so what 12 buys skuIds[2],
		// "sku_coin_1200". Code 9 and any unlisted code do nothing.
		case 10:
			activity.showInterstitial(MonsterWarActivity.skuIds[0]);
			break;
		case 11:
			activity.showInterstitial(MonsterWarActivity.skuIds[1]);
			break;
		case 12:
			activity.showInterstitial(MonsterWarActivity.skuIds[2]);
			break;
		case 13:
			activity.showInterstitial(MonsterWarActivity.skuIds[3]);
			break;
		case 14:
			activity.showInterstitial(MonsterWarActivity.skuIds[4]);
			break;
		case 15:
			activity.showInterstitial(MonsterWarActivity.skuIds[5]);
			break;
		}
	}
}
