package com.tellator.korzhik.ui

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import app.description.NorXaxFragment
import app.media.PlayerReleaseListener
import app.ui.ViewIds
import com.tellator.korzhik.R

/**
 * Opens the first team-name dialog under tag "nor_xax" and plays the push sound.
 */
class NorXaxClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {

        // nor_xax is disabled for 1000 ms so repeated taps cannot stack several name dialogs.
        activity.findViewById<View>(ViewIds.nor_xax).apply {
            isEnabled = false
            isClickable = false
        }
        Handler().postDelayed(object : Runnable {
            override fun run() {
                activity.findViewById<View>(ViewIds.nor_xax).apply {
                    isEnabled = true
                    isClickable = true
                }
            }
        }, 1000)

        NorXaxFragment.newInstance("tim1").show(activity.supportFragmentManager, "nor_xax")
        try {
            val mPlayer = MediaPlayer.create(activity, R.raw.push)
            mPlayer.start()
            mPlayer.setOnCompletionListener(PlayerReleaseListener(mPlayer))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
