package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's banner sizes. */
public final class AdSize {
	/**
	 * Carries no 320x50 dimensions, unlike AdMob's BANNER.
	 */
	public static final AdSize BANNER = new AdSize();
}
