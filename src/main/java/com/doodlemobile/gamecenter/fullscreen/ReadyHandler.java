/*
 * Relays PrepareTask's SUCCESS to TimerHandler as message 2, only while an instance exists and no
 * ad is showing; other messages are ignored.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.doodlemobile.gamecenter.util.Constants;

final class ReadyHandler extends Handler {
	public ReadyHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			if (message.what == Constants.SUCCESS)
				if ((FullScreenAd.instance != null) && (!FullScreenAd.isShowing))
					FullScreenAd.timerHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
