package app.countdown

import android.widget.Button
import app.ui.ViewIds

class EnableRiskButtonsTask(val screen: ParadoxDialog) : Runnable {
    override fun run() {
        // There is no busy or paused check here, so both risk buttons are always re-enabled.
        screen.v.findViewById<Button>(ViewIds.arec_risk).apply {
            alpha = 1.0f
            isEnabled = true
            isClickable = true
        }
        screen.v.findViewById<Button>(ViewIds.charec_risk).apply {
            alpha = 1.0f
            isEnabled = true
            isClickable = true
        }
    }
}
