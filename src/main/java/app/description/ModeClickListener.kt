/*
 * Starts a game from a tap on a list row's text. It applies the same one-second input lock and
 * push sound as the other list listeners, then marks the game in GameState as started from the
 * menu. The row's name decides which dialog is shown.
 */
package app.description

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import app.countdown.GameDialogFragment
import app.countdown.LavaFragment
import app.countdown.MegamindFragment
import app.countdown.ParadoxDialog
import app.countdown.QuizFragment
import app.media.GameState
import app.media.PlayerReleaseListener
import app.media.PulerAdapter
import com.tellator.korzhik.R

class ModeClickListener(private val screen: GameListFragment, private val names: ArrayList<String>) : PulerAdapter.OnTextClickListener {
    override fun onItemClick(position: Int, view: View) {
        screen.recyclerAdapter.enabled = false
        Handler().postDelayed(object : Runnable {
            override fun run() {
                screen.recyclerAdapter.enabled = true
            }
        }, 1000)
        val activity = screen.activity
        try {
            val player = MediaPlayer.create(activity, R.raw.push)
            player.start()
            player.setOnCompletionListener(PlayerReleaseListener(player))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both flags are set before the name is matched, so a name with no branch below still sets
        // them but opens no dialog.
        GameState.started = true
        GameState.menuMode = true
        // For example, a row named "megamind" shows a MegamindFragment tagged "megamind". "blibel"
        // and "asa_oves" both use GameDialogFragment and differ only in the mode string passed to
        // newInstance.
        when (names[position]) {
            "el_paradoks" -> {
                var dvd = ParadoxDialog()
                dvd.show(screen.fragmentManager!!, "el_paradoks")
            }
            "risk_te" -> {
                var dvd = QuizFragment()
                // The tag here, "risk_te_chisht", differs from the matched name "risk_te", so a
                // lookup by tag must use this longer string.
                dvd.show(screen.fragmentManager!!, "risk_te_chisht")
            }
            "blibel" -> {
                val dvd = GameDialogFragment.newInstance("blibel")
                dvd.show(screen.fragmentManager!!, "blibel")
            }
            "megamind" -> {
                val dvd = MegamindFragment()
                dvd.show(screen.fragmentManager!!, "megamind")
            }
            "asa_oves" -> {
                val dvd = GameDialogFragment.newInstance("asa_oves")
                dvd.show(screen.fragmentManager!!, "asa_oves")
            }
            "dba_lava" -> {
                val dvd = LavaFragment()
                dvd.show(screen.fragmentManager!!, "dba_lava")
            }
        }
    }
}
