package app.media

import android.media.MediaPlayer

/**
 * Release listener for MediaPlayer instances that have finished playing.
 *
 * Releases the player's resources to prevent leaks.
 */
class PlayerReleaseListener(private val player: MediaPlayer) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        // This releases the constructor's player, not the argument, and it cannot be replayed
        // afterwards.
        this.player.release()
    }
}
