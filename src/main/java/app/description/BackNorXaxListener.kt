package app.description

import android.view.View

/**
 * Team 2 back: closes this dialog, which shows the team 1 dialog under it again.
 */
class BackNorXaxListener(private val fragment: NorXaxFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dismiss()
    }
}
