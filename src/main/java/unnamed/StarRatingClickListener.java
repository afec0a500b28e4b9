/*
 * Drives a five-star rating dialog in which kinds 0 to 4 are the star buttons and kind 5 is the
 * submit button. A star click stores kind + 1 in the static GameState.rating. It then repaints
 * five ImageButtons, taken in the order imageButton7, 6, 8, 9, 10, so that the first that many
 * show ic_star_rate and the rest ic_star_rate_png. Submit plays a sound and, when the stored
 * rating is 5, opens a review: in-app if the activity's flag allows it, otherwise through a store
 * intent. It then always dismisses the dialog, and the rating it reads is whatever a star listener
 * last stored.
 */
package unnamed;

import app.ui.ViewIds;
import app.description.EmptyCompleteListener;
import app.media.GameState;
import app.media.PlayerReleaseListener;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.tellator.korzhik.R;
import com.tellator.korzhik.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StarRatingClickListener implements View.OnClickListener {
    /**
     * Chooses the branch and so decides which types the other two fields must hold; values above 5
     * throw a NullPointerException.
     */
    public final int kind;
    /**
     * For kinds 0 to 4 this must be the ConstraintLayout holding the stars; for kind 5 it must be
     * the MainActivity.
     */
    public final Object view;
    /**
     * For kinds 0 to 4 this must be the MainActivity used to load drawables; for kind 5 it must be
     * the AlertDialog to dismiss.
     */
    public final Object extra;

    @Override
    public final void onClick(View view) {
        ImageButton star;
        switch (kind) {
            case 0:
                // One star fills only imageButton7. All five buttons are repainted, so a higher
                // earlier choice is cleared.
                GameState.rating = 1;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton7");
                // Each background is replaced outright, so the result never depends on what was
                // shown before. A missing button id makes the null check throw.
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 1:
                // Two stars fill imageButton7 and imageButton6 and leave 8, 9 and 10 empty.
                GameState.rating = 2;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 2:
                // Three stars fill 7, 6 and 8 and leave 9 and 10 empty.
                GameState.rating = 3;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 3:
                // Four stars leave only imageButton10 empty.
                GameState.rating = 4;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 4:
                // Five stars fill every button, and this is the only rating that leads to a review
                // on submit.
                GameState.rating = 5;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                Intrinsics.checkNotNullExpressionValue(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                break;
            case 5:
                // In this case view holds the activity rather than a layout, and a null value
                // throws through checkNotNullParameter.
                MainActivity context = (MainActivity) this.view;
                if (context == null) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    throw null;
                }
                // Any failure while creating or starting the sound is printed and ignored, so the
                // rating is still handled. This includes a null player from MediaPlayer.create,
                // whose start call throws inside this try.
                try {
                    final MediaPlayer instance = MediaPlayer.create(context, R.raw.push);
                    instance.start();
                    instance.setOnCompletionListener(new PlayerReleaseListener(instance));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Five stars lead to a review: in-app when possible, otherwise the store page.
                if (GameState.rating == 5) {
                    MainActivity activity = (MainActivity) this.view;
                    // The flag picks the in-app path. A missing manager or review info then throws
                    // rather than falling back to the store.
                    if (activity.getUpdateFlag()) {
                        final ReviewManager manager = activity.getReviewManager();
                        if (manager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("manager");
                            throw null;
                        }
                        final ReviewInfo reviewInfo = activity.getReviewInfo();
                        if (reviewInfo == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // launchReviewFlow needs a ReviewInfo obtained in advance; here it is read
                        // from the activity instead of being requested on click.
                        manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(EmptyCompleteListener.INSTANCE);
                    } else {
                        // Without the flag, the store details URI is opened with ACTION_VIEW.
                        final Uri parse = Uri.parse("market://details?id=com.example.partygame");
                        final Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                        try {
                            activity.startActivity(intent2);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                ((AlertDialog) extra).dismiss();
                break;
            default:
                throw null;
        }
    }

    public StarRatingClickListener(int i, Object obj, Object obj2) {
        kind = i;
        view = obj;
        extra = obj2;
    }
}
