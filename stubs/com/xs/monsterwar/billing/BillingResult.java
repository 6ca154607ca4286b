// Billing stand-in: the outcome of a call to the store's billing service.
package com.xs.monsterwar.billing;

public class BillingResult {
	private final boolean success;
	private final String message;

	public BillingResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "BillingResult: " + message;
	}
}
