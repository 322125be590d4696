/*
 * Cocos2d-x game activity that loads the "testcpp" native library and connects it to Android
 * services. The static checkNetConnection, onShowMoreGames and onShowRateGames each post a message
 * code to the static handler created in onCreate. The handler then checks connectivity and answers
 * through the native netAvaialable or netNotAvaialable callbacks, or opens a store page. These
 * static entry points need onCreate to have run so that handler exists. onPause queues finish, so
 * leaving the activity closes it.
 */
package com.braterel.oddoneout.googleplay.paid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TestCpp extends Cocos2dxActivity {

	public Activity activity;
	private Runnable runnable;
	public static boolean connected;
	/**
	 * Message codes for handler. Only Check_Net, MoreGames and RateGame have cases, so In_App and
	 * TOAST fall to default.
	 */
	private static final int Check_Net = 0x005;
	private static final int MoreGames = 0x008;
	private static final int RateGame = 0x009;
	private static final int In_App = 0x006;
	private static final int TOAST = 0x007;
	/**
	 * With a zero interval, the finish runnable queued in onPause runs as soon as the main queue
	 * reaches it.
	 */
	private final int interval = 0;
	protected static String inAppID;
	private static Handler handler;
	private static Context context;
	private int counter = 1;
	static BuildType buildtype = BuildType.PAID;
	public static String TAG = "chartboost";
    public enum BuildType {
        PAID, FREEMIUM, SUBSCRIPTION        
    }
	static {
		Log.e("JNI", "loading class");
		System.loadLibrary("testcpp");
		Log.e("JNI", "class loaded");
	}
	
	public TestCpp() {
		activity = this;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 context = this;
		 // Created on the main thread, so messages sent from any thread are handled there, which
		 // startActivity and the native callbacks then rely on.
		 handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {

					case Check_Net:
						if (CheckNetConnection()) {
							netAvaialable();
						} else {
							netNotAvaialable();
						}

						break;
					case MoreGames:
						runOnUiThread(new Runnable() {
                            @Override
							public void run() {
                            	Log.e("JNI", "loading MoreGames");
                                try {
                                    // The custom-scheme link is tried first. If no app handles it,
                                    // startActivity throws ActivityNotFoundException and the https
                                    // store page opens instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("psgn://getgames.info/?jump_to=gamesbydeveloper&id=43308")));
                                }catch (Exception e){
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/search?q=example%20studio&hl=en")));
                                }
							}
						});
						break;
					case RateGame:
						runOnUiThread(new Runnable() {
                            @Override
							public void run() {
								Log.e("JNI", "loading RateGame");
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("psgn://getgames.info/?jump_to=gamedetails&id=43308")));
                                }catch (Exception e){
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.braterel.oddoneout.googleplay.paid&hl=en")));
                                }
							}
						});
						break;
					default:
						break;					
					}
				}

			};

			

			runnable = new Runnable() {
				public void run() {
					finish();
				}
			};
	}

	protected void onPause() {
		super.onPause();
		// Both posts queue the same runnable with zero delay, so finish runs shortly after any
		// pause.
		handler.postAtTime(runnable, SystemClock.uptimeMillis() + interval);
		handler.postDelayed(runnable, interval);
	}

	/**
	 * Posts instead of checking directly, so the check and its native callback run on the
	 * handler's thread.
	 */
	public static void checkNetConnection() {

		Message message = new Message();
		message.what = Check_Net;
		handler.sendMessage(message);
	}
	
	public static void onShowMoreGames(){
		Message message = new Message();
		message.what = MoreGames;
		handler.sendMessage(message);
		
	}
	public static void onShowRateGames(){
		Message message = new Message();
		message.what = RateGame;
		handler.sendMessage(message);
		
	}

	/**
	 * A null active network counts as offline. If an exception occurs, the static connected keeps
	 * its previous value.
	 */
	public boolean CheckNetConnection() {

		try {
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			connected = info != null && info.isAvailable();
		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("connectivity", e.toString());
		}

		return connected;

	}

	private static final String halfYearlySubscriptionKey = "com.braterel.oddoneout.halfyearly.subscription.googleplay.subscription ";
	private static final String yearlySubscriptionKey = "com.braterel.oddoneout.yearly.subscription.googleplay.subscription";
	private static final String monthlySubscriptionKey = "com.braterel.oddoneout.monthly.subscription.googleplay.subscription";
	private static final String developerKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr00Nj2mPC6PH3uJhfC+SoYJaHpZS3yhmgp2sDo881sSj58fSLmrywrW44UAINPx0XOZ6uObBCr4ZhDW/iqEiSb6xzxCMdpwdAOdBbw2YK5dD5ywz61BAcCO87d0nYl0YegYyDji/KqwUl6AEGT6aHguo6Dfkkeh/A5aEXSGGvznZBdaMn8euAWRnYplUsjmAoNCLfjz11j12jxdrAwCPFfHCiIT+Mr/xYQIICqX1oKq2/wCFjLM6OBPfikNZ4W9E8QLqYIHE2ycPnFrqFMhxkfMvrODmSdZoyHnUdGc+9dzO4w49KarGCBu6RKUwcG/XhzA1cTzxRujD6bMRM9t19wIDAQAB";
	/**
	 * Declared here and implemented in the testcpp library; only netAvaialable and
	 * netNotAvaialable are called in this class.
	 */
	public static native void getFromKLAPServerFirstTime(boolean isSubscribed);
	public static native void SubscribtionBtnClickedCallBackToGame(boolean isSubscribed);
	public static native void isVideoClosed();
	public static native void netAvaialable();
	public static native void netNotAvaialable();
}
