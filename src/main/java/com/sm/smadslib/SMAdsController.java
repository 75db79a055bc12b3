/*
 * Each getAds call starts a new thread that reads the zone's whole JSON document, copies its
 * top-level keys into a string map and posts one callback to the listener. Nothing is cached and
 * calls are not serialized, so two quick calls make two requests whose callbacks may arrive in
 * either order.
 */
package com.sm.smadslib;

import android.app.Activity;

import com.sm.ads.SMAdsConfig;

import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Fetches a zone's house ad from the ad server at SMAdsConfig.AdServerUrl, off the UI thread, and
 * hands it to the listener on the UI thread.
 */
public class SMAdsController {

	private String zoneId;
	private String appId;
	private SMAdsControllerInterface listener;

	public SMAdsController(String zoneId, int adsType, String appId, Object extras, SMAdsControllerInterface listener, Activity activity) {
		this.zoneId = zoneId;
		this.appId = appId;
		this.listener = listener;
	}

	public void getAds(boolean interstitial, final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> fetched = null;
				try {
					URL url = new URL(SMAdsConfig.AdServerUrl + zoneId + ".json?appId=" + appId);
					// The \\A delimiter makes the whole response one token; an empty body makes
					// next() throw, which lands in the catch below.
					JSONObject json = new JSONObject(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next());
					fetched = new HashMap<String, String>();
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						fetched.put(key, json.getString(key));
					}
				} catch (Exception ex) {
					fetched = null;
				}
				final HashMap<String, String> adsData = fetched;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adsData != null)
							listener.AdsRecived(adsData);
						else
							listener.AdsError(-1);
					}
				});
			}
		}.start();
	}
}
