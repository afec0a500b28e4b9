/*
 * Handles the language popup. Picking English, Armenian or Russian, when it differs from the
 * current language, saves the code under "lang" in the "korzhik_language" preferences and applies
 * the locale. It then restarts the host activity without animation and clears the current word and
 * hint. Picking the current language changes nothing but still counts as handled.
 */
package app.description

import android.content.Context
import android.view.MenuItem
import android.widget.ImageView
import android.widget.PopupMenu
import app.ui.ViewIds
import app.media.GameState
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity

class LanguageMenuListener(private val activity: MainActivity) : PopupMenu.OnMenuItemClickListener {
    /**
     * Returns true for the three flag items, so PopupMenu treats them as handled, and false for
     * any other id.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.america_flag -> {
                if (GameState.language != "en") {
                    // GameState outlives this activity, so needsRestart is still set when the
                    // restarted instance starts.
                    GameState.needsRestart = true
                    GameState.language = "en"

                    activity.findViewById<ImageView>(ViewIds.language_button).setImageResource(R.drawable.flag_america)
                    activity.getSharedPreferences("korzhik_language", Context.MODE_PRIVATE).apply {
                        edit().putString("lang", "en").apply()
                    }
                    activity.applyLocale("en")

                    // finish, then startActivity with the same intent, reloads the screen in the
                    // new locale; overridePendingTransition(0, 0) after each call turns off the
                    // exit and enter animations.
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.startActivity(activity.intent)
                    activity.overridePendingTransition(0, 0)

                    // Cleared because GameState keeps its values across the restart, so a word and
                    // hint in the old language would otherwise remain.
                    GameState.currentWord = ""
                    GameState.currentHint = ""
                }
            }
            R.id.armenia_flag -> {
                if (GameState.language != "hy") {
                    GameState.needsRestart = true

                    activity.findViewById<ImageView>(ViewIds.language_button).setImageResource(R.drawable.flag_armenia)
                    activity.getSharedPreferences("korzhik_language", Context.MODE_PRIVATE).apply {
                        edit().putString("lang", "hy").apply()
                    }
                    activity.applyLocale("hy")

                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.startActivity(activity.intent)
                    activity.overridePendingTransition(0, 0)

                    GameState.currentWord = ""
                    GameState.currentHint = ""
                }
            }
            R.id.russia_flag -> {
                if (GameState.language != "ru") {
                    GameState.language = "ru"
                    GameState.needsRestart = true

                    activity.getSharedPreferences("korzhik_language", Context.MODE_PRIVATE).apply {
                        edit().putString("lang", "ru").apply()
                    }

                    MainActivity.applyLanguage(activity, "ru")

                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.startActivity(activity.intent)
                    activity.overridePendingTransition(0, 0)

                    GameState.currentWord = ""
                    GameState.currentHint = ""
                }
            }
            else -> return false
        }
        return true
    }
}
