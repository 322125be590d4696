// Stands in for the payment service's SDK; billing is not rebuilt here.
package com.ninegame.payment.sdk;

public interface SDKCallbackListener {

	void onSuccessful(int reqCode, Response data);

	void onErrorResponse(SDKError error);
}
