/*
 * Dispatches a button click to one of six numbered actions, each run against a SocialFragment held
 * as target. The actions open content through the fragment's helpers, start a mail chooser or a
 * view intent, or play a short sound and then dismiss the fragment. One class serves every button,
 * and the code passed at construction decides which branch onClick takes.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.description.SocialFragment;
import app.media.PlayerReleaseListener;
import com.tellator.korzhik.R;
import com.tellator.korzhik.ui.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; codes 0 to 5 each pick a branch, and any other code makes onClick
     * throw a NullPointerException through throw null.
     */
    public final int action;
    /**
     * Every handled code casts this to SocialFragment, so passing another type fails with a
     * ClassCastException on click.
     */
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                ((SocialFragment) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.tiktok.com/@sample.channel")));
                            } else {
                                throw null;
                            }
                        } else {
                            MainActivity mainActivity = ((SocialFragment) this.target).activity;
                            try {
                                // A player that cannot be created surfaces as an exception on
                                // start, which the catch below prints; dismiss still runs because
                                // it sits outside the try.
                                MediaPlayer player = MediaPlayer.create(mainActivity, R.raw.push);
                                player.start();
                                player.setOnCompletionListener(new PlayerReleaseListener(player));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((SocialFragment) this.target).dismiss();
                        }
                    } else {
                        Fragment fragment = (SocialFragment) this.target;
                        Intent intent = new Intent("android.intent.action.SENDTO");
                        // SENDTO with a mailto URI limits the chooser to apps that handle email
                        // addresses.
                        intent.setData(Uri.parse("mailto:feedback@mail.example"));
                        fragment.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                    }
                } else {
                    SocialFragment fragment = (SocialFragment) this.target;
                    try {
                        SocialFragment.openPage(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                SocialFragment fragment = (SocialFragment) this.target;
                try {
                    fragment.startActivity(SocialFragment.createIntent(fragment));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            SocialFragment fragment = (SocialFragment) this.target;
            try {
                SocialFragment.openLink(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
