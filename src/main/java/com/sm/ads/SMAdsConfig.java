/*
 * Mutable statics shared by SMAdsController and the banner view; the tests overwrite AdServerUrl
 * to point at a server of their own.
 */
package com.sm.ads;

public class SMAdsConfig {
	/** Zone of the house banner that SMBannerAdsView fetches. */
	public static String SMID = "1";
	/** 0 top, 1 bottom. */
	public static int adPosition = 1;
	/**
	 * When true, no AdMob view is added even if 102 is preferred, as the banner test shows.
	 */
	public static boolean appodeal_enable = false;
	/** The ad server that SMAdsController asks; the stand-in in stubs/adserver runs on this machine. */
	public static String AdServerUrl = "http://localhost:8000/";
}
