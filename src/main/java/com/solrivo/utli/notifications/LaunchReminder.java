/*
 * Constructing an instance schedules the daily reminder alarm, replacing any alarm set earlier.
 */
package com.solrivo.utli.notifications;

import android.content.Context;

import com.hamid.service.AlarmReceiver;

/** Sets the daily reminder at every launch, so it exists before the editor is first opened. */
public class LaunchReminder {
	public LaunchReminder(Context context) {
		AlarmReceiver.setRecurringAlarm(context);
	}
}
