package app.description

import android.view.View

/**
 * Team 1 back: closes the name dialog.
 */
class CancelNorXaxListener(private val fragment: NorXaxFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dismiss()
    }
}
