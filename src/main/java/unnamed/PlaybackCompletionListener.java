/*
 * Ends the current quiz round when a MediaPlayer finishes playing: index 0 and index 1 both call
 * finishRound on the target, which must be a QuizFragment, and any other index throws a
 * NullPointerException.
 */
package unnamed;

import app.countdown.QuizFragment;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int index;
    public final Object target;

    public PlaybackCompletionListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = this.index;
        if (i != 0) {
            if (i == 1) {
                ((QuizFragment) this.target).finishRound();
                return;
            }
            throw null;
        }
        ((QuizFragment) this.target).finishRound();
    }
}
