/*
 * Keeps at most one ProgressDialog at a time, with showDialog and hideDialog as aliases for show
 * and dismiss, plus a static toast helper and an app version check. checkAppVersion compares the
 * installed versionName with a minimum and a maximum. Below the minimum, it shows an update prompt
 * that cannot be cancelled and opens the app's market page. Below the maximum, it prompts only
 * when askUpdate is set. Otherwise it shows a "latest" toast only when showLatest is set.
 */
package com.lorbevel.browser.activity.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.myworld.browser.R;

public class LoadingDialog {

    private ProgressDialog dialog;

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void show(Context context, String message) {
        // Dismisses any earlier dialog first, so a second show never leaves the old one on screen.
        dismiss();
        // Indeterminate and cancelable, with no title.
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
        // Cleared even when not showing, so isShowing reports false afterwards.
        dialog = null;
    }

    public void hideDialog() {
        dismiss();
    }

    public void checkAppVersion(final Context context, String minVersion, String maxVersion, boolean askUpdate, boolean showLatest) {
        String current = getAppVersion(context);
        // For example, current "2.9" against minimum "3.0" compares 2 with 3, gives -1 and forces
        // the update.
        boolean forced = compareVersions(current, minVersion) < 0;
        if (forced || (askUpdate && compareVersions(current, maxVersion) < 0)) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.home_update_message)
                    .setCancelable(!forced)
                    .setPositiveButton(R.string.home_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    }).show();
        } else if (showLatest) {
            showMessage(context, context.getString(R.string.home_update_latest));
        }
    }

    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Fixed fallback version used when the package lookup fails.
            return "3.0.1";
        }
    }

    /**
     * Compares dot-separated numeric parts from the left, treating missing parts as 0. "3.0"
     * against "3.0.1" gives -1 (0 < 1), and "3.10" against "3.9" gives 1 (10 > 9). A non-numeric
     * part such as "0-beta" throws NumberFormatException.
     */
    private static int compareVersions(String version, String other) {
        String[] a = version.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0, y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }
}
