// Stands in for the payment service's SDK; billing is not rebuilt here, so nothing is ever bought:
// every payment ends with the popup closed.
package com.ninegame.payment.sdk;

import android.app.Activity;
import android.content.Intent;

public class SDKCore {

	// 102: payment popup closed
	private static final int POPUP_CLOSED = 102;

	public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) {
	}

	public static void getProductList() {
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		listener.onSuccessful(0, new Response(POPUP_CLOSED, intent.getStringExtra("product_id")));
	}

	public static void exitSDK(Activity activity) {
	}
}
