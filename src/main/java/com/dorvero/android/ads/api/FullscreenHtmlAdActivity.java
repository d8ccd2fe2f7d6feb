/*
 * Shows an HTML ad full screen. onCreate takes the ad view and config from AdContainer and the
 * HTML, colour, orientation and API values from the intent extras. It writes the HTML to a disk
 * cache in the background, then loads the cached file into the web view. When the page has loaded,
 * the AdWebViewClient callback sizes and shows the web view, injects a margin reset and
 * vmax_mraid.js, and for API name 2 runs the impression script. The close button and the back key
 * share one teardown that destroys the web view, dismisses the ad, releases the container and
 * finishes.
 */
package com.dorvero.android.ads.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.common.AdWebViewClient;
import com.dorvero.android.ads.common.WebViewCallbacks;
import com.dorvero.android.ads.util.AsyncTask;
import com.dorvero.android.ads.util.DiskLruCache;
import com.dorvero.android.ads.util.FileUtils;
import com.dorvero.android.ads.util.Utility;

public class FullscreenHtmlAdActivity extends Activity {

	VmaxCustomWebview webView;
	private ImageView closeButton;
	private ProgressBar progressBar;
	RelativeLayout layout;
	AdWebViewClient webViewClient;
	AdContainer adContainer;
	private Bundle extras;
	AdConfig adConfig;
	VmaxAdView adView;
	/**
	 * Read from the apiName extra; only "2" (compared ignoring case) makes onWVLoaded run
	 * impressionScript.
	 */
	private String apiName;
	private String impressionScript;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and lets the ad appear over the lock screen and dismiss it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		if(Utility.isKitkatandAbove()) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_FULLSCREEN);

		}
		adContainer = AdContainer.getInstance();
		extras = getIntent().getExtras();
		// If either is null, the activity only logs: no layout is set, nothing is loaded and it is
		// not finished.
		if(adContainer != null && extras != null ) {
			adView = adContainer.getAdView();
			adConfig = adContainer.getAdConfig();
			// The layout and view ids are looked up by name at runtime, so these resource names
			// must exist in the app package or the lookups fail.
			setContentView(getResources().getIdentifier("vmax_activity_fullscreen_html_ad", "layout", getPackageName()));
			webView = (VmaxCustomWebview) findViewById(getResources().getIdentifier("fullscreenWebView", "id", getPackageName()));
			closeButton = (ImageView) findViewById(getResources().getIdentifier("iv_close_button", "id", getPackageName()));
			progressBar = (ProgressBar) findViewById(getResources().getIdentifier("pb_billBoard_progress", "id",
					getPackageName()));
			layout = (RelativeLayout) findViewById(getResources().getIdentifier("fullscreenHtmlLayout", "id", getPackageName()));
			final String bgColor = extras.getString("bgColor");
			final String htmlData = extras.getString("htmlData");
			final String htmlPath = extras.getString("htmlPath");
			apiName = extras.getString("apiName");
			impressionScript = extras.getString("impressionHeader");
			// -1 is the default and means no orientation was passed, so the current one is kept.
			final int orientation = extras.getInt("screen_orientation", -1);
			// Black (in any letter case) leaves the layout's own background untouched; any other
			// value must be a colour string that Color.parseColor accepts.
			if(!bgColor.equalsIgnoreCase("#000000")){
				layout.setBackgroundColor(Color.parseColor(bgColor));
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			}
			if (Build.VERSION.SDK_INT >= 21) {
				// No plain http content inside a secure (https) ad page.
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
					super.onGeolocationPermissionsShowPrompt(origin, callback);
					// Denies location to the page, and the true flag keeps that denial so the
					// prompt is not raised again for the same origin.
					callback.invoke(origin, false, true);
				}


				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
					Utility.showInfoLog("vmax", "onJsAlert");
					// Returning false leaves the alert to the WebView's default handling; the
					// callback only logs.
					return false;
				}
			});

			webViewClient = new AdWebViewClient(new WebViewCallbacks.WebViewEventListener() {
				@Override
				public void onWVLoaded() {
					progressBar.setVisibility(View.GONE);
					closeButton.setVisibility(View.VISIBLE);
					// A non-zero content height gives the web view exactly that height, converted
					// from dp, centred in the layout. A height of 0 (content not measured yet)
					// makes it fill the parent instead.
					int height = webView.getContentHeight();
					Utility.showDebugLog("vmax", "FullScreen HTML onWVLoaded:" + height);
					if(height != 0) {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utility.convertDpToPixel(height));
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);
						webView.setLayoutParams(lp);
					} else {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);
						webView.setLayoutParams(lp);
					}
					// Two copies of the same style script are built. The one with the
					// "javascript:" prefix is for loadUrl, the plain one for evaluateJavascript.
					// Each loop covers only index 0, the single rule in rules.
					String[] rules = {"body{margin: 0;}"};
					final StringBuilder stringBuilder = new StringBuilder("javascript:");
					final StringBuilder stringBuilder1 = new StringBuilder("");
					stringBuilder.append("if (typeof(document.head) != 'undefined' && typeof(customSheet) == 'undefined') {var customSheet = (function() {var style = document.createElement(\"style\");style.appendChild(document.createTextNode(\"\"));document.head.appendChild(style);return style.sheet;})();}if (typeof(customSheet) != 'undefined') {");
					stringBuilder1.append("if (typeof(document.head) != 'undefined' && typeof(customSheet) == 'undefined') {var customSheet = (function() {var style = document.createElement(\"style\");style.appendChild(document.createTextNode(\"\"));document.head.appendChild(style);return style.sheet;})();}if (typeof(customSheet) != 'undefined') {");
					for (int i = 0; i <= 0; i++) {
						String rule = rules[i];
						stringBuilder.append("customSheet.insertRule('").append(rule).append("', 0);");
					}
					stringBuilder.append("}");
					for (int i = 0; i <= 0; i++) {
						String rule = rules[i];
						stringBuilder1.append("customSheet.insertRule('").append(rule).append("', 0);");
					}
					stringBuilder1.append("}");
					// Remove Margin
					if(Utility.isKitkatandAbove()){
						// The margin rule is injected before vmax_mraid.js, and the style sheet is
						// created only when customSheet is not defined yet.
						webView.evaluateJavascript(stringBuilder1.toString(), null);
					} else{
						webView.loadUrl(stringBuilder.toString());
					}

					if(Utility.isKitkatandAbove()){
						webView.evaluateJavascript(Utility.loadJavaScriptFiles(FullscreenHtmlAdActivity.this, "vmax_mraid.js",getClass()), null);
					} else{
						webView.loadUrl("javascript:"+Utility.loadJavaScriptFiles(FullscreenHtmlAdActivity.this, "vmax_mraid.js", getClass()));
					}

					webView.setVisibility(View.VISIBLE);
					// Set Focus after webview loaded
					webView.requestFocus();
					webView.setFocusable(true);
					webView.setFocusableInTouchMode(true);
					// The impression script is only run after the page and the MRAID script are in
					// place, and not if the web view was destroyed in the meantime.
					if (apiName.equalsIgnoreCase("2")) {
						if (impressionScript != null && !TextUtils.isEmpty(impressionScript)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Utility.showDebugLog("vmax", "Handling impression for Interstitial Ads");
									if (webView != null) {
										if (!webView.isDestroyed()) {
											if(Utility.isKitkatandAbove()){
												webView.evaluateJavascript(impressionScript,null);
											} else {
												webView.loadUrl("javascript:"+ impressionScript);
											}
										}
									}
								}
							});
						}
					}
				}

				@Override
				public void didWebViewInteract() {
					Utility.showDebugLog("vmax", "FullScreen HTML didWebViewInteract");
					if (adView != null) {
						// Waits 500 ms before reporting the interaction to the ad view; the
						// Handler is bound to the looper of the thread that calls this callback.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								adView.onAdInteraction();
							}
						}, 500);
					}
				}
			});
			webViewClient.setAdConfig(adConfig);
			webView.setWebViewClient(webViewClient);
			// A fully transparent web view lets the layout's background colour show around the
			// content.
			webView.setBackgroundColor(Color.parseColor("#00000000"));
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Teardown order: the web view is destroyed first, then the ad view is told
					// the ad was dismissed, the shared container is released and the activity
					// finishes. onBackPressed repeats this.
					if (webView != null) {
						webView.destroy();
					}
					if (adView != null) {
						adView.dismissAd();
					}
					if(adContainer != null){
						AdContainer.release();
					}
					finish();
				}
			});
			// 0 becomes SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so the ad can use either landscape
			// side. Any other value, for example 1 (portrait), is passed through as an
			// ActivityInfo constant.
			if (orientation != -1) {
				if (orientation == 0) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					setRequestedOrientation(orientation);
				}
			}
			// doInBackground saves htmlData under htmlPath and returns the cache, which
			// onPostExecute receives. The page load can only start once that save has returned.
			new AsyncTask() {
				@Override
				protected void onPostExecute(Object result) {
					DiskLruCache cache = (DiskLruCache) result;
					try {
						if(webViewClient != null){
							// The client is prepared before the load starts, so the prepared state
							// is in place for that load's callbacks.
							webViewClient.prepareForLoad();
						}
						if (cache != null && webView != null) {
							// Loads the saved copy from disk by its file path; a null cache means
							// nothing is loaded and the progress bar stays.
							webView.loadUrl("file://" + cache.getHTMLFilePath(htmlPath));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected Object doInBackground(Object[] params) {
					return FileUtils.saveFileInCache(htmlData, htmlPath, FullscreenHtmlAdActivity.this);
				}
			}.execute();
		}else{
			// Without a container or extras there is nothing to show.
			Utility.showDebugLog("vmax","Container is Null");
		}
	}

	@Override
	public void onBackPressed() {
		// The back key uses the same teardown as the close button, so leaving the ad either way
		// dismisses it and releases the container.
		if (webView != null) {
			webView.destroy();
		}
		if (adView != null) {
			adView.dismissAd();
		}
		if (adContainer != null) {
			AdContainer.release();
		}
		finish();
	}
}
