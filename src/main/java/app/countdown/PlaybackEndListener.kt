package app.countdown

import android.media.MediaPlayer

/**
 * Fires when the audio for the current round has finished playing.
 * Delegates to [MegamindFragment.endRound].
 */
class PlaybackEndListener(
    private val target: MegamindFragment
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        // The finished player is neither released nor used here.
        target.endRound()
    }
}
