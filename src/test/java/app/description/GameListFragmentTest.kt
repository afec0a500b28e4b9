/*
 * Tests the list of game modes reached after both team names are confirmed: openList() stores a
 * language, starts MainActivity and walks through the two NorXaxFragment dialogs to the "puler"
 * list. The tests check which modes each language lists along with the matching
 * GameState.maxAttempts, that a tap on a row starts its mode, and that a row's button opens a
 * description. They also check that a played mode is dimmed and ignores taps, and they cover the
 * score and end-of-game dialogs. setUp resets the shared GameState fields and names the teams
 * Lions and Tigers.
 */
package app.description

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.media.GameState
import app.media.PulerAdapter
import app.ui.ViewIds
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GameListFragmentTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        GameState.started = false
        GameState.menuMode = false
        GameState.attempts = 0
        GameState.team1Score = 0
        GameState.team2Score = 0
        GameState.blibel = false
        GameState.selectedName = "Lions"
        GameState.selectedNameTim2 = "Tigers"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun list() = activity.supportFragmentManager.findFragmentByTag("puler") as GameListFragment?
    private fun adapter() = list()!!.recyclerAdapter

    /** Starts the app in [lang] and goes through both name dialogs to the mode list. */
    private fun openList(lang: String = "en"): GameListFragment {
        // commit() writes synchronously, so the language is stored before the activity below is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("korzhik_language", Context.MODE_PRIVATE)
            .edit().putString("lang", lang).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<Button>(ViewIds.nor_xax).performClick()
        idle()
        (activity.supportFragmentManager.findFragmentByTag("nor_xax") as NorXaxFragment).requireView()
            .findViewById<Button>(ViewIds.hajord_norxax).performClick()
        idle()
        (activity.supportFragmentManager.findFragmentByTag("nor_xax2") as NorXaxFragment).requireView()
            .findViewById<Button>(ViewIds.hajord_norxax).performClick()
        idle()
        return list()!!
    }

    /**
     * Looks up the laid-out holder at the key's adapter position without scrolling; for a key the
     * list lacks, indexOf gives -1, no holder is found and the cast fails.
     */
    private fun row(key: String): PulerAdapter.PulerViewHolder =
        list()!!.requireView().findViewById<RecyclerView>(ViewIds.recycler_puler)
            .findViewHolderForAdapterPosition(adapter().items.indexOf(key)) as PulerAdapter.PulerViewHolder

    /**
     * Sends a real down and up touch pair at (1, 1), 10 ms apart, instead of performClick, so the
     * row's own touch handling decides whether the tap counts.
     */
    private fun tap(v: View) {
        val now = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    private fun latest() = ShadowDialog.getLatestDialog()

    @Test
    fun listShowsFiveModesAndPlayOpensOne() {
        openList()
        assertEquals(setOf("asa_oves", "blibel", "el_paradoks", "megamind", "risk_te"), adapter().items.toSet())
        // maxAttempts matches the number of listed modes in both languages tested: 5 here, and 6
        // in the Armenian list with dba_lava.
        assertEquals(5, GameState.maxAttempts)
        assertEquals(activity.getString(R.string.megamind), row("megamind").title.text.toString())
        tap(row("blibel").title)
        assertTrue(GameState.started)
        assertTrue(GameState.menuMode)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("blibel"))
    }

    @Test
    fun armenianListHasDbaLavaAndSixAttempts() {
        openList("hy")
        assertEquals(6, adapter().items.size)
        assertTrue(adapter().items.contains("dba_lava"))
        assertEquals(6, GameState.maxAttempts)
    }

    @Test
    fun descriptionButtonOpensTheModeTextAndBackClosesIt() {
        openList()
        tap(row("megamind").button)
        val descr = activity.supportFragmentManager.findFragmentByTag("megamind") as DescriptionFragment
        assertEquals(activity.getString(R.string.megamind_text), descr.requireView().findViewById<TextView>(ViewIds.masin_text).text.toString())
        descr.requireView().findViewById<Button>(ViewIds.back_descr).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("megamind"))
    }

    @Test
    fun playedRowIsDimmedAndTakesNoTaps() {
        GameState.blibel = true
        openList()
        // A mode already played (GameState.blibel true) is drawn at half opacity, and neither its
        // title nor its description button reacts to a tap.
        assertEquals(0.5f, row("blibel").title.alpha)
        tap(row("blibel").title)
        tap(row("blibel").button)
        assertFalse(GameState.started)
        assertNull(activity.supportFragmentManager.findFragmentByTag("blibel"))
    }

    @Test
    fun scoreButtonAndEndTheGameNoKeepsYesResets() {
        openList()
        GameState.started = true
        GameState.team1Score = 3
        activity.refreshPulerFragment()
        list()!!.requireView().findViewById<Button>(ViewIds.hashiv_puler).performClick()
        assertEquals("Tigers", latest().findViewById<TextView>(ViewIds.timi_anun2).text.toString())
        // Back asks whether to end the game; No leaves the list open, while back_puler followed by
        // Yes closes it.
        list()!!.dialog!!.onBackPressed()
        idle()
        latest().findViewById<Button>(ViewIds.button_no).performClick()
        idle()
        assertNotNull(list())
        list()!!.requireView().findViewById<Button>(ViewIds.back_puler).performClick()
        idle()
        latest().findViewById<Button>(ViewIds.button_yes).performClick()
        idle()
        // Yes resets started and the scores, yet the score dialog shown afterwards still reports
        // the 3 points team 1 had.
        assertNull(list())
        assertFalse(GameState.started)
        assertEquals(0, GameState.team1Score)
        val score = latest()
        assertTrue(score.isShowing)
        assertEquals("Lions", score.findViewById<TextView>(ViewIds.timi_anun1).text.toString())
        assertEquals("3", score.findViewById<TextView>(ViewIds.timi_hashiv1).text.toString())
    }

    @Test
    fun menuModeOffersTeamNames() {
        GameState.menuMode = true
        openList()
        list()!!.requireView().findViewById<Button>(ViewIds.tmi_anunner).performClick()
        idle()
        // With menuMode set, the names button opens a team-name dialog, after which two
        // NorXaxFragment instances tagged "nor_xax" are present.
        assertEquals(2, activity.supportFragmentManager.fragments.count { it is NorXaxFragment && it.tag == "nor_xax" })
    }
}
