// Billing stand-in: told when a purchase with the store has finished.
package com.xs.monsterwar.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
