/*
 * Runnable that restores the gushakec_blibel button to full opacity, enabled and clickable, but
 * only when the fragment has neither answerEnabled nor paused set.
 */
package app.countdown

import android.widget.Button
import app.ui.ViewIds

class ButtonRestoreTask(
        val countdownFragment: GameDialogFragment
) : Runnable {

    override fun run() {
        if (!countdownFragment.answerEnabled && !countdownFragment.paused) {
            countdownFragment.rootView.findViewById<Button>(ViewIds.gushakec_blibel).alpha = 1F
            countdownFragment.rootView.findViewById<Button>(ViewIds.gushakec_blibel).isEnabled = true
            countdownFragment.rootView.findViewById<Button>(ViewIds.gushakec_blibel).isClickable = true
        }
    }
}
