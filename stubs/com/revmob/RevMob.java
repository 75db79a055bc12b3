package com.revmob;

import android.app.Activity;

/** Stand-in for the RevMob SDK: keeps whether its banner is shown, and where, and shows no ad. */
public class RevMob {
	public boolean bannerShown;
	public int gravity;

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public void showBanner(Activity activity, int gravity, Object options, Object listener) {
		showBanner(activity, gravity);
	}

	public void showBanner(Activity activity, int gravity) {
		this.gravity = gravity;
		showBanner(activity);
	}

	/**
	 * Only sets a flag; the RevMob SDK would display a banner.
	 */
	public void showBanner(Activity activity) {
		bannerShown = true;
	}

	public void hideBanner(Activity activity) {
		bannerShown = false;
	}
}
