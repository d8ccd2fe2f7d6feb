package com.lorbevel.browser.activity.FullScreenWebApp;

import android.os.Bundle;

public class WebAppActivity0 extends FullScreenWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tell the pool that this slot's Activity is now in use
        WebAppPool.getInstance(this).markInUse(0);
    }

    @Override
    protected void onDestroy() {
        // Free up the slot so it can be reused
        WebAppPool.getInstance(this).release(0);
        super.onDestroy();
    }
}
