package app.countdown

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SupportSQLiteDatabase
import app.description.GameListFragment
import app.media.GameState
import app.media.PulerAdapter
import com.tellator.korzhik.R
import com.tellator.korzhik.room.DatabaseRoom
import com.tellator.korzhik.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Shared steps of the game mode tests: the app in a language, rows, the mode list. */
abstract class GameModeTest {
    lateinit var activity: MainActivity

    @Before
    fun resetState() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(250, 0) }
        GameState.selectedName = "Lions"
        GameState.selectedNameTim2 = "Tigers"
        GameState.team1Score = 0; GameState.team2Score = 0; GameState.attempts = 0
        GameState.soundEnabled = true
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        assertTrue(cond())
    }
    /** Runs the clock until [timer] shows 0:01; then, as on a busy device, the tick under one second is skipped and the countdown goes straight to its finish. */
    fun skipLastTick(timer: () -> String) {
        for (second in 0 until 200) if (timer() != "0:01") pass(1000)
        assertEquals("0:01", timer())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        idle()
    }
    /** Marks every id below [count] as used in [used] but [left]. */
    fun leaveOnly(used: MutableList<Int>, left: Int, count: Int = 30) { used.clear(); used.addAll((0 until count) - left) }
    /** Two games of six rounds over rows "Q<id>", each round with one id left unused: [next] must show that row. */
    fun eachRoundDrawsTheOneIdLeft(show: () -> Unit, next: () -> Unit, question: () -> String, answer: () -> Unit) {
        repeat(2) { game ->
            if (game == 1) show()
            for (round in 1..6) {
                leaveOnly(GameState.usedIds, round * 4)
                next()
                assertEquals("Q${round * 4}", question())
                answer()
            }
            pass(1000)
        }
    }
    fun latestText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
    fun tapLatest(id: Int) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); idle() }

    /** Starts the app in [lang], fills the table with [fill], opens the mode list and taps [mode] (none: only the app). */
    fun openMode(lang: String, mode: String?, fill: (SupportSQLiteDatabase) -> Unit) {
        val ctx = RuntimeEnvironment.getApplication()
        ctx.getSharedPreferences("korzhik_language", Context.MODE_PRIVATE).edit().putString("lang", lang).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fill(DatabaseRoom.getInstance(ctx).openHelper.writableDatabase)
        if (mode == null) return
        GameListFragment().show(activity.supportFragmentManager, "puler")
        idle()
        row(mode).performClick()
        idle()
    }

    /** Starts the app in [lang] with 30 rows (ids from 0) in [table]: more rows than rounds, as each round draws an id at most count times. */
    fun startWithRows(lang: String, table: String, row: (Int) -> Array<Any>) {
        openMode(lang, null) { db ->
            db.execSQL("DELETE FROM $table")
            for (i in 0 until 30) db.execSQL("INSERT INTO $table VALUES (?, ?, ?, ?, ?, ?)", row(i))
        }
    }

    fun row(mode: String): View {
        val list = activity.supportFragmentManager.findFragmentByTag("puler")!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler_puler)
        val at = (list.adapter as PulerAdapter).items.indexOf(mode)
        list.scrollToPosition(at)
        idle()
        return (list.findViewHolderForAdapterPosition(at) as PulerAdapter.PulerViewHolder).title
    }
}
