/*
 * Closes the given AlertDialog whenever the view it is attached to is clicked.
 */
package app.countdown

import android.app.AlertDialog
import android.view.View

internal class DismissOnClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
