package app.countdown

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import app.ui.ViewIds
import app.media.GameState
import app.media.SoundReleaseListener
import app.util.AsyncUtils
import com.tellator.korzhik.R
import me.grantland.widget.AutofitTextView

/**
 * MediaPlayer completion callback for the result sound of the last el paradoks round.
 *
 * When the sound finishes:
 * - hides the header text and marks the mode as played
 * - notifies the main activity
 * - increments the completed counter
 * - dismisses the owner
 * - if every round is done, notifies the activity and plays the win sound when sound is enabled
 */
class ParadoxCompletionListener(
    private val owner: ParadoxDialog
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        // The text is looked up again on every completion, so it is hidden even if the view was
        // recreated.
        val timerText: TextView = owner.getRootView().findViewById<AutofitTextView>(ViewIds.tim_1_timer)
        timerText.visibility = View.GONE

        GameState.elParadox = true
        owner.getMainActivity().refreshPulerFragment()

        // The count rises before the check below, so the completion of the last round is the one
        // that matches the total.
        GameState.attempts++
        owner.dismiss()

        // This uses strict equality, so it fires once, when the count exactly reaches the total.
        if (GameState.attempts == GameState.maxAttempts) {
            owner.getMainActivity().dismissFragments()
            val activity = owner.getMainActivity()
            // A failure to create or start the win player is caught and logged, so the call after
            // this block still runs.
            try {
                if (GameState.soundEnabled) {
                    val winPlayer = MediaPlayer.create(activity, R.raw.win_sound)
                    winPlayer.start()
                    // The win player is released when it finishes.
                    winPlayer.setOnCompletionListener(SoundReleaseListener(winPlayer))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        AsyncUtils.showScore(owner.getMainActivity())
    }
}
