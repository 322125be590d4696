// Stands in for the payment service's SDK; billing is not rebuilt here.
package com.ninegame.payment.sdk;

public class SDKError {

	private final String message;

	public SDKError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
