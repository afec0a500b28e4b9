package app.countdown

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import app.ui.ViewIds
import app.media.GameState
import com.tellator.korzhik.R
import me.grantland.widget.AutofitTextView

/**
 * Drives the round clock: it shows the remaining seconds and, on a tick with under one second
 * left or at the finish, passes the turn and advances the round.
 */
class CountdownTicker(val v: MegamindFragment,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(leftTimeInMilliseconds: Long) {
        // Integer division truncates, so 9500 ms gives 9 and 999 ms gives 0.
        val seconds = leftTimeInMilliseconds / 1000
        // Ticks of 10 to 59 s use the plain display below. Ticks of 60 s or more match neither
        // inner check, so the display is left unchanged.
        if (seconds < 10 || seconds > 59) {
            // In the last nine seconds, inputLocked is set and the three answer buttons are
            // enabled. A value of 7 shows as "0:07".
            if (seconds in 1..9) {
                v.inputLocked = true
                v.rootView.findViewById<Button>(ViewIds.tarberak1).run {
                    alpha = 1f
                    isEnabled = true
                    isClickable = true
                }
                v.rootView.findViewById<Button>(ViewIds.tarberak2).run {
                    alpha = 1f
                    isEnabled = true
                    isClickable = true
                }
                v.rootView.findViewById<Button>(ViewIds.tarberak3).run {
                    alpha = 1f
                    isEnabled = true
                    isClickable = true
                }
                v.rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = "0:0" + seconds.toString()

            }

            // time is up: hand the turn to the other team
            if (seconds.toInt() == 0) {
                when {
                    // As updateUi does, the header and flag name the team of the next round: after
                    // an even round team 1's indicator, output2 first into the string. Odd rounds
                    // swap both.
                    v.round % 2 == 0 -> {
                        v.animation.cancel()
                        v.rootView.findViewById<ImageButton>(ViewIds.tim2_slaq).clearAnimation()
                        v.rootView.findViewById<ImageButton>(ViewIds.tim1_slaq)
                            .startAnimation(v.animation)
                        v.rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).visibility = View.VISIBLE
                        v.rootView.findViewById<ImageButton>(ViewIds.tim2_slaq).visibility = View.GONE
                        v.rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text =
                            v.getString(R.string.kardum_patasxanum, GameState.output2, GameState.output1)
                        v.rootView.findViewById<Button>(ViewIds.timi_achok_blibel).text =
                            GameState.team1Score.toString()
                        v.rootView.findViewById<Button>(ViewIds.timi_achok2_blibel).text =
                            GameState.team2Score.toString()

                    }
                    v.round % 2 == 1 -> {

                        v.animation.cancel()
                        v.rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).clearAnimation()
                        v.rootView.findViewById<ImageButton>(ViewIds.tim2_slaq)
                            .startAnimation(v.animation)

                        v.rootView.findViewById<ImageButton>(ViewIds.tim2_slaq).visibility = View.VISIBLE
                        v.rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).visibility = View.GONE
                        v.rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text =
                            v.getString(R.string.kardum_patasxanum, GameState.output1, GameState.output2)
                        v.rootView.findViewById<Button>(ViewIds.timi_achok_blibel).text =
                            GameState.team1Score.toString()
                        v.rootView.findViewById<Button>(ViewIds.timi_achok2_blibel).text =
                            GameState.team2Score.toString()


                    }
                }
                v.countTimer!!.cancel()
                if (GameState.soundEnabled){
                    // The player is only replaced when soundEnabled is set. Otherwise v.player keeps its
                    // previous value, which decides the branch below.
                    v.player = MediaPlayer.create(v.mainActivity, R.raw.wrong)
                    v.player!!.start()
                }
                if (v.round == 6) {
                    // let returns a non-null Unit, so endRound runs only when player is null.
                    // Otherwise endRound waits for the sound to complete.
                    v.player?.let {
                        it.setOnCompletionListener { v.endRound() }
                    } ?: v.endRound()
                } else {
                    v.rootView.findViewById<AutofitTextView>(ViewIds.bary_megamind).visibility =  View.INVISIBLE
                    v.rootView.findViewById<Button>(ViewIds.tarberak1).visibility =  View.INVISIBLE
                    v.rootView.findViewById<Button>(ViewIds.tarberak2).visibility =  View.INVISIBLE
                    v.rootView.findViewById<Button>(ViewIds.tarberak3).visibility =  View.INVISIBLE
                    v.rootView.findViewById<View>(ViewIds.view_blibel).visibility = View.INVISIBLE
                    v.rootView.findViewById<Button>(ViewIds.bacel_bary_blibel).visibility =  View.VISIBLE
                    // The pre-increment turns round 3 into 4 before the label is formatted. It
                    // also flips the parity used at the next handoff.
                    v.rootView.findViewById<AutofitTextView>(ViewIds.puli_anun).text =
                        v.getString(R.string.megamind_,  ++v.round)
                }
            }
        } else {
            v.rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = "0:$seconds"
        }
    }

    /**
     * The timer may skip the tick with under one second left and finish at once: the handoff then
     * runs here. A handoff from that tick cancels the timer first, so it never runs twice.
     */
    override fun onFinish() { onTick(0) }
}
