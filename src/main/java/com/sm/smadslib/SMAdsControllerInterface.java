/*
 * What SMAdsController reports: the ad's fields as strings, or error -1.
 */
package com.sm.smadslib;

import java.util.HashMap;

public interface SMAdsControllerInterface {
	void AdsRecived(HashMap<String, String> adsData);

	void AdsError(int errorCode);

	void AdsRedirect(int siteCode);
}
