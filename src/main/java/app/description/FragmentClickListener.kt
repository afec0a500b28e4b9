/*
 * Handles a button tap on a list row. It blocks input on the list adapter for one second, plays
 * the push sound and opens a DescriptionFragment for the name in that row.
 */
package app.description

import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import app.media.PlayerReleaseListener
import app.media.PulerAdapter
import com.tellator.korzhik.R

class FragmentClickListener(private val screen: GameListFragment, private val names: ArrayList<String>) : PulerAdapter.OnButtonClickListener {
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
            // names[position] is both the argument and the fragment tag, so position must be a
            // valid index into names. fragmentManager!! throws if the screen is not attached.
            val dialogFragment = DescriptionFragment.newInstance(names[position])
            dialogFragment.show(screen.fragmentManager!!, names[position])
    }
}
