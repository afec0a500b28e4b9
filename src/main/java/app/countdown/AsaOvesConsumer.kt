/*
 * Receives one row from an RxJava Single, stores its value in the fragment's emptyText and shows
 * that text in the bary_blibel view; a failed load calls startRound on the fragment instead.
 */
package app.countdown

import android.view.View
import app.ui.ViewIds
import app.data.dao.AsaOvesRow
import io.reactivex.observers.DisposableSingleObserver
import me.grantland.widget.AutofitTextView

class AsaOvesConsumer(val v: GameDialogFragment, val visible: Boolean) : DisposableSingleObserver<AsaOvesRow>() {

    override fun onSuccess(t: AsaOvesRow) {
        v.emptyText = t!!.value
        v.rootView.findViewById<AutofitTextView>(ViewIds.bary_blibel).text = v.emptyText
        if (!visible) {
            v.rootView.findViewById<AutofitTextView>(ViewIds.bary_blibel).visibility = View.VISIBLE
        }
    }

    override fun onError(tr: Throwable) {
        v.startRound()
    }
}
