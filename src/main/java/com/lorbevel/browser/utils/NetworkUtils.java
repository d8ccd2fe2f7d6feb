/*
 * Collection of stateless static helpers. It covers build-variant flags, connectivity, bandwidth
 * and location checks, icon scaling, quiet closing, formatting of sizes, durations and titles,
 * package lookup, dp conversion and toasts. Every method reads its inputs or a system service at
 * call time.
 */
package com.lorbevel.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

public final class NetworkUtils {

    // This build is the default one: no partner or device variant.
    public static boolean isPartnerBuild() {
        return false;
    }

    /**
     * Reads the generated BuildConfig.DEBUG flag.
     */
    public static boolean isDebugBuild() {
        return com.myworld.browser.BuildConfig.DEBUG;
    }

    public static boolean isYuPushTarget() {
        return false;
    }

    public static boolean isYuMobileTarget() {
        return false;
    }

    public static boolean isYuMobileAltTarget() {
        return false;
    }

    public static boolean isMicromaxVariant() {
        return false;
    }

    public static void checkDefaultBuild() {
    }

    public static void applyVariantTheme(Activity activity) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that exists but is not
        // yet connected all count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Bitmap prepareIcon(Bitmap icon) {
        // Scales to a fixed 64 by 64 pixels with filtering, ignoring the aspect ratio; null passes
        // through.
        return icon == null ? null : Bitmap.createScaledBitmap(icon, 64, 64, true);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        // Null is skipped and any exception from close is swallowed, so callers never see a close
        // failure.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        // The unit index comes from the base-1024 logarithm. 1536 bytes gives unit 1 and "1.5 KB";
        // 5,000,000 bytes gives unit 2 and "4.8 MB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(java.util.Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    public static String formatDuration(int seconds) {
        // 59 gives "59s", 125 gives "2m 5s", and 3725 gives "1h 2m", because seconds are dropped
        // once the value reaches an hour.
        if (seconds < 60) return seconds + "s";
        if (seconds < 3600) return seconds / 60 + "m " + seconds % 60 + "s";
        return seconds / 3600 + "h " + seconds / 60 % 60 + "m";
    }

    // downstream bandwidth of the active network in kbps, 0 when unknown
    public static double getNetworkSpeed(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The figure is the system's link bandwidth estimate from NetworkCapabilities, not a
        // measured throughput.
        android.net.NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
    }

    public static boolean isSpeedAvailable(Context context) {
        // True only when the system reports a positive downstream bandwidth.
        return getNetworkSpeed(context) > 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A package that cannot be found throws, and that is reported as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setupRecyclerView(RecyclerView recyclerView, Context context) {
        // Only the fixed-size flag is set.
        recyclerView.setHasFixedSize(true);
    }

    public static CharSequence formatTitle(String text) {
        StringBuilder builder = new StringBuilder();
        // Lowercases the text in the default locale, then capitalises the first letter of each
        // space-separated word. "hELLO  world" gives "Hello  World": an empty word between two
        // spaces still adds a separator, while leading spaces are dropped.
        for (String word : text.toLowerCase().split(" ")) {
            if (builder.length() > 0) builder.append(' ');
            if (!word.isEmpty()) builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder;
    }

    public static void onAppValidated(Context context) {
    }

    public static void logDebug(String message) {
        // String.valueOf turns a null message into "null" before logging.
        Log.d("NetworkUtils", String.valueOf(message));
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled.
        return manager != null && manager.isLocationEnabled();
    }

    public static int dpToPx(float dp) {
        // Uses the system display metrics rather than a Context's. 10 dp at density 2.75 gives
        // 27.5, which rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isLaunchBlocked(Context context, String url) {
        // Blocks any non-null URL that does not start with "http"; https URLs pass, and null is
        // never blocked. The check is case-sensitive.
        return url != null && !url.startsWith("http");
    }

    public static void showToast(Context context, int message) {
        // message is a string resource id, shown for the short duration.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
