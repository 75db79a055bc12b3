package com.startapp.android.publish.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Stand-in for the StartApp SDK's banner: with no ad network here it has no ad, and says so to its listener, posted as a load would. */
public class Banner extends View {

	public Banner(Context context, final BannerListener listener) {
		super(context);
		// Always reports failure, whereas StartApp's Banner tries to load an ad.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedToReceiveAd(Banner.this);
			}
		});
	}
}
