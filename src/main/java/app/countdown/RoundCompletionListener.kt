/*
 * Calls completeRound on the GameDialogFragment once the attached MediaPlayer finishes playing.
 */
package app.countdown

import android.media.MediaPlayer

class RoundCompletionListener(val screen: GameDialogFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        screen.completeRound()
    }
}
