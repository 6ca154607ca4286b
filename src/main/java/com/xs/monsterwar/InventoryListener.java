/*
 * Reacts to an inventory query by consuming the first coin pack, in skuIds order, that the account
 * still owns. It passes that pack to the activity's consumeListener, which credits the coins. Only
 * one pack is consumed per query, so other owned packs stay owned after this pass.
 */
package com.xs.monsterwar;

import android.util.Log;

import com.xs.monsterwar.billing.BillingResult;
import com.xs.monsterwar.billing.Inventory;
import com.xs.monsterwar.billing.QueryInventoryListener;

final class InventoryListener implements QueryInventoryListener {
	private MonsterWarActivity activity;

	InventoryListener(MonsterWarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		if (!result.isFailure()) {
			// Consume the first owned coin pack, if any
			for (int i = 0; i < MonsterWarActivity.skuIds.length; i++) {
				if (inventory.hasPurchase(MonsterWarActivity.skuIds[i])) {
					activity.billingHelper.consume(inventory
							.getPurchase(MonsterWarActivity.skuIds[i]),
							activity.consumeListener);
					break;
				}
			}
		} else {
			// A failed query is only logged, and nothing is consumed.
			Log.e("AS", "query result:" + result.getMessage());
		}
	}
}
