// Billing stand-in: a purchase on the store account.
package com.xs.monsterwar.billing;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
