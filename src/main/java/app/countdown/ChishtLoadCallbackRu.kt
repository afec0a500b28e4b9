package app.countdown

import android.view.View
import app.data.dao.ChishtRuRow
import app.ui.ViewIds
import me.grantland.widget.AutofitTextView
import io.reactivex.observers.DisposableSingleObserver

class ChishtLoadCallbackRu(val screen: QuizFragment) : DisposableSingleObserver<Any>() {
    override fun onError(e: Throwable) {
        screen.showNextQuestion()
    }

    override fun onSuccess(value: Any) {
        // A null result throws at the !! below; only a load failure, reported through onError,
        // moves on to the next question.
        val card = value as ChishtRuRow?
        val label = card!!.value
        screen.pendingKey = label
        screen.rootView.findViewById<AutofitTextView>(ViewIds.bary_risk).apply {
            text = screen.pendingKey
        }
        screen.rootView.findViewById<AutofitTextView>(ViewIds.bary_risk).visibility = View.VISIBLE
    }
}
