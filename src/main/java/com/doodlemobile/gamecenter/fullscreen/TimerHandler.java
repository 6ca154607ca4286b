/*
 * Handles message 2 in two ways. While the instance is paused, as start leaves it, it unpauses and
 * schedules AdCheckHandler after what remains of delaySeconds since lastShowTime. Otherwise it
 * builds and shows the overlay at once, with the same steps as AdCheckHandler, and schedules
 * dismissal after showSeconds.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.doodlemobile.gamecenter.GameCenter;

final class TimerHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		try {
			if (message.what == 2) {
				if (FullScreenAd.instance != null && FullScreenAd.instance.paused) {
					// Integer seconds left, e.g. delaySeconds 1 with 400 ms elapsed gives 1 - 0 =
					// 1; with 2.5 s elapsed, 1 - 2 = -1, clamped to 0.
					int delaySeconds = FullScreenAd.instance.delaySeconds - (int) ((System.currentTimeMillis() - FullScreenAd.lastShowTime) / 1000L);
					if (delaySeconds <= 0) delaySeconds = 0;
					// Unpausing before scheduling lets AdCheckHandler pass its paused check.
					FullScreenAd.instance.paused = false;

					FullScreenAd.checkHandler.sendEmptyMessageDelayed(0, delaySeconds *1000L);

				}
				else {
					try {
						if (FullScreenAd.instance != null && FullScreenAd.instance.activity != null && FullScreenAd.instance.adInfo != null) {
							if (FullScreenImageLoader.getBitmap() == null) return;
							FullScreenAd.instance.adView = new AdView(FullScreenAd.instance.activity, FullScreenAd.instance.metrics);
							FullScreenAd.instance.adView.setAdInfo(FullScreenAd.instance.adInfo);
							FullScreenAd.instance.adView.setVisibility(View.VISIBLE);
							FullScreenAd.instance.activity.addContentView(FullScreenAd.instance.adView, 
									new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
							ImageView splashImage = new ImageView(FullScreenAd.instance.activity);
							splashImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
							splashImage.setBackgroundDrawable(new BitmapDrawable(FullScreenImageLoader.getBitmap()));
							FullScreenAd.instance.adView.addView(splashImage); 
							// Once set, ReadyHandler sends no further message 2 and AdCheckHandler
							// does not build a second overlay.
							FullScreenAd.isShowing = true;

							AlphaAnimation anim = new AlphaAnimation(0, 1);
							anim.setInterpolator(new AccelerateInterpolator());
							anim.setDuration(250L);
							splashImage.startAnimation(anim); 
							GameCenter.trackEvent(FullScreenAd.instance.adInfo.getMarketUri().split("=")[1], "Appear", "FullScreen");

							// A non-positive showSeconds falls back to 10.
							FullScreenAd.instance.showSeconds = FullScreenAd.instance.showSeconds > 0 ? FullScreenAd.instance.showSeconds : 10;
							FullScreenAd.dismissHandler.sendEmptyMessageDelayed(12321, 1000L * FullScreenAd.instance.showSeconds);
						}
					} catch (OutOfMemoryError e) {
						FullScreenAd.instance.adView.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
