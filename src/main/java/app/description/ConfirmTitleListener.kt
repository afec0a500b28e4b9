package app.description

import android.view.View
import app.media.GameState
import com.tellator.korzhik.ui.MainActivity

/**
 * Team 2 confirm: keeps the typed name, then opens the mode list, or, once a game has started,
 * closes both name dialogs.
 */
class ConfirmTitleListener(private val fragment: NorXaxFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.requireActivity() as MainActivity
        GameState.selectedNameTim2 = fragment.editText.text.toString()
        if (GameState.started) activity.dismissNorXaxFragments()
        else GameListFragment().show(fragment.fragmentManager!!, "puler")
    }
}
