package app.description

import android.view.View
import app.media.GameState

/**
 * Team 1 confirm: keeps the typed name and opens the team 2 dialog.
 */
class SaveTitleListener(private val fragment: NorXaxFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        GameState.selectedName = fragment.editText.text.toString()
        NorXaxFragment.newInstance("tim2").show(fragment.fragmentManager!!, "nor_xax2")
    }
}
