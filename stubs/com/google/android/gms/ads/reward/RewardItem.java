// Stands in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.reward.RewardItem).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
