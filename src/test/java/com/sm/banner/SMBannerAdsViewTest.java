/*
 * Runs SMBannerAdsView inside a Robolectric AppActivity, with a local HttpServer that answers
 * /SMID.json and counts requests. setUp points SMAdsConfig.AdServerUrl at that server and resets
 * the other statics, and launch sets the network preferences before the activity is built. The
 * helpers pump the main looper in real time because fetches run on their own thread. The network
 * tests rely on the SDK classes under stubs, which record their settings and, for StartApp, always
 * fail.
 */
package com.sm.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sm.ads.CurrentConfiguration;
import com.sm.ads.SMAdsConfig;
import com.sm.smadslib.SMAdsController;
import com.sm.smadslib.SMAdsControllerInterface;
import com.startapp.android.publish.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SMBannerAdsViewTest {
	private HttpServer server;
	private String base;
	/** The house ad the server answers with; until a test sets it, every fetch gets a 404. */
	private volatile String ad;
	private final AtomicInteger requests = new AtomicInteger();
	private ActivityController<AppActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// The query string is not part of the matched path, so every appId reaches this handler.
		server.createContext("/" + SMAdsConfig.SMID + ".json", exchange -> {
			requests.incrementAndGet();
			byte[] body = ad == null ? new byte[0] : ad.getBytes("UTF-8");
			// A length of -1 sends the 404 with no body, which SMAdsController turns into
			// AdsError(-1).
			exchange.sendResponseHeaders(ad == null ? 404 : 200, ad == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort() + "/";
		// These fields are static and outlive a test, so each test starts from the same values.
		SMAdsConfig.AdServerUrl = base;
		SMAdsConfig.adPosition = 1;
		SMAdsConfig.appodeal_enable = false;
	}

	@After
	public void tearDown() {
		// Pausing stops the banner's repeated fetching before the server goes away.
		controller.pause();
		server.stop(0);
	}

	private SMBannerAdsView launch(int... bannerPrefrence) {
		// This must be set before setup, because the banner view is built in AppActivity.onCreate.
		CurrentConfiguration.BannerPrefrence = bannerPrefrence;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		// Runs tasks posted during startup, such as the StartApp banner's failure callback, so any
		// fallback views are in place on return.
		shadowOf(Looper.getMainLooper()).idle();
		// AppActivity's content view is the banner itself.
		return (SMBannerAdsView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idleFor(long ms) throws InterruptedException {
		// The sleeps give the fetch thread real time, and each idle runs whatever that thread
		// posted to the main looper.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 250 rounds of at least 20 ms each, so roughly five seconds pass before the assert
		// fails.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
			idleFor(20);
		assertTrue(done.getAsBoolean());
	}

	/** Lets the ticks already posted run, then tells whether the next half second fetches nothing. */
	private boolean fetchesNothing() throws InterruptedException {
		idleFor(200);
		int seen = requests.get();
		idleFor(500);
		return seen == requests.get();
	}

	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void houseBannerShowsTheFetchedAdAndItsClickOpensWebViewActivity() throws Exception {
		SMBannerAdsView banner = launch(103);
		// Child 0 is the house banner's WebView; network views are added after it.
		WebView webView = (WebView) banner.getChildAt(0);
		// The server still answers 404, so there is no ad yet and a touch starts nothing.
		touch(webView);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		ad = "{\"AdsType\":\"BannerAds\",\"AdsUrl\":\"" + base + "banner.png\",\"ClickUrl\":\"" + base + "click.html\",\"NetworkId\":\"103\"}";
		// Pause and resume start a fresh fetch of the newly set ad.
		controller.pause().resume();
		// The test waits for the WebView to turn visible, the sign that the fetched ad was shown.
		waitFor(() -> webView.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + base + "banner.png\""));

		// Now the touch starts WebViewActivity with ClickUrl, which that activity loads as its
		// page.
		touch(webView);
		Intent click = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), click.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, click).setup().get();
		WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(base + "click.html", shadowOf(pageView).getLastLoadedUrl());
	}

	@Test
	public void pauseStopsTheFetchingAndResumeOrRefreshTimeStartItAgainWhileOnline() throws Exception {
		SMBannerAdsView banner = launch(103);
		// A refresh time of 50 makes the view fetch several times within waitFor's limit.
		banner.setRefreshTime(50);
		waitFor(() -> requests.get() >= 3);

		controller.pause();
		assertTrue(fetchesNothing());
		int seen = requests.get();
		controller.resume();
		waitFor(() -> requests.get() >= seen + 3);

		// With no active network the view stops fetching, even though the activity is still
		// resumed.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(fetchesNothing());
	}

	@Test
	public void fetchFailureReportsAdsError() throws Exception {
		// No preferences are set; only the activity is needed, for runOnUiThread.
		launch();
		// A one-element array lets the anonymous listener write the result.
		int[] error = { 0 };
		// No context serves /missing.json, so the server answers 404 and the listener gets -1.
		new SMAdsController("missing", 0, "app", null, new SMAdsControllerInterface() {
			public void AdsRecived(HashMap<String, String> adsData) {
			}

			public void AdsError(int errorCode) {
				error[0] = errorCode;
			}

			public void AdsRedirect(int siteCode) {
			}
		}, controller.get()).getAds(false, controller.get());
		waitFor(() -> error[0] != 0);
	}

	@Test
	public void admobBannerShowsAtTopOrBottomWithItsIdUnlessAppodealIsOn() {
		SMAdsConfig.adPosition = 0;
		// AdMob's view follows the WebView as child 1 and carries the configured ID and the BANNER
		// size.
		com.google.android.gms.ads.AdView top = (com.google.android.gms.ads.AdView) launch(102).getChildAt(1);
		assertEquals(CurrentConfiguration.AdMobBannerID, top.adUnitId);
		assertEquals(com.google.android.gms.ads.AdSize.BANNER, top.adSize);

		SMAdsConfig.adPosition = 1;
		// At position 1 the AdMob view for 104 is pinned to the parent's bottom.
		View bottom = launch(104).getChildAt(1);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		SMAdsConfig.appodeal_enable = true;
		// With appodeal_enable on, no AdMob view is added, which leaves only the WebView.
		assertEquals(1, launch(102).getChildCount());
	}

	@Test
	public void startAppBannerFallsBackAlongThePreferencesAndStopsAtTheirEnd() {
		// The StartApp Banner under stubs always fails, so each failure moves on to the next
		// preference: two Banners, then AdMob as child 3.
		SMBannerAdsView banner = launch(101, 101, 102);
		assertTrue(banner.getChildAt(1) instanceof Banner);
		assertTrue(banner.getChildAt(2) instanceof Banner);
		assertTrue(banner.getChildAt(3) instanceof com.google.android.gms.ads.AdView);

		SMAdsConfig.adPosition = 0;
		// With only 101 preferred, the failed Banner is the last view added, because no preference
		// is left to fall back to.
		assertEquals(2, launch(101).getChildCount());
	}

	@Test
	public void revMobHideAndShowApplyBeforeAndAfterItStarts() {
		launch();
		AppActivity activity = controller.get();
		// The view reads the preferences when it is built, so RevMob (105) is the fallback after
		// StartApp fails.
		CurrentConfiguration.BannerPrefrence = new int[] { 101, 105 };
		SMBannerAdsView hidden = new SMBannerAdsView(activity, activity);
		// Both objects get their calls before idle, which is before the StartApp failure starts
		// RevMob, so the later start must honour the last call made.
		hidden.hideRevMob(activity);
		SMBannerAdsView shown = new SMBannerAdsView(activity, activity);
		shown.hideRevMob(activity);
		shown.showRevMob(activity, Gravity.TOP);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(hidden.revmob.bannerShown);
		assertTrue(shown.revmob.bannerShown);

		// Once RevMob has started, show and hide reach it directly, and the gravity is passed
		// along.
		hidden.showRevMob(activity, Gravity.TOP);
		assertTrue(hidden.revmob.bannerShown);
		assertEquals(Gravity.TOP, hidden.revmob.gravity);
		hidden.hideRevMob(activity);
		assertFalse(hidden.revmob.bannerShown);
	}

	@Test
	public void facebookBannerShowsAtTheTopOnly() {
		SMAdsConfig.adPosition = 0;
		// At position 0 the Facebook view gets the configured placement; at position 1 none is
		// added.
		assertEquals(CurrentConfiguration.FB_PLACEMENT_ID_Banner, ((com.facebook.ads.AdView) launch(109).getChildAt(1)).placementId);
		SMAdsConfig.adPosition = 1;
		assertEquals(1, launch(109).getChildCount());
	}
}
