/*
 * Runnable that makes both risk buttons, arec_risk and charec_risk, fully opaque, enabled and
 * clickable again, without checking any screen state first.
 */
package app.countdown

import android.widget.Button
import app.ui.ViewIds

class EnableRiskButtonsTask(val screen: ParadoxDialog) : Runnable {
    override fun run() {
        screen.getRootView().findViewById<Button>(ViewIds.arec_risk).apply {
            alpha = 1.0f
            isEnabled = true
            isClickable = true
        }
        screen.getRootView().findViewById<Button>(ViewIds.charec_risk).apply {
            alpha = 1.0f
            isEnabled = true
            isClickable = true
        }
    }
}
