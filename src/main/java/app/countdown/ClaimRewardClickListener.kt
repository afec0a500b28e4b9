package app.countdown

import android.app.AlertDialog
import android.media.MediaPlayer
import android.view.View
import app.media.GameState
import app.media.SoundReleaseListener
import app.util.AsyncUtils
import app.ui.ViewIds
import com.tellator.korzhik.R
import me.grantland.widget.AutofitTextView

class ClaimRewardClickListener(
    val screen: QuizFragment,
    val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.dismiss()
        screen.rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = ""
        GameState.riskTe = true
        screen.activityOf().refreshPulerFragment()
        // This counts the question as done. The win sound and dismissFragments run only on the tap
        // that makes attempts equal maxAttempts.
        GameState.attempts = GameState.attempts + 1
        screen.dismiss()
        if (GameState.attempts == GameState.maxAttempts) {
            screen.activityOf().dismissFragments()
            val activity = screen.activityOf()
            // MediaPlayer.create can return null. Any exception is printed and ignored, so showScore
            // below still runs.
            try {
                if (GameState.soundEnabled) {
                    val player = MediaPlayer.create(activity, R.raw.win_sound)
                    player.start()
                    player.setOnCompletionListener(SoundReleaseListener(player))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AsyncUtils.showScore(screen.activityOf())
    }
}
