// Stand-in for the Appodeal ads SDK (com.appodeal.ads.Appodeal): no rewarded video is loaded or shown
// unless a test sets {@code loaded}; a test drives the callbacks the app hands over.
package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.utils.PermissionsHelper;

public final class Appodeal {
    public static final int REWARDED_VIDEO = 128;

    /** Set only by tests: whether a rewarded video counts as loaded. */
    public static boolean loaded;
    /** The callbacks last given by the app, for a test to call. */
    public static RewardedVideoCallbacks rewardedVideoCallbacks;

    private Appodeal() {
    }

    public static void requestAndroidMPermissions(Activity activity,
            PermissionsHelper.AppodealPermissionCallbacks callbacks) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static boolean isLoaded(int adTypes) {
        return loaded;
    }

    public static boolean show(Activity activity, int adTypes) {
        return loaded;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }
}
