/*
 * Runnable that turns the fragment's three tarberak buttons back to full opacity, enabled and
 * clickable. It does this only when the fragment's inputLocked flag is false at the moment the
 * task runs, and otherwise does nothing.
 */
package app.countdown

import android.widget.Button
import app.ui.ViewIds

class ButtonEnableTask(
        val tarberakFragment: MegamindFragment
) : Runnable {

    override fun run() {
        // The flag is read when run() executes, not when the task is created or posted, so a lock
        // set in between leaves all three buttons as they are.
        if (!tarberakFragment.inputLocked) {
            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak1).alpha = 1F
            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak1).isEnabled = true
            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak1).isClickable = true

            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak2).alpha = 1F
            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak2).isEnabled = true
            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak2).isClickable = true

            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak3).alpha = 1F
            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak3).isEnabled = true
            tarberakFragment.rootView.findViewById<Button>(ViewIds.tarberak3).isClickable = true
        }
    }
}
