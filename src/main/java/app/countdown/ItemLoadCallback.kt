/*
 * Receives the loaded row for a LavaFragment round and copies its five fields onto the screen. It
 * then shows the prompt and three answer buttons, plays a push sound, and dims the buttons.
 * EnableTarberakButtonsTask is scheduled to bring the buttons back after 2000 ms. A reported load
 * error calls loadRound to try again.
 */
package app.countdown

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.Button
import app.data.dao.DbaLavaRow
import app.media.PlayerReleaseListener
import app.ui.ViewIds
import com.tellator.korzhik.R
import me.grantland.widget.AutofitTextView
import io.reactivex.observers.DisposableSingleObserver

class ItemLoadCallback(val screen: LavaFragment) : DisposableSingleObserver<Any>() {
    override fun onError(e: Throwable) {
        screen.loadRound()
    }

    override fun onSuccess(o: Any) {
        // A null row throws at the !! below. Only failures reported through onError go to loadRound.
        val item = o as DbaLavaRow?
        screen.hint = item!!.second
        screen.label = item.third
        screen.prompt = item.fourth
        screen.pendingText = item.first
        // answer is stored but not shown: fields two to four label the buttons and the first field
        // fills bary_megamind.
        screen.answer = item.fifth

        screen.v.findViewById<AutofitTextView>(ViewIds.bary_megamind).visibility = View.VISIBLE
        screen.v.findViewById<Button>(ViewIds.tarberak1).visibility = View.VISIBLE
        screen.v.findViewById<Button>(ViewIds.tarberak2).visibility = View.VISIBLE
        screen.v.findViewById<Button>(ViewIds.tarberak3).visibility = View.VISIBLE

        screen.v.findViewById<Button>(ViewIds.tarberak1).text = screen.hint
        screen.v.findViewById<Button>(ViewIds.tarberak2).text = screen.label
        screen.v.findViewById<Button>(ViewIds.tarberak3).text = screen.prompt
        screen.v.findViewById<AutofitTextView>(ViewIds.bary_megamind).text = screen.pendingText

        val activity = screen.activity1
        // Sound failures, including a null player from MediaPlayer.create, are printed and
        // skipped, so the buttons are still dimmed and re-enabled later.
        try {
            val player = MediaPlayer.create(activity, R.raw.push)
            player.start()
            player.setOnCompletionListener(PlayerReleaseListener(player))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The buttons are disabled after their text is set, so the choices are visible but cannot
        // be tapped until the delayed task runs.
        screen.v.findViewById<Button>(ViewIds.tarberak1).apply {
            isClickable = false
            isEnabled = false
            alpha = 0.5f
        }
        screen.v.findViewById<Button>(ViewIds.tarberak2).apply {
            isClickable = false
            isEnabled = false
            alpha = 0.5f
        }
        screen.v.findViewById<Button>(ViewIds.tarberak3).apply {
            isClickable = false
            isEnabled = false
            alpha = 0.5f
        }

        // busy is cleared before the task is posted, so its check passes unless something sets
        // busy again within the two seconds.
        screen.busy = false
        // Answer buttons come back after a short delay
        Handler().postDelayed(EnableTarberakButtonsTask(screen), 2000L)
    }
}
