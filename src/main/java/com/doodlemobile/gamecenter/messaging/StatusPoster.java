/*
 * Sets the hub status to 1 once it is ready and the config check passes, then sends the current
 * status through the handler.
 */
package com.doodlemobile.gamecenter.messaging;

final class StatusPoster implements Runnable {

	private MessageHub host;
	
	StatusPoster(MessageHub messageHub) {
		this.host = messageHub;
	}

	@Override
	public void run() {
		if (MessageHub.isReady()
				&& MessageHub.checkConfig(MessageHub.ready, MessageHub.config.value))
			host.status = 1;

		MessageHub.handler.sendEmptyMessage(host.status);
	}

}
