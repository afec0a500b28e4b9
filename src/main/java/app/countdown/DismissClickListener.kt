/*
 * Closes the dialog it was given when the clicked view is tapped.
 */
package app.countdown

import android.app.AlertDialog
import android.view.View

class DismissClickListener(val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
