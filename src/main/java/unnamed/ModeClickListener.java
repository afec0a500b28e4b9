/*
 * Routes clicks on the mode screen to a MegamindFragment held in target: kind 0 loads a question,
 * and kinds 1 to 3 switch to the stage with that number and refresh the UI.
 */
package unnamed;

import app.countdown.MegamindFragment;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((MegamindFragment) target).loadQuestion();
                break;
            case 1:
                // Cases 1 to 3 differ only in the stage passed, which each sets before calling
                // updateUi.
                MegamindFragment megamindFragment = (MegamindFragment) target;
                megamindFragment.setStage(1);
                megamindFragment.updateUi();
                break;
            case 2:
                MegamindFragment megamindFragment2 = (MegamindFragment) target;
                megamindFragment2.setStage(2);
                megamindFragment2.updateUi();
                break;
            case 3:
                MegamindFragment megamindFragment3 = (MegamindFragment) target;
                megamindFragment3.setStage(3);
                megamindFragment3.updateUi();
                break;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }

    public ModeClickListener(int i, Object obj) {
        kind = i;
        target = obj;
    }
}
