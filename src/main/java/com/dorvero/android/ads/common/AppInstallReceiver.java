/*
 * Answers a broadcast that names a requesting package, but only when that package is not this
 * app's own. It gathers stored ad and user JSON from the "data_pref" and "SubscriberId_Pref"
 * shared preferences into one payload and broadcasts it to that package through a PendingIntent.
 * The "ad" part holds the "header" and "body" sections of two stored ad responses. The "user" part
 * holds a stored user header plus every subscriber preference entry under "newInstallUserKeys".
 * Nothing is sent when neither part was found, and any failure is caught and logged.
 */
package com.dorvero.android.ads.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvero.android.ads.util.Constants;
import com.dorvero.android.ads.util.Utility;

import java.util.Map;

import org.json.JSONObject;

public class AppInstallReceiver extends BroadcastReceiver implements Constants.AdDataManager {
    SharedPreferences dataPrefs;
    SharedPreferences subscriberPrefs;
    /**
     * These objects collect the outgoing JSON during onReceive: adData becomes the "ad" value of
     * payload and userData becomes the "user" value.
     */
    JSONObject payload = new JSONObject();
    JSONObject userData = new JSONObject();
    JSONObject adData = new JSONObject();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean adAvailable = false;
            boolean userKeyFound = false;
            // If this extra is missing, the equalsIgnoreCase call on the next line throws, and the
            // outer catch logs it, so nothing is sent.
            String requesterPckgName = intent.getStringExtra("requesterPackageName");
            // A request from this same package is ignored, so an app never answers its own
            // broadcast.
            if (!requesterPckgName.equalsIgnoreCase(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName)) {
                dataPrefs = context.getSharedPreferences("data_pref", Context.MODE_PRIVATE);
                String adHeader;
                JSONObject adObj;
                // The stored string is parsed as a whole ad response, and only its ad.header
                // object is copied, so a value lacking either key adds nothing.
                if (dataPrefs.contains("ad_header")) {
                    adHeader = dataPrefs.getString("ad_header", null);
                    if (adHeader != null && !TextUtils.isEmpty(adHeader)) {
                        JSONObject adRespObj = new JSONObject(adHeader);
                        if (adRespObj.has("ad")) {
                            adObj = adRespObj.optJSONObject("ad");
                            if (adObj.has("header")) {
                                adData.put("header", adObj.optJSONObject("header"));
                                adAvailable = true;
                            }
                        }
                    }
                }
                if (dataPrefs.contains("ad_body")) {
                    adHeader = dataPrefs.getString("ad_body", null);
                    if (adHeader != null && !TextUtils.isEmpty(adHeader)) {
                        JSONObject adRespObj = new JSONObject(adHeader);
                        if (adRespObj.has("ad")) {
                            adObj = adRespObj.optJSONObject("ad");
                            if (adObj.has("body")) {
                                adData.put("body", adObj.optJSONObject("body"));
                                adAvailable = true;
                            }
                        }
                    }
                }
                // A stored user header sets adAvailable, not userKeyFound, so it can trigger a
                // send. userData is still attached to the payload only when subscriber keys are
                // found below.
                if (dataPrefs.contains("user_header")) {
                    adHeader = dataPrefs.getString("user_header", null);
                    if (adHeader != null && !TextUtils.isEmpty(adHeader)) {
                        JSONObject userObj = new JSONObject(adHeader);
                        if (userObj.has("user")) {
                            JSONObject userObjData = userObj.optJSONObject("user");
                            if (userObjData.has("header")) {
                                userData.put("header", userObjData.optJSONObject("header"));
                                adAvailable = true;
                            }
                        }
                    }
                }
                subscriberPrefs = context.getSharedPreferences("SubscriberId_Pref", Context.MODE_PRIVATE);
                // Every entry is copied unchanged; for example, entries a=1 and b="x" become
                // {"newInstallUserKeys":{"a":1,"b":"x"}} under userData.body.
                Map<String, ?> allUserKeys = subscriberPrefs.getAll();
                if (allUserKeys.size() > 0) {
                    JSONObject newInstUserKey = new JSONObject();
                    for (Map.Entry<String, ?> entry : allUserKeys.entrySet()) {
                        newInstUserKey.put(entry.getKey(), entry.getValue());
                        userKeyFound = true;
                    }
                    JSONObject installUserObj = new JSONObject();
                    installUserObj.put("newInstallUserKeys", newInstUserKey);
                    userData.put("body", installUserObj);
                }
                if (userKeyFound) {
                    payload.put("user", userData);
                }
                if (adAvailable) {
                    payload.put("ad", adData);
                }
                if (adAvailable || userKeyFound) {
                    Intent epsIntent = new Intent();
                    epsIntent.setAction("com.dorvero.ads");
                    // The payload is serialized to a string, because the receiver reads the "data"
                    // extra as text.
                    epsIntent.putExtra("data", new JSONObject(payload.toString()).toString());
                    // setPackage limits delivery to the requester, and
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach that app even if it
                    // has never been started.
                    epsIntent.setPackage(requesterPckgName);
                    epsIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    // Request code 5001 with FLAG_UPDATE_CURRENT means a repeat send replaces the
                    // extras of an existing matching PendingIntent; the completion callback does
                    // nothing.
                    PendingIntent.getBroadcast(context, 5001, epsIntent, PendingIntent.FLAG_UPDATE_CURRENT).send(5001, new PendingIntent.OnFinished() {
                        @Override
                        public void onSendFinished(PendingIntent pendingIntent, Intent intent, int i, String s, Bundle bundle) {
                        }
                    }, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showDebugLog("vmax", "Exception in AppInstallReceiver");
        }
    }
}
