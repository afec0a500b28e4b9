/*
 * Dispatches clicks in a ParadoxDialog by kind: 0 starts a round, while 1 and 2 store an option
 * string and move to the next turn.
 */
package unnamed;

import app.countdown.ParadoxDialog;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ParadoxDialog) target).startRound();
                break;
            case 1:
                ParadoxDialog paradoxDialog = (ParadoxDialog) target;
                // Cases 1 and 2 differ only in the string passed, which each sets before nextTurn
                // runs.
                paradoxDialog.setSelectedOption("chisht");
                paradoxDialog.nextTurn();
                break;
            case 2:
                ParadoxDialog dialog = (ParadoxDialog) target;
                dialog.setSelectedOption("sxal");
                dialog.nextTurn();
                break;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }

    public SwitchClickListener(int i, Object obj) {
        kind = i;
        target = obj;
    }
}
