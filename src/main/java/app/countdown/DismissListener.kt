/*
 * Click listener that closes the dialog it was built with, whatever view was tapped.
 */
package app.countdown

import android.app.AlertDialog
import android.view.View

class DismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
