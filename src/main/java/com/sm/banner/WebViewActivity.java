/*
 * A single full-screen WebView, built in code with no layout file, loads the page once when the
 * activity is created.
 */
package com.sm.banner;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Opens the banner's click URL, given as the urlToOpen extra. */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("urlToOpen"));
	}
}
