/*
 * Receives the billing setup result. On success it sets billingSupported and runs checkBilling at
 * once, so a pack still owned gets consumed. On failure it keeps billingSupported false, which
 * blocks purchases and inventory queries.
 */
package com.xs.monsterwar;

import android.util.Log;

import com.xs.monsterwar.billing.BillingResult;
import com.xs.monsterwar.billing.SetupFinishedListener;

final class SetupListener implements SetupFinishedListener {
	private MonsterWarActivity activity;

	SetupListener(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(BillingResult result) {
		if (result.isSuccess()) {
			activity.billingSupported = true;
			Log.d("AS", "Setup successful. Querying inventory.");
			activity.checkBilling();
		} else {
			// Handle a setup error
			activity.billingSupported = false;
			Log.e("AS", "Problem setting up In-app Billing: " + result);
		}
	}
}
