/*
 * Callback through which an ad reports a reward with a count.
 */
package com.dorvero.android.ads.api;

public interface VmaxAdReward {
    void onAdReward(long count);
}
