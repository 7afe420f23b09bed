/*
 * Uses one WebView as the whole screen and loads a single page on create. Without a "link" extra,
 * string concatenation appends "null" to the address.
 */
package com.caltano.interpals;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the site's page at the server address plus "link", signed in by CookieManager's cookie. */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Keeps the site's links in the app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getString(R.string.server_url) + getIntent().getStringExtra("link"));
	}
}
