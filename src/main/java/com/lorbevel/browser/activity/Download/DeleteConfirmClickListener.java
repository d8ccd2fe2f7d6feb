/*
 * Confirms the delete-all dialog: it passes the fragment's current list to the dispatcher's
 * updateDownloads, then detaches and reattaches the fragment so onCreateView reloads the list, and
 * finally dismisses the dialog.
 */
package com.lorbevel.browser.activity.Download;

import android.app.Dialog;
import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DownloadsFragment fragment;

    DeleteConfirmClickListener(DownloadsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DownloadsFragment.setItems(fragment.items);
        fragment.getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        dialog.dismiss();
    }
}
