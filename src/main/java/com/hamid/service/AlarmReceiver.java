/*
 * Schedules a repeating daily alarm and, when it fires, posts a reminder notification that opens
 * FirstActivity. setRecurringAlarm builds a broadcast PendingIntent aimed at this receiver and
 * hands it to AlarmManager. Each delivery of that intent calls onReceive, which picks one of five
 * titles at random and posts the notification under a fixed id.
 */
package com.hamid.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrivo.photoeditor.designs2.FirstActivity;
import com.solrivo.photoeditor.designs2.R;

import java.util.Random;

/** The daily reminder: the alarm it schedules is delivered here and posts the notification. */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * A fixed id makes a new reminder replace one still showing instead of stacking beside it.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final int[] TITLES = { R.string.notification_title1, R.string.notification_title2,
			R.string.notification_title3, R.string.notification_title4, R.string.notification_title5 };

	/** Schedules the daily alarm; the same PendingIntent replaces an alarm set before. */
	public static void setRecurringAlarm(Context context) {
		// Request code 0 and the same explicit intent give the same PendingIntent on every call,
		// so setRepeating replaces the earlier alarm rather than adding a second one.
		// FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device. The first firing comes one day after the call, and later
		// firings follow every day.
		alarms.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, operation);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, FirstActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.notif_icon)
				.setContentTitle(context.getString(TITLES[new Random().nextInt(TITLES.length)]))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFICATION_ID, notification);
	}
}
