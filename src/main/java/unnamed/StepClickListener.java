package unnamed;

import app.countdown.LavaFragment;

import android.view.View;

/**
 * Code 0 calls loadRound. Codes 1 to 3 store the same number in buttonIndex and then call
 * showRound.
 */
public final class StepClickListener implements View.OnClickListener {
    public final int step;
    public final Object target;

    public StepClickListener(int i, Object obj) {
        this.step = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.step;
        if (i == 0) {
            ((LavaFragment) this.target).loadRound();
        } else if (i == 1) {
            LavaFragment lavaFragment = (LavaFragment) this.target;
            // buttonIndex is assigned before showRound so the call sees the new index.
            lavaFragment.setButtonIndex(1);
            lavaFragment.showRound();
        } else if (i == 2) {
            LavaFragment lavaFragment = (LavaFragment) this.target;
            lavaFragment.setButtonIndex(2);
            lavaFragment.showRound();
        } else if (i == 3) {
            LavaFragment lavaFragment = (LavaFragment) this.target;
            lavaFragment.setButtonIndex(3);
            lavaFragment.showRound();
        } else {
            // Codes other than 0 to 3 throw a NullPointerException.
            throw null;
        }
    }
}
