package app.countdown

import android.view.View
import app.data.dao.ElParadoksEnRow
import app.ui.ViewIds
import me.grantland.widget.AutofitTextView
import io.reactivex.observers.DisposableSingleObserver

class ParadoksDataCallback(val screen: ParadoxDialog) : DisposableSingleObserver<Any>() {
    override fun onError(e: Throwable) {
        screen.startRound()
    }

    /**
     * The result is cast to ElParadoksEnRow. A null row throws at the !! below, while failures
     * reported through onError restart via startRound.
     */
    override fun onSuccess(o: Any) {
        val paradoks = o as ElParadoksEnRow?
        screen.correct = paradoks!!.flag
        screen.pendingText = paradoks.value
        screen.getRootView().findViewById<AutofitTextView>(ViewIds.bary_risk).apply {
            text = screen.pendingText
        }
        screen.getRootView().findViewById<AutofitTextView>(ViewIds.bary_risk).visibility = View.VISIBLE
    }
}
