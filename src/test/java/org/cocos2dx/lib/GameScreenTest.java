/*
 * Drives the game activity, TestCpp, and its static helpers on Cocos2dxActivity under Robolectric.
 * The GL view, renderer, helper and handler are stubs that draw nothing. Static methods are called
 * only after open(), because they act through the activity that was last opened. Links are checked
 * by idling the main looper and reading the data URI of the next started activity.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.braterel.oddoneout.googleplay.paid.R;
import com.braterel.oddoneout.googleplay.paid.TestCpp;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static ActivityController<TestCpp> open() {
		return Robolectric.buildActivity(TestCpp.class).setup();
	}

	/**
	 * Throws if nothing was started, because getNextStartedActivity then returns null.
	 */
	private Uri nextOpened() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity().getData();
	}

	@Test
	public void openReadsBuyFullAndHostsTheGlView() {
		// The static buyFull flag mirrors the "stat" key of the BuyFull preferences read at open.
		app.getSharedPreferences("BuyFull", 0).edit().putBoolean("stat", true).commit();
		TestCpp game = open().get();

		assertTrue(Cocos2dxActivity.buyFull);
		assertTrue(game.findViewById(R.id.glview) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void pauseFinishesTheGameAndSparesOnlyOnePause() {
		ActivityController<TestCpp> game = open();
		game.pause();
		// The finish is posted, so it shows only after the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.get().isFinishing());

		ActivityController<TestCpp> spared = open();
		// With JNI cleared, one pause sets it back to true.
		Cocos2dxActivity.JNI = false;
		spared.pause();
		assertTrue(Cocos2dxActivity.JNI);
	}

	@Test
	public void netCheckFollowsTheActiveNetwork() {
		open();
		TestCpp.checkNetConnection();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestCpp.connected);

		// Robolectric's default active network is connected; clearing it must make the posted
		// check report false.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		TestCpp.checkNetConnection();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TestCpp.connected);
	}

	@Test
	public void moreGamesAndRateOpenTheGamesLinks() {
		open();
		Cocos2dxActivity.showMoreGamesActivity();
		assertEquals("psgn://getgames.info/?jump_to=gamesbydeveloper&id=43308", nextOpened().toString());
		Cocos2dxActivity.showMoreRateActivity();
		assertEquals("psgn://getgames.info/?jump_to=gamedetails&id=43308", nextOpened().toString());
	}

	@Test
	public void withNothingForTheGamesLinksTheStoreOpens() {
		// With checkActivities on, starting an intent that nothing resolves throws. Only an https
		// VIEW browser is registered, so the psgn links fail and the store URLs are opened
		// instead.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName(app, "Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("https");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		open();

		Cocos2dxActivity.showMoreGamesActivity();
		assertEquals("/store/search", nextOpened().getPath());
		Cocos2dxActivity.showMoreRateActivity();
		Uri store = nextOpened();
		assertEquals("/store/apps/details", store.getPath());
		assertEquals(app.getPackageName(), store.getQueryParameter("id"));
	}

	@Test
	public void runOnGLThreadRunsLaterOnAnotherThread() throws Exception {
		TestCpp game = open().get();
		// An array and a latch carry the worker's thread out of the lambda. The test then checks
		// that the task ran within five seconds on a thread other than the test's own.
		Thread[] ranOn = new Thread[1];
		CountDownLatch ran = new CountDownLatch(1);
		game.runOnGLThread(() -> {
			ranOn[0] = Thread.currentThread();
			ran.countDown();
		});

		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertNotSame(Thread.currentThread(), ranOn[0]);
	}
}
