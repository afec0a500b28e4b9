/*
 * Handles a tap on the description dialog's back button: it locks the back_descr button for one
 * second, plays the push sound and then dismisses the dialog.
 */
package app.description

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.Button
import app.media.PlayerReleaseListener
import app.ui.ViewIds
import com.tellator.korzhik.R

class DescriptionButtonListener(private val screen: DescriptionFragment, private val rootView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        val rootView = rootView
        val backDescr = rootView.findViewById<Button>(ViewIds.back_descr)
        // Enabled and clickable are both switched off here, and the delayed task switches both
        // back on 1000 ms after the tap.
        backDescr.setEnabled(false)
        rootView.findViewById<Button>(ViewIds.back_descr).setClickable(false)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val rootView = rootView
                rootView.findViewById<Button>(ViewIds.back_descr).setEnabled(true)
                rootView.findViewById<Button>(ViewIds.back_descr).setClickable(true)
            }
        }, 1000)
        val activity = screen.activity
        try {
            // Any exception from creating or starting the player is printed and swallowed, so
            // dismiss() below still runs.
            val player = MediaPlayer.create(activity, R.raw.push)
            player.start()
            player.setOnCompletionListener(PlayerReleaseListener(player))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        screen.dismiss()
    }
}
