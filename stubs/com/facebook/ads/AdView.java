package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Facebook Audience Network banner view: keeps its placement and size, and fetches nothing. */
public class AdView extends View {
	public final String placementId;
	public final AdSize adSize;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	/**
	 * Empty here, whereas the Audience Network AdView requests an ad.
	 */
	public void loadAd() {
	}
}
