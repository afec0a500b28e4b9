/*
 * Ends the LavaFragment round by calling finishRound once the attached sound finishes.
 */
package app.countdown

import android.media.MediaPlayer

class ResultCompletionListener(val screen: LavaFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        screen.finishRound()
    }
}
