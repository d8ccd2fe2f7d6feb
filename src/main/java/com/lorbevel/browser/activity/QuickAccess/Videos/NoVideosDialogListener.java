/*
 * Button handler for the "no videos" alert built in VideoSectionCallback: pressing the button
 * cancels the alert and does nothing else.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.content.DialogInterface;

final class NoVideosDialogListener implements DialogInterface.OnClickListener {
    final VideoSectionCallback callback;

    NoVideosDialogListener(VideoSectionCallback videoSectionCallback) {
        super();
        this.callback = videoSectionCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
