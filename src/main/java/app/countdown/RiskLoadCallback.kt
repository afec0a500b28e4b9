package app.countdown

import android.view.View
import app.data.dao.ChishtRuRow
import app.ui.ViewIds
import me.grantland.widget.AutofitTextView
import n.b.h.a_2

class RiskLoadCallback(val screen: QuizFragment) : a_2() {
    override fun b(e: Throwable) {
        screen.showNextQuestion()
    }

    override fun onSuccess(value: Any?) {
        // A null result throws at the !! below; only a load failure, reported through b, moves on
        // to the next question.
        val card = value as ChishtRuRow?
        val label = card!!.harc
        screen.pendingKey = label
        screen.v.findViewById<AutofitTextView>(ViewIds.bary_risk).apply {
            text = screen.pendingKey
        }
        screen.v.findViewById<AutofitTextView>(ViewIds.bary_risk).visibility = View.VISIBLE
    }
}
