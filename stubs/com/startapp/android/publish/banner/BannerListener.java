package com.startapp.android.publish.banner;

import android.view.View;

/** Stand-in for the StartApp SDK's banner listener. */
public interface BannerListener {
	void onReceiveAd(View banner);

	void onFailedToReceiveAd(View banner);

	void onClick(View banner);
}
