package app.countdown

import android.view.View
import app.data.dao.ElParadoksRuRow
import app.ui.ViewIds
import me.grantland.widget.AutofitTextView
import n.b.h.a_2

class ParadoksItemCallback(val screen: ParadoxDialog) : a_2() {
    override fun b(e: Throwable) {
        screen.startRound()
    }

    /**
     * The result is cast to ElParadoksRuRow. A null row throws at the !! below, while failures
     * reported through b restart via startRound.
     */
    override fun onSuccess(o: Any?) {
        val paradoks = o as ElParadoksRuRow?
        screen.correct = paradoks!!.flag
        screen.pendingText = paradoks.harc
        screen.v.findViewById<AutofitTextView>(ViewIds.bary_risk).apply {
            text = screen.pendingText
        }
        screen.v.findViewById<AutofitTextView>(ViewIds.bary_risk).visibility = View.VISIBLE
    }
}
