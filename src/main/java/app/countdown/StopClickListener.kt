/*
 * Stop-button handler for a GameDialogFragment, reading and writing its timer, timeLeft and paused
 * fields directly. A tap cancels and clears the timer, plays a click sound, then shows a yes/no
 * dialog with a rotating image. "No" restarts the countdown through startTimer. "Yes" calls
 * finishRound(true), zeroes timeLeft and hides the stop and pause buttons.
 */
package app.countdown

import android.app.AlertDialog
import android.media.MediaPlayer
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.PlayerReleaseListener
import app.ui.ViewIds
import com.tellator.korzhik.R

/**
 * Stop button: stops the countdown, then asks whether to end this turn or resume.
 */
class StopClickListener(
    val countdownFragment: GameDialogFragment
): View.OnClickListener {

    override fun onClick(v: View) {

        // Clearing the field after cancelling means a later tap finds null and skips cancellation,
        // instead of cancelling a stale timer twice.
        if(countdownFragment.timer != null) {
            countdownFragment.timer!!.cancel()
            countdownFragment.timer = null
        }

        val activity = countdownFragment.activity

        // Sound errors are only logged, so the dialog still appears; MediaPlayer.create returns
        // null on failure, and the resulting exception from start() lands in this catch.
        try {

            val player = MediaPlayer.create(activity, R.raw.push)
            player.start()
            player.setOnCompletionListener(PlayerReleaseListener(player))

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val yesNobuilder = AlertDialog.Builder(countdownFragment.activity, R.style.AlertDialogCustom)
        val dialogView = countdownFragment.layoutInflater.inflate(R.layout.dialog_yes_no, null) as RelativeLayout
        yesNobuilder.setView(dialogView)
        val dialog = yesNobuilder.create()
        dialog.show()

        dialogView.findViewById<ImageView>(ViewIds.arev).startAnimation(
            AnimationUtils.loadAnimation(countdownFragment.activity, R.anim.rotate)
        )

        val dialogText = dialogView.findViewById<TextView>(R.id.dialogText)
        dialogText.text = countdownFragment.getString(R.string.avartel_shrjany)

        // Back presses and outside taps cannot close the dialog, so the countdown stays stopped
        // until one of the two buttons is chosen.
        dialog.setCancelable(false)

        dialogView.findViewById<Button>(ViewIds.button_no).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Resume the countdown one second short of where it was paused. A turn paused
                // before the stop stays paused: its play button resumes it.
                if (!countdownFragment.paused) countdownFragment.startTimer(countdownFragment.timeLeft - 1000)
                dialog.dismiss()
            }
        })

        dialogView.findViewById<Button>(ViewIds.button_yes).setOnClickListener(object: View.OnClickListener {

            override fun onClick(v: View?) {
                dialog.dismiss()
                countdownFragment.finishRound(true)
                countdownFragment.timeLeft = 0

                // Both controls are hidden once the round is finished, so the ended countdown
                // cannot be stopped or paused again.
                countdownFragment.rootView.findViewById<ImageView>(ViewIds.stop_button).visibility = View.GONE
                countdownFragment.rootView.findViewById<ImageView>(ViewIds.pause_button).visibility = View.GONE
            }
        })
    }
}
