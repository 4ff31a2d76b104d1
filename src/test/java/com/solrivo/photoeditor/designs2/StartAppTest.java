/*
 * Resolves the launcher activity from the manifest as a home screen would, starts it with the MAIN
 * intent and prints its visible view tree. It then checks the first-launch effects: the ad view
 * and plus-one button exist, the "apprater" launch count is 1, exactly one alarm is scheduled and
 * no further activity was started. print walks the tree depth-first, adding two spaces of indent
 * per level.
 */
package com.solrivo.photoeditor.designs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does and prints what its first screen shows:
 * {@code mvn -q test -Dtest=StartAppTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherStartsTheLaunchScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match; get(0) throws IndexOutOfBoundsException if no launcher activity
		// is declared for this package.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> start = Class.forName(launcher.activityInfo.name)
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(start, main).setup().get();
		// Runs work posted during startup so the alarm and any started activity exist before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + start.getSimpleName() + ", its screen:");
		print(activity.getWindow().getDecorView(), "  ");

		assertEquals(FirstActivity.class, start);
		assertNotNull(activity.findViewById(R.id.adview_main));
		assertNotNull(activity.findViewById(R.id.plus_one_button));
		assertEquals(1, context.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only ids whose top byte is 0x7f, the app package's resource prefix, get a name (for
		// example 0x7f0a0012 >>> 24 is 0x7f). View.NO_ID (-1) and framework ids print without one.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
