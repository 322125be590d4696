package com.braterel.oddoneout.googleplay.paid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): does the host's part only, starting the app as the launcher intent
 * would, and prints what the start screen shows. Run by name; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowStartScreen {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launched, launcher).setup().get();
		for (int id : new int[] { R.id.textView1, R.id.textView2, R.id.textView3, R.id.button_play }) {
			TextView view = (TextView) screen.findViewById(id);
			System.out.println(app.getResources().getResourceEntryName(id) + ": \"" + view.getText() + "\" "
					+ (view.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
	}
}
