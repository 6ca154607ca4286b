/*
 * Handles the end of a purchase flow. A failure shows a warning toast and logs the result. A
 * success passes the purchase straight to consume, so the coins are credited later by
 * ConsumeListener and not here.
 */
package com.xs.monsterwar;

import android.util.Log;
import android.widget.Toast;

import com.xs.monsterwar.billing.BillingResult;
import com.xs.monsterwar.billing.Purchase;
import com.xs.monsterwar.billing.PurchaseFinishedListener;

final class PurchaseListener implements PurchaseFinishedListener {
	private MonsterWarActivity activity;

	PurchaseListener(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
		if (result.isFailure()) {
			Toast.makeText(MonsterWarActivity.instance,
					"Purchase interrupted. If money charged, reopen the game.",
					Toast.LENGTH_LONG).show();
			// handle error
			Log.e("AS", "Error purchasing: " + result);
		} else {
			activity.billingHelper.consume(purchase, activity.consumeListener);
		}
	}
}
