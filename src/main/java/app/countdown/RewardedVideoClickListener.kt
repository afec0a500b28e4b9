/*
 * Tapping yes shows an Appodeal rewarded video and registers callbacks that settle the question
 * once the video ends. screen.isActive records whether the reward arrived. A 30-second
 * CountDownTimer, started when the video appears, sets isActive to false when it runs out. If the
 * video closes without the reward, or fails to show, the attempt is spent as in
 * ClaimRewardClickListener: attempts rises by one, the screen closes and the score is shown, with
 * a win sound on the attempt that reaches maxAttempts.
 */
package app.countdown

import android.app.AlertDialog
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.appodeal.ads.Appodeal
import com.appodeal.ads.RewardedVideoCallbacks
import app.media.GameState
import app.media.SoundReleaseListener
import app.util.AsyncUtils
import app.ui.ViewIds
import com.tellator.korzhik.R
import me.grantland.widget.AutofitTextView

class RewardedVideoClickListener(
    val screen: QuizFragment,
    val layout: RelativeLayout,
    val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The yes button is dimmed and disabled first, so a second tap cannot start another video.
        layout.findViewById<Button>(ViewIds.button_yes).apply {
            isEnabled = false
            isClickable = false
            alpha = 0.5f
        }
        Appodeal.show(screen.activityOf(), Appodeal.REWARDED_VIDEO)
        Appodeal.setRewardedVideoCallbacks(object : RewardedVideoCallbacks {
            override fun onRewardedVideoFinished(amount: Double, name: String?) {
                screen.isActive = true
            }

            override fun onRewardedVideoShown() {
                alertDialog.dismiss()
                // Each tick cancels the timer once isActive is true, so onFinish never clears the
                // reward. Without the reward, isActive becomes false after 30 s.
                screen.adTimer = object : CountDownTimer(30000, 1000) {
                    override fun onFinish() {
                        screen.isActive = false
                    }

                    override fun onTick(p: Long) {
                        if (screen.isActive) {
                            screen.adTimer.cancel()
                        }
                    }
                }.start()
            }

            override fun onRewardedVideoClosed(finished: Boolean) {
                // When the reward was earned nothing happens here. Otherwise the attempt is spent
                // exactly as on a claim tap.
                if (!screen.isActive) {
                    screen.rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = ""
                    GameState.riskTe = true
                    screen.activityOf().refreshPulerFragment()
                    GameState.attempts = GameState.attempts + 1
                    screen.dismiss()
                    // Only the close that makes attempts equal maxAttempts ends the game.
                    if (GameState.attempts == GameState.maxAttempts) {
                        screen.activityOf().dismissFragments()
                        val activity = screen.activityOf()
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
                    // showScore runs on every spent attempt, not only on the last one.
                    AsyncUtils.showScore(screen.activityOf())
                }
            }

            // These Appodeal events change nothing in the game.
            override fun onRewardedVideoExpired() {}

            override fun onRewardedVideoClicked() {}

            override fun onRewardedVideoFailedToLoad() {}

            override fun onRewardedVideoLoaded(isPrecache: Boolean) {}

            // A video that cannot be shown spends the attempt without checking isActive. Unlike
            // the close path, the win sound starts here before dismissFragments is called.
            override fun onRewardedVideoShowFailed() {
                screen.rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = ""
                GameState.riskTe = true
                screen.activityOf().refreshPulerFragment()
                GameState.attempts = GameState.attempts + 1
                screen.dismiss()
                if (GameState.attempts == GameState.maxAttempts) {
                    val activity = screen.activityOf()
                    try {
                        if (GameState.soundEnabled) {
                            val player = MediaPlayer.create(activity, R.raw.win_sound)
                            player.start()
                            player.setOnCompletionListener(SoundReleaseListener(player))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    screen.activityOf().dismissFragments()
                }
                AsyncUtils.showScore(screen.activityOf())
            }
        })
    }
}
