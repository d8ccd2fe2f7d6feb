package com.lorbevel.browser.activity.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class LoadingDialog {

    private ProgressDialog dialog;

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void show(Context context, String message) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, true, true);
    }

    public void showDialog(Context context, String message) {
        show(context, message);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void hideDialog() {
        dismiss();
    }
}
