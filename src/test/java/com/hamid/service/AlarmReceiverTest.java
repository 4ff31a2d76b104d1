/*
 * Robolectric tests of the daily reminder. Starting the two activities must leave exactly one
 * daily alarm aimed at AlarmReceiver. Firing that alarm must post a notification with one of the
 * five titles, the fixed text and icon, and a tap intent for FirstActivity. Both tests run the
 * main looper by hand so that posted work finishes before the asserts.
 */
package com.hamid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solrivo.photoeditor.designs2.FirstActivity;
import com.solrivo.photoeditor.designs2.R;
import com.solrivo.photoeditor.designs2.SecondActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void launchSetsOneDailyReminderThatTheEditorKeepsSingle() {
		Context context = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Both activities are started, so the single alarm asserted below shows that a second
		// scheduling replaced the first.
		Robolectric.buildActivity(FirstActivity.class).setup();
		Robolectric.buildActivity(SecondActivity.class).setup();
		// Runs the work the activities posted, such as scheduling, before the alarm list is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
		Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
	}

	@Test
	public void theFiredAlarmPostsTheReminderThatOpensTheApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AlarmReceiver.setRecurringAlarm(context);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Sends the alarm's PendingIntent as a firing would; idle then delivers the broadcast to
		// onReceive.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Notification reminder = posted.get(0);
		List<String> titles = Arrays.asList(context.getString(R.string.notification_title1),
				context.getString(R.string.notification_title2), context.getString(R.string.notification_title3),
				context.getString(R.string.notification_title4), context.getString(R.string.notification_title5));
		// The title is random, so the test only checks that it is one of the five.
		assertTrue(titles.contains(reminder.extras.getString(Notification.EXTRA_TITLE)));
		assertEquals(context.getString(R.string.notification_text), reminder.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notif_icon, reminder.getSmallIcon().getResId());
		// The content intent's saved intent names the activity that a tap opens.
		Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(FirstActivity.class.getName(), tap.getComponent().getClassName());
	}
}
