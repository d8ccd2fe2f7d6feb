/*
 * Turns a WebView download event into a confirmation popup. onDownloadStart packs the download
 * details into a map and passes it to the hosting activity's handleRequest with request code 998
 * and this object as the callback. When onCallbackResult later receives that code with success, it
 * unpacks the details, guesses a file name and shows a popup with the name and formatted size.
 * Confirming hands the name and URL to the activity's startDownload, while cancelling only closes
 * the popup.
 */
package com.lorbevel.browser.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.callback.ResultCallback;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.HashMap;
import java.util.Map;

public final class DownloadDialog implements DownloadListener, ResultCallback {
    private final Activity activity;
    /**
     * The hosting activity, used both to start the request and to run the confirmed download.
     */
    private BrowserCallback listener;

    public DownloadDialog(Activity activity) {
        this.activity = activity;
        // The activity must implement BrowserCallback, or this cast throws ClassCastException
        // during construction.
        listener = (BrowserCallback) this.activity;
    }

    /**
     * Callback method invoked when a download starts
     *
     * @param url                URL
     * @param userAgent          UserAgent
     * @param contentDisposition Content Disposition
     * @param mimetype           MIME type
     * @param contentLength      Content Length
     */
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        // The keys written here must match the ones read in onCallbackResult, because the map is
        // the only carrier of the details between the two calls.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("URL", url);
        map.put("UserAgent", userAgent);
        map.put("ContentDisposition", contentDisposition);
        map.put("MimeType", mimetype);
        // contentLength is autoboxed to a Long here, and the (long) cast in onCallbackResult
        // unboxes that Long.
        map.put("ContentLength", contentLength);

        listener.handleRequest(998, DownloadDialog.this, map);
    }


    @Override
    public final void onCallbackResult(int requestCode, boolean success, Map<String, Object> resultMap) {
        // Any other request code, or a failed result, does nothing and no popup appears.
        if (requestCode == 998 && success) {

            final String url = (String) resultMap.get("URL");
            String userAgent = (String) resultMap.get("UserAgent");
            String contentDisposition = (String) resultMap.get("ContentDisposition");
            String mimetype = (String) resultMap.get("MimeType");
            long contentLength = (long) resultMap.get("ContentLength");

            // guessFileName builds a name from the Content-Disposition value, the URL and the MIME
            // type, and this is the name both displayed and passed to startDownload.
            final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

            final Dialog dialog = new Dialog(activity);
            final LayoutInflater inflater = activity.getLayoutInflater();
            final View v = inflater.inflate(R.layout.download_popup, null);

            dialog.setContentView(v);

            final TextView confirm_button = (TextView) v.findViewById(R.id.confirm_button);
            final TextView cancel_button = (TextView) v.findViewById(R.id.cancel_popup);

            final EditText title = (EditText) v.findViewById(R.id.title);
            final TextView size = (TextView) v.findViewById(R.id.size);

            title.setText(fileName);
            size.setText(NetworkUtils.formatFileSize(contentLength));

            confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.startDownload(fileName, url);
                    dialog.dismiss();
                }
            });

            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Without a window the popup is never shown, so the download cannot be confirmed on
            // this path.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogHelper.setDialogWidth(activity, dialog);
                dialog.show();
            }
        }
    }
}
