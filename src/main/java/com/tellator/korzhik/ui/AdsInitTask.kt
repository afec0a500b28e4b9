package com.tellator.korzhik.ui

import app.media.GameState
import app.media.NoOpPermissionCallbacks
import com.appodeal.ads.Appodeal

/**
 * Runs 2000 ms after the intro starts: the intro counts as shown, the splash screen takes its
 * place, and the ad service and the update check start.
 */
class AdsInitTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        GameState.introShown = true
        activity.setupSplashScreen()
        Appodeal.requestAndroidMPermissions(activity, NoOpPermissionCallbacks())
        // 128 is the rewarded video type that QuizFragment and RewardedVideoClickListener show.
        Appodeal.initialize(activity, APPODEAL_APP_KEY, Appodeal.REWARDED_VIDEO)
        activity.checkForUpdate()
    }

    companion object {
        /** The app's key with the ad service; the stand-in takes any value. */
        const val APPODEAL_APP_KEY = ""
    }
}
