/*
 * Rewarded-ad load callback tied to a MegamindFragment; neither the loaded nor the failed handler
 * acts.
 */
package app.countdown

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdLoadListener(
        val tarberakFragment: MegamindFragment
) : RewardedAdLoadCallback() {

    override fun onRewardedAdLoaded() {
    }

    override fun onRewardedAdFailedToLoad(errorCode: Int) {
    }
}
