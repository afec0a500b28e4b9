package unnamed;

import app.countdown.LavaFragment;

import android.view.View;

/**
 * Code 0 calls loadRound. Codes 1 to 3 store the same number in currentIndex and then call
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
            LavaFragment.loadRound((LavaFragment) this.target);
        } else if (i == 1) {
            LavaFragment lavaFragment = (LavaFragment) this.target;
            // currentIndex is assigned before showRound so the call sees the new index.
            lavaFragment.currentIndex = 1;
            LavaFragment.showRound(lavaFragment);
        } else if (i == 2) {
            LavaFragment lavaFragment = (LavaFragment) this.target;
            lavaFragment.currentIndex = 2;
            LavaFragment.showRound(lavaFragment);
        } else if (i == 3) {
            LavaFragment lavaFragment = (LavaFragment) this.target;
            lavaFragment.currentIndex = 3;
            LavaFragment.showRound(lavaFragment);
        } else {
            // Codes other than 0 to 3 throw a NullPointerException.
            throw null;
        }
    }
}
