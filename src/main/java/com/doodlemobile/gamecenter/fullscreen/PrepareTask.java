/*
 * Gets an ad ready on the worker thread: optionally refreshes ad info, reads the stored info,
 * checks MessageHub allows promoting it, and loads the image when the ad changed or no bitmap
 * exists. Only when every step passes does it set status to SUCCESS and post it to prepareHandler;
 * any early return leaves the ad unshown.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.util.Log;

import com.doodlemobile.gamecenter.messaging.MessageHub;
import com.doodlemobile.gamecenter.util.Constants;
import com.doodlemobile.gamecenter.common.GlobalPreferences;

final class PrepareTask implements Runnable {
	private FullScreenAd owner;

	PrepareTask(FullScreenAd owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			boolean newAd = false;
			if (this.owner.needsFetch) {
				this.owner.needsFetch = false;
				newAd = FullScreenImageLoader.requestAdInfo() == Constants.SUCCESS;
			}
			// The static instance is used here rather than owner; if dismiss cleared it, the null
			// access is caught and the task ends.
			FullScreenAd.instance.adInfo = GlobalPreferences.getFullScreenGame();

			if (FullScreenAd.instance.adInfo == null) {
				// With nothing stored, the next run asks the server again.
				this.owner.needsFetch = true;
				return;
			}
			if (!MessageHub.canPromote(FullScreenAd.instance.activity, FullScreenAd.instance.adInfo.getMarketUri().split("=")[1])) {
				return;
			}
			// An unchanged ad that already has a decoded bitmap skips loading.
			if (newAd || FullScreenImageLoader.getBitmap() == null) {
				if (!FullScreenAd.instance.imageLoader.loadImage(FullScreenAd.instance.activity, FullScreenAd.instance.adInfo.getFeatureUri())) {
					Log.w("FullScreen", "fullscreen download fail!");
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		this.owner.status = Constants.SUCCESS;
		this.owner.prepareHandler.sendEmptyMessage(this.owner.status);
		Log.i("FullScreen", "FullScreen is ready !");
	}
}
