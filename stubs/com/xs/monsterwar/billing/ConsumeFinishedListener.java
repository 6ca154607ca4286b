// Billing stand-in: told when a consumption with the store has finished.
package com.xs.monsterwar.billing;

public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
