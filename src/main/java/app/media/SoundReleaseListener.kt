package app.media

import android.media.MediaPlayer

/**
 * MediaPlayer completion listener that releases the player's resources
 * after playback finishes.
 *
 * Used for one-shot sound effects such as the win sound.
 */
class SoundReleaseListener(private val player: MediaPlayer) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        // This releases the constructor's player, and any later start on it fails.
        this.player.release()
    }
}
