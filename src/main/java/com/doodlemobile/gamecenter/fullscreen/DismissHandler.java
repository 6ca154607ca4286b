/*
 * Handler that dismisses the full-screen ad on one message code and ignores all others.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 12321)
			FullScreenAd.dismiss();
	}
}
