/*
 * Handles two actions chosen by the index fixed at construction. Index 0 sends the store link,
 * built from the package name, through a system share chooser. Index 1 inflates the rating layout,
 * shows it as an AlertDialog and then wires its six buttons to StarRatingClickListener instances
 * that share that layout and the activity.
 */
package com.tellator.korzhik.ui

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ViewIds
import com.tellator.korzhik.R
import unnamed.StarRatingClickListener

/**
 * Index 0 shares the app's store link; index 1 opens the rating dialog.
 */
class ButtonClickListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // There is no else branch, so any index other than 0 or 1 makes a click do nothing.
        when (index) {
            0 -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + activity.packageName
                )
                // A null title leaves the chooser's heading to the system.
                activity.startActivity(Intent.createChooser(intent, null))
            }
            1 -> {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                val dialogLayout = activity.layoutInflater.inflate(R.layout.dialog_rating, null) as ConstraintLayout
                builder.setView(dialogLayout)
                val dialog = builder.create()
                // The dialog is created and shown before any listener is attached. Only the
                // listener at index 5 receives the dialog object itself; the star listeners
                // receive the inflated layout.
                dialog.show()
                // Stars 1 to 5 in the order StarRatingClickListener fills them.
                dialogLayout.findViewById<View>(ViewIds.imageButton7).setOnClickListener(StarRatingClickListener(0, dialogLayout, activity))
                dialogLayout.findViewById<View>(ViewIds.imageButton6).setOnClickListener(StarRatingClickListener(1, dialogLayout, activity))
                dialogLayout.findViewById<View>(ViewIds.imageButton8).setOnClickListener(StarRatingClickListener(2, dialogLayout, activity))
                dialogLayout.findViewById<View>(ViewIds.imageButton9).setOnClickListener(StarRatingClickListener(3, dialogLayout, activity))
                dialogLayout.findViewById<View>(ViewIds.imageButton10).setOnClickListener(StarRatingClickListener(4, dialogLayout, activity))
                dialogLayout.findViewById<View>(ViewIds.dialog_button).setOnClickListener(StarRatingClickListener(5, activity, dialog))
            }
        }
    }
}
