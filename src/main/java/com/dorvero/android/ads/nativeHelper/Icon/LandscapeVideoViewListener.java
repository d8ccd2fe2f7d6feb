/*
 * Reacts to the landscape video view of a native icon ad changing size. Minimizing shows the icon
 * ad again through the Unity path, the Cocos2d path or the native popup. Maximizing closes the
 * expanded view and resumes playback in the landscape view.
 */
package com.dorvero.android.ads.nativeHelper.Icon;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.nativeads.VmaxNativeMediaView;
import com.dorvero.android.ads.util.Utility;

final class LandscapeVideoViewListener implements VmaxNativeMediaView.VmaxNativeVideoViewListener {
    final VmaxNativeIcon icon;

    LandscapeVideoViewListener(VmaxNativeIcon vmaxNativeIcon) {
        this.icon = vmaxNativeIcon;
    }

    @Override
    public final void onVideoMinimized() {
        Utility.showInfoLog("vmax", "onVideoMinimized");
        // Only one branch runs, so Unity takes precedence when both engine flags are set, and the
        // popup is used only when neither is.
        if (VmaxAdView.isUnityPresent) {
            this.icon.showUnityNativeIconAd();
        } else if (VmaxAdView.isCocos2dPresent) {
            this.icon.showCocos2dNativeIconAd();
        } else {
            VmaxNativeIcon.showPopupAndRegisterClicks(this.icon);
        }
    }

    @Override
    public final void onVideoMaximised() {
        this.icon.dismissExpandView();
        this.icon.landscapeVideoView.handleResumeVideo();
    }

    @Override
    public final void didVideoInteracted() {
        Utility.showInfoLog("vmax", "didVideoInteracted");
    }
}
