// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAd): no ad is ever loaded,
// every load reports "no fill" (error code 3).
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        callback.onRewardedAdFailedToLoad(3);
    }
}
