// Billing stand-in: the store's in-app billing helper. It answers unpaid: setup succeeds, nothing
// is owned and a purchase does not go through. Only a test's own call (recordPurchase) makes a
// pack owned. Each answer is posted to the main looper, as the store answers the app later.
package com.xs.monsterwar.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class BillingHelper {
	/** The store account's owned purchases by SKU. */
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BillingHelper(Context context, String publicKey) {
	}

	/** For tests only: records a pack as bought on the store account. */
	public static void recordPurchase(String sku) {
		owned.put(sku, new Purchase(sku));
	}

	public void init() {
	}

	public void startSetup(final SetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onSetupFinished(new BillingResult(true, "Setup successful."));
			}
		});
	}

	public void queryInventory(final QueryInventoryListener listener) {
		final Inventory inventory = new Inventory(new LinkedHashMap<String, Purchase>(owned));
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new BillingResult(true, "Inventory refreshed."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, final PurchaseFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onPurchaseFinished(new BillingResult(false, "Billing unavailable: no payment was made."), null);
			}
		});
	}

	public void consume(final Purchase purchase, final ConsumeFinishedListener listener) {
		final boolean consumed = purchase != null && owned.remove(purchase.getSku()) != null;
		handler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new BillingResult(consumed, consumed ? "Consumed." : "Item not owned."));
			}
		});
	}

	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}
}
