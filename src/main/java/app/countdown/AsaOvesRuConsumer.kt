/*
 * Writes the value of one AsaOvesRuRow, delivered by an RxJava Single, into the fragment's
 * emptyText and its bary_blibel view.
 */
package app.countdown

import android.view.View
import app.ui.ViewIds
import app.data.dao.AsaOvesRuRow
import io.reactivex.observers.DisposableSingleObserver
import me.grantland.widget.AutofitTextView

class AsaOvesRuConsumer(val v: GameDialogFragment, val visible: Boolean) : DisposableSingleObserver<AsaOvesRuRow>() {

    override fun onSuccess(t: AsaOvesRuRow) {
        v.emptyText = t!!.value
        v.rootView.findViewById<AutofitTextView>(ViewIds.bary_blibel).text = v.emptyText
        if (!visible) {
            v.rootView.findViewById<AutofitTextView>(ViewIds.bary_blibel).visibility = View.VISIBLE
        }
    }

    /**
     * On a failed Single nothing is written to emptyText or the view; the fragment's startRound
     * runs instead.
     */
    override fun onError(tr: Throwable) {
        v.startRound()
    }
}
