/*
 * Handles three kinds of button click in a round dialog, chosen by kind at construction, and each
 * kind casts target to GameDialogFragment. Kind 0 starts a round and kind 2 plays the flip
 * animation. Kind 1 awards a point based on the question index parity, redraws both score buttons
 * and plays a confirmation sound. It then dims and disables the gushakec button, turns answers
 * off, and posts an EnableButtonTask for 3000 ms later. Scores live in static GameState fields, so
 * every listener and screen shares them.
 */
package unnamed;

import app.ui.ViewIds;
import app.countdown.EnableButtonTask;
import app.countdown.GameDialogFragment;
import app.media.GameState;
import kotlin.jvm.internal.Intrinsics;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.tellator.korzhik.R;
import com.tellator.korzhik.ui.MainActivity;

public final class CountClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 throws a NullPointerException.
     */
    public final int kind;
    /**
     * Must be a GameDialogFragment for every handled kind, because each branch casts it.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((GameDialogFragment) target).startRound();
                break;
            case 1:
                // The parity of the turn decides which team scores.
                int parity = ((GameDialogFragment) target).getQuestionIndex() % 2;
                // An odd index scores for team 2 and an even index for team 1. A negative odd
                // index gives -1, so no team scores, yet the sound and lock below still run.
                if (parity == 1) {
                    GameState.team2Score++;
                    // Both labels are refreshed in each branch, so the other team's score is
                    // redrawn too; a null rootView throws instead of updating.
                    final View view2 = ((GameDialogFragment) target)
                            .rootView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("v");
                        throw null;
                    }
                    final Button firstScoreButton = (Button) view2
                            .findViewById(ViewIds.timi_achok_blibel);
                    Intrinsics.checkNotNullExpressionValue(firstScoreButton, "v.timi_achok_blibel");
                    firstScoreButton.setText(String.valueOf(GameState.team1Score));
                    final View view3 = ((GameDialogFragment) target)
                            .rootView;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("v");
                        throw null;
                    }
                    final Button secondScoreButton = (Button) view3
                            .findViewById(ViewIds.timi_achok2_blibel);
                    Intrinsics.checkNotNullExpressionValue(secondScoreButton, "v.timi_achok2_blibel");
                    secondScoreButton.setText(String.valueOf(GameState.team2Score));
                } else if (parity == 0) {
                    GameState.team1Score++;
                    view = ((GameDialogFragment) target)
                            .rootView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("v");
                        throw null;
                    }
                    Button firstScoreButton = (Button) view
                            .findViewById(ViewIds.timi_achok_blibel);
                    Intrinsics.checkNotNullExpressionValue(firstScoreButton, "v.timi_achok_blibel");
                    firstScoreButton.setText(String.valueOf(GameState.team1Score));
                    final View view4 = ((GameDialogFragment) target)
                            .rootView;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("v");
                        throw null;
                    }
                    final Button secondScoreButton = (Button) view4
                            .findViewById(ViewIds.timi_achok2_blibel);
                    Intrinsics.checkNotNullExpressionValue(secondScoreButton, "v.timi_achok2_blibel");
                    secondScoreButton.setText(String.valueOf(GameState.team2Score));
                }
                ((GameDialogFragment) target).releasePlayer();
                final GameDialogFragment fragment = (GameDialogFragment) target;
                final MainActivity activity = fragment.activity;
                // A null activity skips this block and reaches the exception after it, so kind 1
                // needs an attached activity.
                if (activity != null) {
                    final MediaPlayer player = MediaPlayer.create(activity,
                            R.raw.accept);
                    fragment.setPlayer(player);
                    // If MediaPlayer.create returns null, setPlayer has already stored null and
                    // the else branch then throws a NullPointerException.
                    if (player != null) {
                        player.start();
                        view = ((GameDialogFragment) target)
                                .rootView;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("v");
                            throw null;
                        }
                        Button gushakecBlibel = (Button) view
                                .findViewById(ViewIds.gushakec_blibel);
                        Intrinsics.checkNotNullExpressionValue(gushakecBlibel, "v.gushakec_blibel");
                        // The gushakec button is looked up again from rootView before each of
                        // three changes: disabled, made unclickable and dimmed to half opacity.
                        gushakecBlibel.setEnabled(false);
                        view = ((GameDialogFragment) target)
                                .rootView;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("v");
                            throw null;
                        }
                        Button gushakecBlibel2 = (Button) view
                                .findViewById(ViewIds.gushakec_blibel);
                        Intrinsics.checkNotNullExpressionValue(gushakecBlibel2, "v.gushakec_blibel");
                        gushakecBlibel2.setClickable(false);
                        view = ((GameDialogFragment) target)
                                .rootView;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("v");
                            throw null;
                        }
                        Button gushakecBlibel3 = (Button) view
                                .findViewById(ViewIds.gushakec_blibel);
                        Intrinsics.checkNotNullExpressionValue(gushakecBlibel3, "v.gushakec_blibel");
                        gushakecBlibel3.setAlpha(0.5f);
                        ((GameDialogFragment) target).setAnswerEnabled(false);
                        // A Handler built with no arguments binds to the calling thread's Looper,
                        // so the task runs 3000 ms later on the thread that handled the click.
                        new Handler().postDelayed(new EnableButtonTask(
                                (GameDialogFragment) target), 3000);
                        ((GameDialogFragment) target).showFlipAnimation();
                        // Breaking here skips the exception below, which only the null-activity
                        // path reaches.
                        break;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }

                Intrinsics.throwUninitializedPropertyAccessException("activity1");
                throw null;
            case 2:
                ((GameDialogFragment) target).showFlipAnimation();
                break;
            default:
                throw null;
        }
    }

    public CountClickListener(int i, Object obj) {
        kind = i;
        target = obj;
    }
}
