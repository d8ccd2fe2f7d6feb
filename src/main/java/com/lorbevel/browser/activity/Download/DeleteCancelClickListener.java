/*
 * Closes the delete-all confirmation dialog without doing anything else; it keeps the fragment
 * reference, but a click only dismisses the dialog.
 */
package com.lorbevel.browser.activity.Download;

import android.app.Dialog;
import android.view.View;

final class DeleteCancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DownloadsFragment fragment;

    DeleteCancelClickListener(DownloadsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
