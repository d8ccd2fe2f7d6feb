/*
 * Exposes a video player's ad duration and current playback position.
 */
package com.dorvero.android.ads.common.vast;

public interface VideoPlayer {
    int getAdDuration();

    int getAdCurrentPosition();
}
