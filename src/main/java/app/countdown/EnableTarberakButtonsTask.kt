/*
 * Runnable that restores the three tarberak answer buttons to full opacity and makes them
 * clickable; ItemLoadCallback posts it two seconds after a round loads.
 */
package app.countdown

import android.widget.Button
import app.ui.ViewIds

class EnableTarberakButtonsTask(val screen: LavaFragment) : Runnable {
    override fun run() {
        // If busy is true, run does nothing and the buttons keep whatever state they had.
        if (!screen.busy) {
            screen.v.findViewById<Button>(ViewIds.tarberak1).apply {
                alpha = 1.0f
                isEnabled = true
                isClickable = true
            }
            screen.v.findViewById<Button>(ViewIds.tarberak2).apply {
                alpha = 1.0f
                isEnabled = true
                isClickable = true
            }
            screen.v.findViewById<Button>(ViewIds.tarberak3).apply {
                alpha = 1.0f
                isEnabled = true
                isClickable = true
            }
        }
    }
}
