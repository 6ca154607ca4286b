/*
 * Finishes a coin purchase after the billing helper has consumed it. A success shows a toast, logs
 * analytics events and credits coins; a failure shows a warning toast and logs the result. The
 * coin count comes from coinAmounts at the index where the purchased SKU matches skuIds, so the
 * two arrays must stay in the same order.
 */
package com.xs.monsterwar;

import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.billing.BillingResult;
import com.xs.monsterwar.billing.ConsumeFinishedListener;
import com.xs.monsterwar.billing.Purchase;

// Called when consumption is complete
final class ConsumeListener implements ConsumeFinishedListener {
	private MonsterWarActivity activity;

	ConsumeListener(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConsumeFinished(Purchase purchase, BillingResult result) {

		if (result.isSuccess()) {
			// Credit the coins of the consumed pack
			Toast.makeText(MonsterWarActivity.instance, "Purchase successful.",
					Toast.LENGTH_LONG).show();
			FlurryAgent
					.logEvent("MonsterWar--------------------Purchase  successful");

			String sku = purchase.getSku();
			// A null SKU skips both the credit and the per-SKU event, though the success toast has
			// already been shown.
			if (sku != null) {
				// For "sku_coin_550" the loop stops at index 1 and adds coinAmounts[1], 550. An
				// SKU not in the list credits nothing but is still logged below.
				for (int i = 0; i < MonsterWarActivity.skuIds.length; i++) {
					if (sku.equals(MonsterWarActivity.skuIds[i])) {
						GameState
								.addCoins(MonsterWarActivity.coinAmounts[i]);
						break;
					}
				}

				// A failing analytics call is logged rather than thrown; the credit above has
				// already been applied.
				try {
					FlurryAgent.logEvent("In-App Billing Event: " + sku);
				} catch (Exception ex) {
					Log.e("AS", "Flurry on Event Error: " + ex.toString());
				}
			}
		} else {
			Toast.makeText(MonsterWarActivity.instance,
					"Purchase interrupted. If money charged, reopen the game.",
					Toast.LENGTH_LONG).show();
			Log.e("AS", "Error consume: " + result);
		}
	}

}
