/*
 * Uses the static config as shipped, so the house fetch goes to SMAdsConfig.AdServerUrl and the
 * networks come from CurrentConfiguration.BannerPrefrence. Nothing is asserted, so a failed fetch
 * only shows up in the printed output.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;

/** The app's start (see README): launches AppActivity, runs its main looper a few seconds, prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

	@Test
	public void start() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		// Thirty rounds of a 100 ms sleep and then an idle give the fetch thread about three
		// seconds and run whatever it posted.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ViewGroup banner = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < banner.getChildCount(); i++) {
			View child = banner.getChildAt(i);
			System.out.println("banner child: " + child.getClass().getName() + (child.getVisibility() == View.VISIBLE ? ", visible" : ", gone"));
			// Only a WebView that was handed HTML has load data; before an ad arrives this is
			// null.
			if (child instanceof WebView && shadowOf((WebView) child).getLastLoadDataWithBaseURL() != null)
				System.out.println("house banner: " + shadowOf((WebView) child).getLastLoadDataWithBaseURL().data);
		}
		// This is the alarm that AppActivity.onResume set; its interval prints as 86400000 ms, one
		// day.
		ScheduledAlarm alarm = shadowOf((AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		System.out.println("daily reminder: " + shadowOf(alarm.operation).getSavedIntent() + " at " + new Date(alarm.triggerAtTime) + ", every " + alarm.interval + " ms");
		// Pausing stops the banner's fetching when the run ends.
		controller.pause();
	}
}
