package com.lorbevel.browser.activity.FullScreenWebApp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Entry point for launching full-screen web apps.
 *
 * Usage from any calling Activity:
 * <pre>
 * Intent intent = new Intent(context, WebAppManager.class);
 * intent.putExtra("webview_url", url);
 * intent.putExtra("webview_title", title);
 * intent.putExtra("webview_imageurl", imageUrl);
 * context.startActivity(intent);
 * </pre>
 *
 * If no Activity slot (0-9) is available, the URL is sent as a VIEW intent
 * restricted to this app's own package, and this Manager finishes immediately.
 */
public class WebAppManager extends Activity {

    /**
     * Only forwards the launch: it picks a slot Activity for the URL or falls back to a VIEW
     * intent, and finishes on every path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ask the pool for a slot for this URL; -1 means none is available
        int slotId = WebAppPool.getInstance(this)
                .acquireSlot(getIntent().getStringExtra("webview_url"));

        if (slotId != -1) {
            String webview_url = getIntent().getStringExtra("webview_url");
            String webview_title = getIntent().getStringExtra("webview_title");
            String webview_imageurl = getIntent().getStringExtra("webview_imageurl");
            String webview_bg_color = getIntent().getStringExtra("webview_bg_color");
            // Absent integer extras are forwarded as 0 rather than left absent.
            Integer show_interstitialad_start = getIntent().getIntExtra("show_interstitialad_start", 0);
            Integer show_interstitialad_close = getIntent().getIntExtra("show_interstitialad_close", 0);
            Integer webview_orientation = getIntent().getIntExtra("webview_orientation", 0);
            Integer webview_multi_media = getIntent().getIntExtra("webview_multi_media", 0);
            Integer webview_video_fullscreens = getIntent().getIntExtra("webview_video_fullscreens", 0);
            Integer webview_swipe_refresh = getIntent().getIntExtra("webview_swipe_refresh", 0);

            // Each slot maps to its own WebAppActivityN class
            Intent webAppIntent;
            // Each case number must equal the number its WebAppActivityN passes to markInUse and
            // release, or the pool's slot bookkeeping drifts.
            switch (slotId) {
                case 0: webAppIntent = new Intent(getApplicationContext(), WebAppActivity0.class); break;
                case 1: webAppIntent = new Intent(getApplicationContext(), WebAppActivity1.class); break;
                case 2: webAppIntent = new Intent(getApplicationContext(), WebAppActivity2.class); break;
                case 3: webAppIntent = new Intent(getApplicationContext(), WebAppActivity3.class); break;
                case 4: webAppIntent = new Intent(getApplicationContext(), WebAppActivity4.class); break;
                case 5: webAppIntent = new Intent(getApplicationContext(), WebAppActivity5.class); break;
                case 6: webAppIntent = new Intent(getApplicationContext(), WebAppActivity6.class); break;
                case 7: webAppIntent = new Intent(getApplicationContext(), WebAppActivity7.class); break;
                case 8: webAppIntent = new Intent(getApplicationContext(), WebAppActivity8.class); break;
                case 9: webAppIntent = new Intent(getApplicationContext(), WebAppActivity9.class); break;
                // An id outside 0-9 finishes without starting anything.
                default:
                    finish();
                    return;
            }

            // Only the extras copied here reach the slot Activity; any new caller extra must be
            // copied here too.
            webAppIntent.putExtra("webview_url", webview_url);
            webAppIntent.putExtra("webview_title", webview_title);
            webAppIntent.putExtra("webview_imageurl", webview_imageurl);
            webAppIntent.putExtra("webview_bg_color", webview_bg_color);
            webAppIntent.putExtra("show_interstitialad_start", show_interstitialad_start);
            webAppIntent.putExtra("show_interstitialad_close", show_interstitialad_close);
            webAppIntent.putExtra("webview_orientation", webview_orientation);
            webAppIntent.putExtra("webview_multi_media", webview_multi_media);
            webAppIntent.putExtra("webview_video_fullscreens", webview_video_fullscreens);
            webAppIntent.putExtra("webview_swipe_refresh", webview_swipe_refresh);

            startActivity(webAppIntent);
        } else {
            // No slot available: open the URL through this app's own VIEW handler
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getIntent().getStringExtra("webview_url")));
            // Keeps resolution inside this package so no other app handles the URL; with no
            // matching handler here, startActivity throws ActivityNotFoundException.
            browserIntent.setPackage(getApplicationContext().getPackageName());
            startActivity(browserIntent);
        }

        // Reached after either branch, so the Manager does not stay on the back stack.
        finish();
    }
}
