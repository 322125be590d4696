/*
 * Launch screen that lets the player into the game activity (TestCpp) through a free-trial counter
 * or a stored purchase flag, and starts in-app payments through SDKCore. onCreate starts the SDK
 * once READ_PHONE_STATE is granted, loads the counter and flag from SharedPreferences and wires
 * the buttons. onStart redraws the trial labels from the counter. A product click records ItemId
 * and calls inApp, which maps the plan name to a product id and calls SDKCore.pay. The SDK answers
 * through onSuccessful, which posts PURCHASE_ITEM to handler, and inappFinished then saves
 * purchase=true and opens TestCpp. The static activity field must be set in onCreate before inApp
 * or the permission helpers run.
 */
package com.braterel.oddoneout.googleplay.paid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;
import com.ninegame.payment.sdk.SDKError;

import org.json.JSONObject;

public class StartActivity extends Activity implements SDKCallbackListener {

	/**
	 * Message code that onSuccessful sends and handler matches to start purchase handling.
	 */
	protected static final int PURCHASE_ITEM = 1;
	/**
	 * Remaining free trials. It defaults to 3 when no "mCount" key is stored, and each
	 * premium-offer click lowers it by one and saves it while trials remain.
	 */
	private int mCount;
	/**
	 * Plan name of the last product clicked. It is static so inappFinished can still compare it
	 * against Premium, PremiumOffer and Standard after the SDK callback.
	 */
	private static String ItemId;
	/**
	 * Plan keys passed to inApp; each must equal one of the literals that inApp compares against,
	 * or the click starts no payment.
	 */
	String Premium = "premium";// e21d4ba918a3473cb1289bca45e4dc3f
	String Standard = "standard";// 8fe0b3f72458486d803e1e793984ff4e
	String PremiumOffer = "premiumoffer";// 56cb689d6ba94611b5a99575b04eb449
	SharedPreferences.Editor editor;
	public SharedPreferences sharedpreferences;
	Runnable runnable;
	Context context;
	Handler handler;
	/**
	 * Set once a purchase finishes and saved under "purchase"; onCreate reads it to skip this
	 * screen.
	 */
	public boolean purchase;
	/**
	 * Read by the static inApp and permission helpers, so it holds whichever StartActivity last
	 * ran onCreate.
	 */
	private static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		Intent initIntent = new Intent();
		initIntent.putExtra("app_id", "YOUR_APP_ID");
		initIntent.putExtra(
				"public_key",
				"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJHgFJjDuNOHtN36CLOuh2hE7Qpk0gZqQydYNr+3Om0ZNLztgV39xc5OZWviOd5yFxnG5L3LW8RNLzWlxSknJH7quO3MDkY2FhSZhNpWV2nXu94q3/jrenPGk22DQTQLAFJzsfrIcSOTKPgMDWApbjxCSu9O/Emgq9d6U6aEZNxwIDAQAB");
		// The SDK is started only when the permission is already granted. Otherwise the user is
		// prompted, and onRequestPermissionsResult retries initSDK. Exceptions from initSDK are
		// swallowed.
		if(checkPermission_Readphone()){
			try {
				SDKCore.initSDK(this, initIntent, this);
			}catch (Exception e){

			}

		}
		else requestPermission();

		SDKCore.getProductList();

		sharedpreferences = getSharedPreferences("", Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		// On first run nothing is stored, so the player starts with 3 trials and no purchase.
		mCount = sharedpreferences.getInt("mCount", 3);
		purchase = sharedpreferences.getBoolean("purchase", false);
		final TextView trialsText = findViewById(R.id.textView1);
		final TextView textView2 = findViewById(R.id.textView2);
		final TextView textView3 = findViewById(R.id.textView3);
		final TextView buttonPlay = findViewById(R.id.button_play);
		final LinearLayout buttonPremiumOffer = findViewById(R.id.premiumOffer);
		final LinearLayout buttonPremium = findViewById(R.id.premium11);
		final LinearLayout buttonStandard = findViewById(R.id.standard11);
		final Animation myAnim =AnimationUtils.loadAnimation(this, R.anim.button_res);
		buttonStandard.setAnimation(myAnim);
		buttonPremiumOffer.setAnimation(myAnim);
		buttonPremium.setAnimation(myAnim);

		// A no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so onSuccessful can post to it from any thread.
		handler = new Handler() {
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case PURCHASE_ITEM:
					runOnUiThread(new Runnable() {
						public void run() {
							String code = "";
							try {
								// msg.obj is the JSON string from data.getData(). PRO_TYPE "1" and
								// "2" both lead to inappFinished. Any other type, or a parse
								// error, does nothing, because the exception is swallowed.
								code = msg.obj.toString();
								JSONObject o2 = new JSONObject(code);
								String classType = o2.getString("PRO_TYPE");
								if ("1".equalsIgnoreCase(classType)) {
									Log.e("Non-Consumable", "code" + classType);
									inappFinished();
								}
								if ("2".equalsIgnoreCase(classType)) {
									Log.e("Consumable", "code" + classType);
									inappFinished();
								}
							} catch (Exception e) {

							}

						}

					});
					break;
				default:
					break;
				}
			}
		};

		// Each click lowers and saves the count before launching the game. For example 3 becomes
		// 2, and when the player returns, onStart shows "You have 2 free trials left".
		if (mCount > 0) {
			buttonPremiumOffer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(myAnim);
					mCount--;
					editor.putInt("mCount", mCount);
					editor.commit();

					Intent i = new Intent(StartActivity.this,
							TestCpp.class);
					startActivity(i);
				}
			});
		}

		buttonStandard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(myAnim);
				ItemId = Standard;
				Log.e("buttonClick Stabdard", "ItemId" + ItemId);

				inApp(Standard);
			}
		});
		buttonPremium.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(myAnim);
				ItemId = Premium;
				Log.e("buttonClick Premium", "ItemId" + ItemId);

				inApp(Premium);

			}
		});
		// Checked after the wiring so that a saved purchase goes straight to the game, and finish
		// removes this screen from the back stack.
		if (purchase) {
			Intent i = new Intent(StartActivity.this, TestCpp.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * A plan name matching none of the three branches does nothing. Without the permission, it
	 * prompts instead of paying, so the user must tap again after granting it. The branches differ
	 * only in product_id, and pay failures are only logged.
	 */
	public static void inApp(String selectedPlan) {
		Log.e("inApp", "selected " + selectedPlan);
		if(checkPermission_Readphone()) {
			if (selectedPlan.compareTo("premium") == 0) {
				Intent intent = new Intent();
				intent.putExtra("app_name", "Odd one out");
				intent.putExtra("product_id",
						"e21d4ba918a3473cb1289bca45e4dc3f");
				try {
					SDKCore.pay(activity, intent,
							(SDKCallbackListener) activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (selectedPlan.compareTo("premiumoffer") == 0) {
				Log.e("start", "inapp " + selectedPlan);
				Intent intent = new Intent();
				intent.putExtra("app_name", "Odd one out");
				intent.putExtra("product_id",
						"56cb689d6ba94611b5a99575b04eb449");
				try {
					SDKCore.pay(activity, intent,
							(SDKCallbackListener) activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("end", "inapp " + selectedPlan);
			} else if (selectedPlan.compareTo("standard") == 0) {
				Intent intent = new Intent();
				intent.putExtra("app_name", "Odd one out");
				intent.putExtra("product_id",
						"8fe0b3f72458486d803e1e793984ff4e");
				try {
					SDKCore.pay(activity, intent,
							(SDKCallbackListener) activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			requestPermission();
		}

	}

	@Override
	public void onErrorResponse(SDKError error) {
		Log.e("onErrorResponse", "response" + error);

	}

	@Override
	public void onSuccessful(int reqCode, Response data) {
		Log.e("9Apps", "onSuccessful: code: " + reqCode + " response: " + data);
		// 101: purchase result
		if (data.getType() != 100 && data.getType() == 101) {
			final String code1 = "00";
			data.setMessage(code1);
			Message msg = new Message();
			msg.what = PURCHASE_ITEM;
			msg.obj = data.getData();
			handler.sendMessage(msg);
		}

		// 102: payment popup closed
		if (data.getType() == 102) {
			Log.e("9Apps", "Inapp Popup closed");
		}
		Log.e("onSuccessful", "end");

	}

	/**
	 * All three recognized plans take the same steps. An ItemId that matches none of them leaves
	 * purchase unchanged and stays on this screen.
	 */
	public void inappFinished() {

		if (ItemId.equals(Premium)) {
			purchase = true;
			editor.putBoolean("purchase", purchase);
			editor.commit();
			successCall();

		} else if (ItemId.equals(PremiumOffer)) {
			purchase = true;
			editor.putBoolean("purchase", purchase);
			editor.commit();
			successCall();
		} else if (ItemId.equals(Standard)) {
			purchase = true;
			editor.putBoolean("purchase", purchase);
			editor.commit();
			successCall();
		}
	}

	/**
	 * finish keeps Back from returning to the purchase screen.
	 */
	public void successCall() {
		Intent i = new Intent(StartActivity.this, TestCpp.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Re-read on every start, so a trial used before opening the game is reflected on return.
		// For example, 1 shows "You have 1 free trials left", and 0 or below shows the discount
		// offer.
		mCount = sharedpreferences.getInt("mCount", 3);
		final LinearLayout buttonPremiumOffer = findViewById(R.id.premiumOffer);
		final Animation myAnim = AnimationUtils.loadAnimation(this,
				R.anim.button_res);
		buttonPremiumOffer.setAnimation(myAnim);
		final TextView trialsText = findViewById(R.id.textView1);
		final TextView textView2 = findViewById(R.id.textView2);
		final TextView textView3 = findViewById(R.id.textView3);
		final TextView buttonPlay = findViewById(R.id.button_play);
		if (mCount == 3) {
			buttonPlay.setText("Play Free Trials");
			buttonPlay.setTextSize(30f);
			
			textView2.setVisibility(View.INVISIBLE);
			textView3.setVisibility(View.INVISIBLE);
		}
		if (mCount == 2) {
			buttonPlay.setText("Start Game");
			buttonPlay.setTextSize(30f);
			trialsText.setText("You have 2 free trials left");
			trialsText.setTextSize(20f);
			trialsText.setVisibility(View.VISIBLE);
			textView2.setVisibility(View.INVISIBLE);
			textView3.setVisibility(View.INVISIBLE);
		}

		if (mCount == 1) {
			buttonPlay.setText("Start Game");
			buttonPlay.setTextSize(30f);
			trialsText.setText("You have 1 free trials left");
			trialsText.setTextSize(20f);
			trialsText.setVisibility(View.VISIBLE);
			textView2.setVisibility(View.INVISIBLE);
			textView3.setVisibility(View.INVISIBLE);
		}
		// Once trials run out, this setOnClickListener replaces any trial listener that onCreate
		// attached. The offer button then starts the PremiumOffer payment instead of the game.
		if (mCount <= 0) {
					buttonPlay.setText("Premium Access With Discount");
			buttonPlay.setTextSize(17f);
			buttonPlay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.value100);
			trialsText.setText("Your free play is over");
			trialsText.setTextSize(20f);
			trialsText.setVisibility(View.VISIBLE);
			textView2.setVisibility(View.VISIBLE);
			textView3.setVisibility(View.VISIBLE);
			buttonPremiumOffer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(myAnim);
					ItemId = PremiumOffer;
					Log.e("buttonClick Premium Ofer", "ItemId" + ItemId);

					inApp(PremiumOffer);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {

		SDKCore.exitSDK((Activity) context);
		super.onDestroy();
	}
	/**
	 * @return true if we already have permission, or false otherwise.
	 */
	private static boolean checkPermission_Readphone() {

		// Only READ_PHONE_STATE is checked, and it gates both SDK startup and every payment.
		int result = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_PHONE_STATE);
		if (result == PackageManager.PERMISSION_GRANTED) {

			return true;
		} else {

			return false;
		}
	}
	/**
	 * Ask the user for the phone state, SMS and storage permissions
	 */
	public static void requestPermission() {
		// Three permissions are requested under code 1, which onRequestPermissionsResult matches.
		if(!checkPermission_Readphone())
			ActivityCompat.requestPermissions(activity,
				new String[]{ Manifest.permission.READ_PHONE_STATE,Manifest.permission.SEND_SMS,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		Log.e("test","onRequestPermissionsResult" + requestCode);
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Intent initIntent = new Intent();
					initIntent.putExtra("app_id", "YOUR_APP_ID");
					try {
						SDKCore.initSDK ( this, initIntent,this );
					}catch (Exception e){

					}


				}
				return;
			}

		}
	}

}
