/*
 * Closes the given Dialog when the view it is attached to is clicked; the adapter uses it for the
 * back area of its full-screen channel grid.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final VideosAdapter3 adapter;
    final Dialog dialog;

    DismissClickListener(VideosAdapter3 videosAdapter3, android.app.Dialog dialog1) {
        super();
        this.adapter = videosAdapter3;
        this.dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
