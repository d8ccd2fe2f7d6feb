/*
 * Broadcast receiver that converts every received intent into a connectivity flag from
 * NetworkUtils.isNetworkAvailable and passes it to the subclass's onConnectivityChanged. The
 * intent's contents are never read, and the static isConnected performs the same check on demand.
 */
package com.lorbevel.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevel.browser.utils.NetworkUtils;

public abstract class NetworkReceiver extends BroadcastReceiver {

    public abstract void onConnectivityChanged(boolean isConnected);

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onConnectivityChanged(NetworkUtils.isNetworkAvailable(context));
    }
}
