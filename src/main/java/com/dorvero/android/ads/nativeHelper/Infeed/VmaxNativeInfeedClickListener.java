/*
 * Opens the ad's AdChoices click URL when the AdChoices icon is tapped. The helper's return value
 * chooses the launcher. A plain Intent is started as an activity with the URL as its data, and
 * anything else is treated as a CustomTabsIntent and launched as a custom tab.
 */
package com.dorvero.android.ads.nativeHelper.Infeed;

import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;

import com.dorvero.android.ads.util.Utility;

final class VmaxNativeInfeedClickListener implements View.OnClickListener {
    final VmaxNativeInfeed infeed;

    VmaxNativeInfeedClickListener(VmaxNativeInfeed vmaxNativeInfeed) {
        this.infeed = vmaxNativeInfeed;
    }

    @Override
    public final void onClick(View v) {
        Uri landingURI = Uri.parse(this.infeed.nativeAd.getAdChoiceClickUrl());
        boolean isCustomTabsEnabled = true;
        Object chromeExtras = Utility.handleChromeandExternalClick(this.infeed.context);
        Intent tabsIntent = null;
        if (chromeExtras == null || !(chromeExtras instanceof Intent)) {
            tabsIntent = ((CustomTabsIntent) chromeExtras).intent;
        } else {
            isCustomTabsEnabled = false;
            tabsIntent = (Intent) chromeExtras;
        }
        // The URL is set as the intent's data in both cases before anything is launched.
        tabsIntent.setData(Uri.parse(landingURI.toString()));
        if (isCustomTabsEnabled) {
            ((CustomTabsIntent) chromeExtras).launchUrl(this.infeed.context, Uri.parse(landingURI.toString()));
        } else {
            this.infeed.context.startActivity(tabsIntent);
        }
    }
}
