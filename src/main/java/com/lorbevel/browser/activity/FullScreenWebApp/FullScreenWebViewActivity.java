/*
 * A WebPageActivity with a full-screen window; the flag is set before super.onCreate so it is in
 * place before the content view is built there.
 */
package com.lorbevel.browser.activity.FullScreenWebApp;

import android.os.Bundle;
import android.view.WindowManager;

public class FullScreenWebViewActivity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
