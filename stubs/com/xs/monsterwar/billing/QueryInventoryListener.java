// Billing stand-in: told when an inventory query with the store has finished.
package com.xs.monsterwar.billing;

public interface QueryInventoryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
