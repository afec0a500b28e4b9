package app.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.media.GameState
import com.tellator.korzhik.R
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync as ankoDoAsync

/**
 * Background work for the game screens, and the score dialog shown after a mode and when a game
 * is left.
 */
object AsyncUtils {
    fun <T> doAsync(receiver: T, task: AnkoAsyncContext<T>.() -> Unit) {
        receiver.ankoDoAsync(task)
    }

    /**
     * Shows both team names and scores in an AlertDialog, not a DialogFragment, so that
     * resetFragmentsState, which closes the dialog fragments, leaves it open.
     */
    fun showScore(activity: Activity?) {
        val context = activity ?: return
        val dialogLayout = context.layoutInflater.inflate(R.layout.dialog_score, null)
        val dialog = AlertDialog.Builder(context).setView(dialogLayout).create()
        dialogLayout.findViewById<TextView>(R.id.timi_anun1).text = GameState.selectedName
        dialogLayout.findViewById<TextView>(R.id.timi_anun2).text = GameState.selectedNameTim2
        dialogLayout.findViewById<TextView>(R.id.timi_hashiv1).text = GameState.team1Score.toString()
        dialogLayout.findViewById<TextView>(R.id.timi_hashiv2).text = GameState.team2Score.toString()
        dialogLayout.findViewById<View>(R.id.ok_button).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
