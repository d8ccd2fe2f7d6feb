package com.lorbevel.browser.activity.FullScreenWebApp;

public class WebViewActivity extends FullScreenWebViewActivity {
}
