/*
 * Hosts the banner as its whole content view and forwards pause and resume to it. Every resume
 * stores the current time as lastTime in the AppActivity preferences, where getLastTime reads it
 * back, and re-arms a daily broadcast to TimeAlarm.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sm.banner.SMBannerAdsView;

/** The launcher: shows the banner and schedules the daily reminder, TimeAlarm. */
public class AppActivity extends Activity {
	/** When the player last opened the game, in ms, as getLastTime loaded it. */
	public static long lastTime;

	private SMBannerAdsView bannerAdsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bannerAdsView = new SMBannerAdsView(this, this);
		setContentView(bannerAdsView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bannerAdsView.resumeBannerAd();
		long now = System.currentTimeMillis();
		getSharedPreferences("AppActivity", MODE_PRIVATE).edit().putLong("lastTime", now).apply();
		// The reminder comes a day after the last opening, then once a day.
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Re-arming with the same PendingIntent replaces the earlier alarm, so opening at 09:00
		// moves the first reminder to 09:00 the next day; RTC does not wake the device.
		am.setRepeating(AlarmManager.RTC, now + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
				PendingIntent.getBroadcast(this, 0, new Intent(this, TimeAlarm.class), 0));
	}

	@Override
	protected void onPause() {
		bannerAdsView.pauseBannerAd();
		super.onPause();
	}

	public static void getLastTime(Context context) {
		// Gives 0 if the activity has never resumed.
		lastTime = context.getSharedPreferences("AppActivity", Context.MODE_PRIVATE).getLong("lastTime", 0);
	}
}
