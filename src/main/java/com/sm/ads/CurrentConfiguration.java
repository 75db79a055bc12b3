/*
 * Static ad settings that the banner view reads when it is built: the networks to try, in order,
 * and the AdMob and Facebook placement IDs.
 */
package com.sm.ads;

public class CurrentConfiguration {
	/** Banner networks in order of preference: 101 StartApp, 102 and 104 AdMob, 103 house ads, 105 RevMob, 109 Facebook. */
	public static int[] BannerPrefrence = { 103 };
	public static String AdMobBannerID = "ca-app-pub-3940256099942544/6300978111";
	public static String FB_PLACEMENT_ID_Banner = "YOUR_PLACEMENT_ID";
}
