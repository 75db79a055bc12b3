package com.facebook.ads;

/** Stand-in for the Facebook Audience Network banner sizes. */
public enum AdSize {
	BANNER_320_50
}
