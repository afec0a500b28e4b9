package unnamed;

import app.ui.ViewIds;
import app.description.EmptyCompleteListener;
import app.media.GameState;
import app.media.PlayerReleaseListener;

import a.h.b.c.a.g.a_2;
import a.h.b.c.a.i.n_2;
import a.h.b.c.a.i.r_2;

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

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.tellator.korzhik.R;
import com.tellator.korzhik.ui.MainActivity;

import java.util.concurrent.Executor;

public final class StarRatingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object view;
    public final Object extra;

    @Override
    public final void onClick(View view) {
        ImageButton star;
        // Kinds 0 to 4 are star taps: view must be the ConstraintLayout holding the stars and
        // extra the MainActivity. Kind 5 confirms: view is the MainActivity and extra the
        // AlertDialog. Any other kind throws a NullPointerException.
        switch (kind) {
            case 0:
                // Tapping star N stores rating N and gives stars 1 to N ic_star_rate and the rest
                // ic_star_rate_png. Every case walks the stars in the order imageButton7, 6, 8, 9,
                // 10, not numeric order.
                GameState.rating = 1;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                p.g.b.b.b(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                p.g.b.b.b(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                p.g.b.b.b(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                p.g.b.b.b(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                p.g.b.b.b(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 1:
                // Rating 2: imageButton7 and imageButton6 filled.
                GameState.rating = 2;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                p.g.b.b.b(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                p.g.b.b.b(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                p.g.b.b.b(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                p.g.b.b.b(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                p.g.b.b.b(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 2:
                // Rating 3: imageButton7, 6 and 8 filled.
                GameState.rating = 3;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                p.g.b.b.b(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                p.g.b.b.b(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                p.g.b.b.b(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                p.g.b.b.b(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                p.g.b.b.b(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 3:
                // Rating 4: only imageButton10 stays unfilled.
                GameState.rating = 4;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                p.g.b.b.b(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                p.g.b.b.b(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                p.g.b.b.b(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                p.g.b.b.b(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                p.g.b.b.b(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate_png));
                break;
            case 4:
                // Rating 5: all five filled.
                GameState.rating = 5;
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton7);
                p.g.b.b.b(star, "view.imageButton7");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton6);
                p.g.b.b.b(star, "view.imageButton6");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton8);
                p.g.b.b.b(star, "view.imageButton8");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton9);
                p.g.b.b.b(star, "view.imageButton9");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                star = (ImageButton) ((ConstraintLayout) this.view)
                        .findViewById(ViewIds.imageButton10);
                p.g.b.b.b(star, "view.imageButton10");
                star.setBackground(ContextCompat.getDrawable((MainActivity) extra,
                        R.drawable.ic_star_rate));
                break;
            case 5:
                MainActivity context = (MainActivity) this.view;
                // A null activity ends in an exception before any sound or review.
                if (context == null) {
                    p.g.b.b.e("context");
                    throw null;
                }
                // Sound failures are caught and printed, including the NullPointerException from a
                // null MediaPlayer.create result, so the rating flow still runs.
                try {
                    final MediaPlayer instance = MediaPlayer.create(context, R.raw.push);
                    instance.start();
                    // The completion listener is attached after start and is given this player
                    // instance.
                    instance.setOnCompletionListener(new PlayerReleaseListener(instance));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Five stars lead to a review: in-app when possible, otherwise the store page.
                if (GameState.rating == 5) {
                    // GameState.rating keeps the last star tapped, so only a last tap on the fifth
                    // star leads here. Lower ratings just close the dialog.
                    MainActivity activity = (MainActivity) this.view;
                    // updateFlag picks the in-app review. manager and reviewInfo must then both be
                    // set, or an exception is thrown.
                    if (activity.updateFlag) {
                        final a_2 manager = activity.reviewManager;
                        if (manager == null) {
                            p.g.b.b.f("manager");
                            throw null;
                        }
                        final ReviewInfo reviewInfo = activity.reviewInfo;
                        if (reviewInfo == null) {
                            p.g.b.b.d();
                            throw null;
                        }
                        // The wrapper activity gets the confirmation intent from reviewInfo and a
                        // result receiver built around taskCompletionSource. flow is that source's
                        // task.
                        final Intent intent = new Intent(activity,
                                PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent",
                                ((com.google.android.play.core.review.a_2) reviewInfo).a);
                        final n_2 taskCompletionSource = new n_2<>();
                        intent.putExtra("result_receiver",
                                new com.google.android.play.core.review.b(manager.b, taskCompletionSource));
                        activity.startActivity(intent);
                        final r_2 flow = taskCompletionSource.a;
                        p.g.b.b.b(flow, "manager.launchReviewFlow(this, reviewInfo!!)");
                        final EmptyCompleteListener emptyCompleteListener = EmptyCompleteListener.INSTANCE;
                        final Executor executor = a.h.b.c.a.i.e.a;
                        // Adds a completion listener to flow that runs on executor.
                        flow.b.a(new a.h.b.c.a.i.g<>(executor, emptyCompleteListener));
                        flow.d();
                        p.g.b.b.b(flow, "flow.addOnCompleteListener {\n            }");
                    } else {
                        // Without in-app review, the store page opens through the market scheme.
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
                // The dialog was dismissed on every path that reaches here, whatever the rating.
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
