/*
 * Runnable that makes the arec_risk and charec_risk buttons of a QuizFragment fully opaque,
 * enabled and clickable each time it runs.
 */
package app.countdown

import android.widget.Button
import app.ui.ViewIds

class RiskButtonEnabler(val v: QuizFragment) : Runnable {

    override fun run() {
        v.rootView.findViewById<Button>(ViewIds.arec_risk).run {
            alpha = 1f
            isEnabled = true
            isClickable = true
        }
        v.rootView.findViewById<Button>(ViewIds.charec_risk).run {
            alpha = 1f
            isEnabled = true
            isClickable = true
        }
    }
}
