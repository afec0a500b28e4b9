/*
 * Saves the switch position as "dark" = "yes" or "no" in the "korzhik_theme" preferences. It sets
 * the AppCompat night mode and GameState.darkTheme to match, then restarts MainActivity.
 */
package app.description

import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import app.media.GameState
import com.tellator.korzhik.ui.MainActivity
import com.tellator.korzhik.util.IconSwitch

class ThemeSwitchListener(private val activity: MainActivity) : IconSwitch.CheckedChangeListener {
    override fun onCheckChanged(current: IconSwitch.Checked) {
        // Set for either position, before the restart is triggered.
        GameState.needsRestart = true

        when (current) {
            IconSwitch.Checked.RIGHT -> {
                activity.getSharedPreferences("korzhik_theme", Context.MODE_PRIVATE)
                    .edit().putString("dark", "yes").apply()

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                GameState.darkTheme = true
            }
            else -> {
                activity.getSharedPreferences("korzhik_theme", Context.MODE_PRIVATE)
                    .edit().putString("dark", "no").apply()

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                GameState.darkTheme = false
            }
        }
        // Switching to dark (RIGHT) restarts at once; any other position restarts after 200 ms,
        // posted on the calling thread's looper.
        if (current == IconSwitch.Checked.RIGHT)
        {
            MainActivity.restartActivity(activity)
        }
        else {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    MainActivity.restartActivity(activity)
                }
            }, 200)
        }
    }
}
