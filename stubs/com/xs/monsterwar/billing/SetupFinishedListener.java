// Billing stand-in: told when setup with the store has finished.
package com.xs.monsterwar.billing;

public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
