/*
 * Opens SocialFragment under the tag "mer_masin" when the uxecuyc button is tapped, and plays the
 * push sound.
 */
package app.description

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.Button
import app.ui.ViewIds
import app.media.PlayerReleaseListener
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity

class SocialButtonListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {

        // uxecuyc is looked up by id and disabled for 1000 ms, so repeated taps in that window
        // cannot show a second SocialFragment.
        activity.findViewById<Button>(ViewIds.uxecuyc).apply {
            isEnabled = false
            isClickable = false
        }
        Handler().postDelayed(object : Runnable {
            override fun run() {
                activity.findViewById<Button>(ViewIds.uxecuyc).apply {
                    isEnabled = true
                    isClickable = true
                }
            }
        }, 1000)

        SocialFragment().show(activity.supportFragmentManager, "mer_masin")
        // Sound errors are printed and ignored; the fragment is already shown before the player is
        // created.
        try {
            val mPlayer = MediaPlayer.create(activity, R.raw.push)
            mPlayer.start()
            mPlayer.setOnCompletionListener(PlayerReleaseListener(mPlayer))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
