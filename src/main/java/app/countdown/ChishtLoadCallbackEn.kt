/*
 * Puts one ChishtEnRow from an RxJava Single into the QuizFragment: its value becomes pendingKey
 * and is shown in bary_risk, made visible on every success; if the Single fails, showNextQuestion
 * runs.
 */
package app.countdown

import android.view.View
import app.ui.ViewIds
import io.reactivex.observers.DisposableSingleObserver
import app.data.dao.ChishtEnRow
import me.grantland.widget.AutofitTextView

class ChishtLoadCallbackEn(val v: QuizFragment) : DisposableSingleObserver<ChishtEnRow>() {

    override fun onSuccess(t: ChishtEnRow) {
        v.pendingKey = t!!.value
        v.rootView.findViewById<AutofitTextView>(ViewIds.bary_risk).text = v.pendingKey
        v.rootView.findViewById<AutofitTextView>(ViewIds.bary_risk).visibility = View.VISIBLE
    }

    override fun onError(tr: Throwable) {
        v.showNextQuestion()
    }
}
