/*
 * Runnable that restores the gushakec_blibel button to full opacity and makes it clickable, only
 * while answerEnabled and paused are both false.
 */
package app.countdown

import android.widget.Button
import app.ui.ViewIds

class EnableButtonTask(val screen: GameDialogFragment) : Runnable {
    override fun run() {
        if (!screen.answerEnabled && !screen.paused) {
            screen.rootView.findViewById<Button>(ViewIds.gushakec_blibel).apply {
                alpha = 1.0f
                isEnabled = true
                isClickable = true
            }
        }
    }
}
