/*
 * Opens the language popup menu when its view is clicked. It passes the activity and the language
 * button, used as the anchor, to MainActivity.showLanguageMenu.
 */
package com.tellator.korzhik.ui

import android.view.View
import android.widget.ImageView
import app.ui.ViewIds

class LanguageClickListener(private val index: Int, private val mainActivity: MainActivity) : View.OnClickListener {
    override fun onClick( view : View) {
        // Indexes 0 and 1 both anchor the menu to the language button view. Any other index makes
        // the click do nothing.
        when( index ) {
            0 -> {
                val languageBtn = mainActivity.findViewById<ImageView>(ViewIds.language_button)
                MainActivity.showLanguageMenu(mainActivity, languageBtn)
            }
            1 -> {
                val languageSpinner = mainActivity.findViewById<ImageView>(ViewIds.language_button)
                MainActivity.showLanguageMenu(mainActivity, languageSpinner)
            }
        }
    }
}
