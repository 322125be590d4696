/*
 * Drives the start screen under Robolectric. Each test stores a trial count, and optionally a
 * purchase flag, in shared preferences, then launches StartActivity, clicks one of its buttons or
 * calls its payment callbacks directly, and checks the labels, the stored values, the next
 * activity started and the log output. The payment SDK here never charges: its pay answers at once
 * that the popup closed, so a paid purchase is simulated by calling onSuccessful with type 101.
 */
package com.braterel.oddoneout.googleplay.paid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is MODE_PRIVATE; these are the preferences the tests seed before launch and read back
	 * afterwards.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("", 0);

	/**
	 * commit writes synchronously, so the count is in place before setup runs onCreate through
	 * onResume and the screen reads it. The permission is granted only on request, which lets a
	 * test take the permission-asking path.
	 */
	private ActivityController<StartActivity> start(int trialsLeft, boolean readPhoneState) {
		prefs.edit().putInt("mCount", trialsLeft).commit();
		if (readPhoneState) {
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		}
		return Robolectric.buildActivity(StartActivity.class).setup();
	}

	private static TextView text(StartActivity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	/**
	 * textView2 and textView3 must share one visibility: both hidden while trials remain, both
	 * shown once they are over.
	 */
	private static void assertShown(StartActivity screen, int visibility, String play, String trials) {
		assertEquals(play, text(screen, R.id.button_play).getText().toString());
		assertEquals(trials, text(screen, R.id.textView1).getText().toString());
		assertEquals(visibility, text(screen, R.id.textView2).getVisibility());
		assertEquals(visibility, text(screen, R.id.textView3).getVisibility());
	}

	/** True when the payment SDK was asked for this product and answered that its popup closed. */
	private static boolean askedToPay(String productId) {
		// The stub pay answers with Response(102, product id), whose toString reads "type=102
		// data=<id> ...", so a matching line under the 9Apps tag shows that pay reached the SDK
		// for that product.
		return ShadowLog.getLogsForTag("9Apps").stream().anyMatch(log -> log.msg.contains("type=102 data=" + productId));
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherOpensStartScreenOfferingFreeTrials() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		StartActivity screen = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

		// With no count stored, the play button reads "Play Free Trials" and the trials line stays
		// empty.
		assertShown(screen, View.INVISIBLE, "Play Free Trials", "");
		// applyDimension scales 30 sp by the display's scaled density, so the check holds for any
		// density.
		float thirtySp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30f, app.getResources().getDisplayMetrics());
		assertEquals(thirtySp, text(screen, R.id.button_play).getTextSize(), 0.01f);
	}

	@Test
	public void eachStartShowsTheTrialsLeft() {
		assertShown(start(2, false).get(), View.INVISIBLE, "Start Game", "You have 2 free trials left");
		assertShown(start(1, false).get(), View.INVISIBLE, "Start Game", "You have 1 free trials left");

		StartActivity over = start(0, false).get();
		// A count of 0 swaps the button to the discounted offer and shows textView2 and textView3.
		assertShown(over, View.VISIBLE, "Premium Access With Discount", "Your free play is over");
		// Compound drawables come in the order left, top, right, bottom, so index 3 is the bottom
		// image.
		assertNotNull(text(over, R.id.button_play).getCompoundDrawables()[3]);
	}

	@Test
	public void freeTrialStoresOneFewerAndOpensTheGame() {
		ActivityController<StartActivity> controller = start(3, false);
		controller.get().findViewById(R.id.premiumOffer).performClick();

		assertEquals(2, prefs.getInt("mCount", 3));
		assertEquals(TestCpp.class.getName(), nextStarted().getComponent().getClassName());
		// A full stop and restart cycle must re-read the stored count, 3 minus 1 = 2.
		controller.pause().stop().restart().start().resume();
		assertShown(controller.get(), View.INVISIBLE, "Start Game", "You have 2 free trials left");
	}

	@Test
	public void paidAnswerStoresPurchaseAndOpensTheGame() {
		StartActivity screen = start(3, true).get();
		screen.findViewById(R.id.premium11).performClick();
		assertTrue(askedToPay("e21d4ba918a3473cb1289bca45e4dc3f"));

		screen.onSuccessful(0, new Response(101, "{\"PRO_TYPE\":\"1\"}"));
		// Idling the main looper runs any posted work, such as starting the game and finishing,
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(prefs.getBoolean("purchase", false));
		assertEquals(TestCpp.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unpaidOrUnknownAnswersStoreNothing() {
		StartActivity screen = start(3, true).get();
		screen.findViewById(R.id.standard11).performClick();
		assertTrue(askedToPay("8fe0b3f72458486d803e1e793984ff4e"));

		screen.onSuccessful(0, new Response(101, "{\"PRO_TYPE\":\"3\"}"));
		shadowOf(Looper.getMainLooper()).idle();

		// contains, not getBoolean, proves that neither true nor false was written.
		assertFalse(prefs.contains("purchase"));
		assertNull(nextStarted());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void discountedOfferIsSoldOnceTrialsAreOver() {
		StartActivity screen = start(0, true).get();
		screen.findViewById(R.id.premiumOffer).performClick();

		assertTrue(askedToPay("56cb689d6ba94611b5a99575b04eb449"));
		// The default of 3 would show here if the count had been removed; it must stay at 0.
		assertEquals(0, prefs.getInt("mCount", 3));
		assertNull(nextStarted());
	}

	@Test
	public void launchAfterPurchaseGoesStraightToTheGame() {
		prefs.edit().putBoolean("purchase", true).commit();
		StartActivity screen = start(3, false).get();

		assertEquals(TestCpp.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void paymentErrorIsLoggedAndStoresNothing() {
		// SDKError.toString returns its message, so "declined" should appear in the
		// onErrorResponse log.
		start(3, true).get().onErrorResponse(new SDKError("declined"));

		assertTrue(ShadowLog.getLogsForTag("onErrorResponse").stream().anyMatch(log -> log.msg.contains("declined")));
		assertFalse(prefs.contains("purchase"));
	}

	@Test
	public void withoutPhoneStateLaunchAndPurchaseAskForPermissions() {
		StartActivity screen = start(3, false).get();
		PermissionsRequest atLaunch = shadowOf(screen).getLastRequestedPermission();
		// Launching without phone state asks for three permissions under request code 1.
		assertEquals(1, atLaunch.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, atLaunch.requestedPermissions);

		screen.findViewById(R.id.premium11).performClick();
		// A new request object means the click asked again. The empty 9Apps log shows that pay was
		// never called.
		assertNotSame(atLaunch, shadowOf(screen).getLastRequestedPermission());
		assertTrue(ShadowLog.getLogsForTag("9Apps").isEmpty());
	}
}
