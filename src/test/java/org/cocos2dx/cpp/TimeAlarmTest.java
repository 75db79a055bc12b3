/*
 * Checks the reminder that AppActivity.onResume schedules: the alarm repeats daily, and TimeAlarm
 * posts its notification when the stored lastTime is a day old but not when it is fresh.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sm.ads.CurrentConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest {

	@Test
	public void dailyAlarmRemindsOnlyADayAfterTheLastOpening() throws Exception {
		// With no network preferences, the banner adds no SDK views.
		CurrentConfiguration.BannerPrefrence = new int[0];
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		// Pausing stops the banner; the alarm stays scheduled.
		controller.pause();
		ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		// Firing right after the opening, while lastTime still holds the time just stored, posts
		// nothing.
		alarm.operation.send();
		shadowOf(activity.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(TimeAlarm.NotifID));

		// apply() updates the in-memory preferences at once, so the next firing sees lastTime
		// backdated by a full day.
		activity.getSharedPreferences("AppActivity", Context.MODE_PRIVATE).edit()
				.putLong("lastTime", System.currentTimeMillis() - AlarmManager.INTERVAL_DAY).apply();
		alarm.operation.send();
		shadowOf(activity.getMainLooper()).idle();
		Notification notif = shadowOf(nm).getNotification(3);
		assertEquals("Play Daily Target", notif.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AppActivity.class.getName(), shadowOf(notif.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
