package com.sm.moreappsbanner;

/** Only SMBannerAdsView's field type: nothing calls a member. */
public class MoreAppsBanner {
}
