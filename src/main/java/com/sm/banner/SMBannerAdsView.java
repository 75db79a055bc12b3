/*
 * Shows one banner ad inside a full-size transparent RelativeLayout, picking its source from the
 * network IDs in CurrentConfiguration.BannerPrefrence. init builds a hidden WebView and starts the
 * first preference, and bannerAdsPrefrence adds the matching SDK view; a Banner load failure moves
 * on to the next preference. In the timer-driven case, RefreshAds calls getAds on each tick and
 * SMAdsController answers through AdsRecived, which draws the image in the WebView. A touch on
 * that WebView opens ClickUrl in WebViewActivity, and hideRevMob and showRevMob hold a visibility
 * request until a RevMob banner exists.
 */
package com.sm.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.revmob.RevMob;
import com.sm.ads.CurrentConfiguration;
import com.sm.ads.SMAdsConfig;
import com.sm.moreappsbanner.MoreAppsBanner;
import com.sm.smadslib.SMAdsController;
import com.sm.smadslib.SMAdsControllerInterface;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SMBannerAdsView extends RelativeLayout implements SMAdsControllerInterface {

	/**
	 * AdsUrl and ClickUrl are static, so every instance shares them; ClickUrl starts empty, so a
	 * touch before any ad arrives opens nothing.
	 */
	private static String AdsUrl = null ;
	private static String ClickUrl = "";
	
	private String adType;
	
	private SMAdsController smAdsController;

	private AdView fb_adView;

	private int bannerAdsWidth = 0 ;
	private int bannerAdsHeigth = 0 ;
	
	private String zoneId = "";
	
	/**
	 * Milliseconds between RefreshAds runs: 90 * 1000 = 90000 ms, i.e. 90 seconds, until
	 * setRefreshTime replaces it.
	 */
	private long defaultRefreshTime = 90 * 1000;

	private Timer timer;
	
	private WebView bannerWebView;

	private boolean isStartTime = false;

	private String NetworkId = "";

	/**
	 * Records a hide or show request made before case 105 has created revmob; that case applies it
	 * once the banner is started.
	 */
	private boolean revMobHidden = false;
	Context context;
	Activity activity;


	/**
	 * Exceptions from init are printed and swallowed, so the view can end up only partly built.
	 */
	public SMBannerAdsView(Activity activity, Context context) {
		super(context);
		try {
			init(context , activity);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public SMBannerAdsView(Activity activity, Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			init(context , activity);
		}catch(Exception ex){
			
		}
	}


	private void init(Context context,Activity activity) {
		this.context = context;
		this.activity = activity;
		
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		bannerAdsWidth = metrics.widthPixels;
		bannerAdsHeigth = metrics.heightPixels;

		// zoneId must be set before the first getAds, because the controller reads it only once,
		// when it is created.
		setBannerId( SMAdsConfig.SMID  );
		this.setBackgroundColor(Color.TRANSPARENT);
         
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		bannerWebView = new WebView(this.context);   
		
		RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		
		// Stays GONE until AdsRecived loads an image into it.
		bannerWebView.setVisibility(View.GONE);
		// Position 0 adds the WebView with default params, and 1 aligns it bottom-centre; any
		// other value leaves it unattached.
		if( SMAdsConfig.adPosition == 0 ){
			this.addView(bannerWebView);
		}else if( SMAdsConfig.adPosition == 1 ){
			this.addView(bannerWebView,adViewParams);
		}
		bannerWebView.setClickable(true);
		// Returning true consumes every touch, so the page never handles taps itself; the ad opens
		// only on ACTION_DOWN, so one tap opens it once.
		bannerWebView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN)  {
					System.out.println("bannerAdsClicked");
		 			StartWebView(ClickUrl);
				}
				return true;
			}
		});
		// With a null or empty preference list no ad source is started.
		if( CurrentConfiguration.BannerPrefrence != null && CurrentConfiguration.BannerPrefrence.length > 0  ){
			bannerAdsPrefrence(CurrentConfiguration.BannerPrefrence[0], 0);
		}
	}
	
	
	/**
	 * Position in BannerPrefrence of the network now being tried; the Banner failure callbacks
	 * read it to choose the next one.
	 */
	int bannerIdIndex = 0;
	RevMob revmob;
	MoreAppsBanner moBanner;
	/**
	 * Starts the ad source for networkID and records index so fallback can continue from there; an
	 * unknown ID does nothing, and any exception is swallowed.
	 */
	private void bannerAdsPrefrence( int networkID , int index ){
		
		try{
			System.out.println("ads_v2 bannerAds networkID tomas" +networkID);
			bannerIdIndex = index;
			switch (networkID) {
			case 102:
			case 104:
				System.out.println("ads_v2 bannerAds in switch");
				// When appodeal_enable is true, IDs 102 and 104 add no view at all.
				if(!SMAdsConfig.appodeal_enable){ // if Appodeal is not on then show AdMobBanner Ads
					System.out.println("ads_v2 bannerAds caling");
                  admobBannerAds();		
				}
				break;
			case 101:
				if( SMAdsConfig.adPosition == 0 ){
					Banner startAppBanner = new Banner(context,new BannerListener() {
						@Override
						public void onReceiveAd(View arg0) {
						}
						@Override
						public void onFailedToReceiveAd(View arg0) {
							// Example: with preferences {101, 102}, a failure at index 0 passes 0
							// < 1, so index becomes 1 and 102 is tried; at the last index fallback
							// stops.
							if( bannerIdIndex < CurrentConfiguration.BannerPrefrence.length - 1 ){
								bannerIdIndex++;
								bannerAdsPrefrence(CurrentConfiguration.BannerPrefrence[bannerIdIndex],bannerIdIndex);
							}
						}
						@Override
						public void onClick(View arg0) {}
					});
					SMBannerAdsView.this.addView(startAppBanner);
				}else if( SMAdsConfig.adPosition == 1 ){
					Banner banner = new Banner(context,new BannerListener() {
						@Override
						public void onReceiveAd(View arg0) {
						}
						@Override
						public void onFailedToReceiveAd(View arg0) {
							if( bannerIdIndex < CurrentConfiguration.BannerPrefrence.length - 1 ){
								bannerIdIndex++;
								bannerAdsPrefrence(CurrentConfiguration.BannerPrefrence[bannerIdIndex],bannerIdIndex);
							}
						}
						@Override
						public void onClick(View arg0) {}
					});
					RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
					SMBannerAdsView.this.addView(banner,adViewParams);
				}
				break;
			case 103:
				// The timer's first run has zero delay, so an ad request goes out at once and then
				// every defaultRefreshTime.
				startTimer();
				break;
			case 105:
				System.out.println("ads_v2 bannerAds inside revmob");
				if( SMAdsConfig.adPosition == 0 ){ // Position Top
					// Reuses an existing RevMob instance, so repeated calls do not start it again.
					if(revmob == null)
						revmob = RevMob.start(activity);
					revmob.showBanner(activity, Gravity.TOP,	null, null);	
				}else if( SMAdsConfig.adPosition == 1 ){  // Position Bottom
					if(revmob == null)
						revmob = RevMob.start(activity);
					System.out.println("ads_v2 bannerAds inside revmob show "+activity);
					revmob.showBanner(activity, Gravity.BOTTOM,null, null);
				}
				// Applies a hide request that hideRevMob stored before revmob existed.
				if( revMobHidden ){
					revmob.hideBanner(activity);
				}else
					revmob.showBanner(activity);
				break;

			case 109:
				// For any position other than 0 this case adds no view.
				if( SMAdsConfig.adPosition == 0 ){ // Position Top
					
					fb_adView = new AdView(activity, CurrentConfiguration.FB_PLACEMENT_ID_Banner, AdSize.BANNER_320_50);
					addView(fb_adView);
					fb_adView.loadAd();

				}
				
				break;

				
			default:
				break;
			}
			
		}catch(Exception ex){
			
		}
		
	}
	
	private void admobBannerAds() {

		try{
			System.out.println("ads_v2 bannerAds inside admobBannerAds tomas");
			if( SMAdsConfig.adPosition == 0 ){ // Position Top
				//Setting Ads
				System.out.println("ads_v2 bannerAds inside admobBannerAds  in if");
				
				com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(activity.getApplicationContext());

		    	AdRequest adRequest = new AdRequest.Builder()
										.build();
		    	
		    	// The ad unit ID and size are set before loadAd, since the request uses them.
		    	mAdView.setAdUnitId(CurrentConfiguration.AdMobBannerID);
		    	
				mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		    	
		    	mAdView.loadAd(adRequest);


				this.addView(mAdView);
			
			}else if( SMAdsConfig.adPosition == 1 ){  // Position Bottom
				//Setting Ads
				System.out.println("ads_v2 bannerAds inside admobBannerAds  in if else");
				System.out.println("ads_v2 bannerAds inside admobBannerAds BOTTOM "+CurrentConfiguration.AdMobBannerID);
				
				com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(activity);
				
			    	AdRequest adRequest = new AdRequest.Builder()
									.build();
			    	mAdView.setAdUnitId(CurrentConfiguration.AdMobBannerID);			    	
					mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			    	mAdView.loadAd(adRequest);

		    	System.out.println("ads_v2 bannerAds inside admobBannerAds before adding layout");
				RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
				this.addView(mAdView,adViewParams);
			}else{
				System.out.println("ads_v2 bannerAds inside admobBannerAds tomas ..1");
			}
		}catch(Exception ex){
			System.out.println("ads_v2 bannerAds inside admobBannerAds Exception "+ex);
		}
	}
	
	/**
	 * An empty URL is skipped and a null one throws inside the try, so both open nothing; NEW_TASK
	 * lets the launch work from a non-Activity context.
	 */
	private void StartWebView(String ClickUrl) {
		try{
			if( ClickUrl.length() > 0 ){
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
				intent.putExtra("urlToOpen",ClickUrl);
				context.startActivity(intent);
			}
		}catch(Exception ex){
			
		}
	}
	


	private void startTimer() {
		// The null check means a second call while the timer is running does not schedule a second
		// task.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RefreshAds(), 0, defaultRefreshTime);
		}
	}

	private void endTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so it is cleared and startTimer builds
			// a new one.
			timer.cancel();
			timer = null;
		}
	}
	public void pauseBannerAd(){
		endTimer();
	}

	public void resumeBannerAd(){
		startTimer();
	}
	
	/**
	 * Restarting the timer makes the new period take effect at once, beginning with an immediate
	 * fetch.
	 */
	public void setRefreshTime( long refreshTime ){
		try{
			defaultRefreshTime = refreshTime;
			endTimer();
			startTimer();
		}catch(Exception ex){
			
		}
	}
	
	
	/**
	 * Runs on the Timer's own thread; catching exceptions matters because an exception escaping a
	 * TimerTask ends the Timer thread and every later refresh.
	 */
	class RefreshAds extends TimerTask {

		public RefreshAds() {

		}

		public void run() {
			try {
				getAds();
			} catch (Exception ex) {

			}
		}
	}


		
 
	private void getAds() {
		try{
			System.out.println("getAds 1");
			// Created once, lazily, with the zoneId current at that moment; later setBannerId
			// calls do not reach it.
			if( smAdsController == null )
				smAdsController = new SMAdsController( zoneId, 0, "APP_ID_PLACEHOLDER", null , this , activity);
			// The check and the request are posted to the UI thread because this runs on the Timer
			// thread; when offline the tick is skipped and the next one retries.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					  ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
					    if (networkInfo != null && networkInfo.isConnected()) {
							System.out.println("getAds 2");
							smAdsController.getAds( false, activity  );
					    }
				}
			});

		}catch(Exception ex){
			
		}
	}

	public void setBannerId( String bID ){
		zoneId = bID;
	}
	/**
	 * Only ads whose AdsType is "BannerAds" are shown; a missing AdsType throws and is swallowed,
	 * leaving the current banner in place.
	 */
	@SuppressLint("SetJavaScriptEnabled") @Override
	public void AdsRecived(HashMap<String, String> adsData) {
		if( adsData != null ){
			try{
				adType = adsData.get("AdsType");
				  
				if( adType.equalsIgnoreCase("BannerAds") ){
					AdsUrl 				= adsData.get("AdsUrl"); 
					ClickUrl 			= adsData.get("ClickUrl"); 
					NetworkId 			= adsData.get("NetworkId");  
					adType 				= adsData.get("AdsType"); 

					// htmlEncode escapes quotes in the URL so it stays inside the src attribute;
					// String.valueOf turns a null URL into the text "null".
					String html = "<html><body><img src=\""+TextUtils.htmlEncode(String.valueOf(AdsUrl))+"\" " + "width=\"100%\" \"/></body></html>";
					bannerWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8","");
					// Shown only after the load is started, so the empty WebView is never visible.
					bannerWebView.setVisibility(View.VISIBLE);

				}
				
			}catch(Exception ex){
				
			}
		}
		
	}

	@Override
	public void AdsError(int errorCode) {
	}

	@Override
	public void AdsRedirect(int siteCode) {
	 
		
	}

	/**
	 * If no RevMob instance exists yet, the request is stored in revMobHidden and applied when
	 * case 105 starts the banner.
	 */
	public void hideRevMob(Activity activity) {
		if( revmob != null )
			revmob.hideBanner(activity);
		else
			revMobHidden = true;
	}
	/**
	 * Without an instance this only clears revMobHidden, so case 105 shows the banner when it
	 * starts.
	 */
	public void showRevMob(Activity activity,int revMobPosition) {
		if( revmob != null )
			revmob.showBanner(activity,revMobPosition);
		else
			revMobHidden = false;
	}

}
