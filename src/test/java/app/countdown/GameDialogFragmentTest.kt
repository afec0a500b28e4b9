/*
 * Drives the blibel and asa_oves modes of GameDialogFragment on the Robolectric main looper. Each
 * test fills the English table with twenty words and opens the mode from the list, then flips
 * cards or taps guessed, pause, stop or back while pass advances the clock. The assertions fix the
 * turn order, the 2:00 turn clock, the 3 s lock after a flip, the one second lost on a resume, and
 * how the mode closes and records its result.
 */
package app.countdown

import android.view.View
import android.widget.TextView
import app.media.GameState
import com.tellator.korzhik.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GameDialogFragmentTest : GameModeTest() {
    private lateinit var f: GameDialogFragment
    private val words = List(20) { "word$it" }

    @Before
    fun setUp() {
        // Clears the mode flags and used-id lists, which live in the shared GameState object and
        // would otherwise carry over from the previous test.
        GameState.blibel = false; GameState.asaOves = false
        GameState.usedBlibelIds.clear()
        GameState.usedAsaOvesIds.clear()
    }

    private fun v(id: Int): View = f.rootView.findViewById(id)
    private fun text(id: Int) = (v(id) as TextView).text.toString()
    private fun seconds(id: Int) = text(id).split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    /** English rows in [mode]'s table, then a tap on the mode in the list. */
    private fun open(mode: String) {
        openMode("en", mode) { db ->
            db.execSQL("DELETE FROM ${mode}_en")
            words.forEachIndexed { i, w -> db.execSQL("INSERT INTO ${mode}_en (id, bar) VALUES (?, ?)", arrayOf<Any>(i, w)) }
        }
        f = activity.supportFragmentManager.findFragmentByTag(mode) as GameDialogFragment
        // Waits until the fragment has counted all twenty rows and enabled the start button.
        waitFor { f.questionCount == words.size && v(R.id.bacel_bary_blibel).isEnabled }
    }

    /** Start: flip the card, wait for the new word. */
    private fun start(): String {
        val before = text(R.id.bary_blibel)
        v(R.id.bacel_bary_blibel).performClick()
        waitFor { text(R.id.bary_blibel).let { it in words && it != before } }
        return text(R.id.bary_blibel)
    }

    @Test
    fun twoTurnsScoreForTheTeamOnTurnThenTheModeEnds() {
        open("blibel")
        assertEquals(activity.getString(R.string.blibel_, 1), text(R.id.puli_anun))
        assertEquals("Tigers", text(R.id.timi_anun2_blibel))
        val shown = mutableSetOf(start())
        assertTrue(seconds(R.id.tim_1_timer) in 119..120) // 2:00, m:ss
        assertFalse(v(R.id.gushakec_blibel).isEnabled)
        // Guessed stays disabled for 3 s after a word appears, so the test waits that long before
        // tapping it.
        pass(3000)
        v(R.id.gushakec_blibel).performClick()
        // turn 1 is the second team's
        assertEquals("1", text(R.id.timi_achok2_blibel))
        assertFalse(v(R.id.gushakec_blibel).isEnabled)
        pass(1000)
        waitFor { text(R.id.bary_blibel) !in shown }
        shown.add(text(R.id.bary_blibel))
        // 120 s runs out the first turn's 2:00. After it, the button text, the round header and
        // the clock text switch to the between-turns state.
        pass(120000)
        assertEquals(activity.getString(R.string.chhascrec), text(R.id.gushakec_blibel))
        assertEquals(activity.getString(R.string.blibel_, 2), text(R.id.puli_anun))
        assertEquals(activity.getString(R.string.bacatrum_gushakum, "Tigers", "Lions"), text(R.id.tim_1_timer))
        assertTrue(shown.add(start()))
        pass(3000)
        v(R.id.gushakec_blibel).performClick()
        assertEquals("1", text(R.id.timi_achok_blibel))
        // 121 s ends the second turn. With both turns done, the dialog is removed, one attempt is
        // counted, team 2's 1 shows in the score dialog and the mode's list row drops to half
        // alpha.
        pass(121000)
        assertNull(activity.supportFragmentManager.findFragmentByTag("blibel"))
        assertEquals(1, GameState.attempts)
        assertEquals("1", latestText(R.id.timi_hashiv2))
        assertEquals(0.5f, row("blibel").alpha)
    }

    @Test
    fun flipPauseAndLastSecondsUnlock() {
        open("blibel")
        val first = start()
        pass(3000)
        v(R.id.bac_toxel_blibel).performClick()
        // A flip locks both flip and guessed; they return about 3 s later, once the new word has
        // shown.
        assertFalse(v(R.id.bac_toxel_blibel).isEnabled || v(R.id.gushakec_blibel).isEnabled)
        pass(1000)
        waitFor { text(R.id.bary_blibel) != first }
        pass(2000)
        assertTrue(v(R.id.bac_toxel_blibel).isEnabled && v(R.id.gushakec_blibel).isEnabled)
        // pause stops the clock; resume restarts it one second short
        val left = seconds(R.id.tim_1_timer)
        v(R.id.pause_button).performClick()
        pass(10000)
        assertEquals(left, seconds(R.id.tim_1_timer))
        v(R.id.pause_button).performClick()
        idle()
        assertEquals(left - 1, seconds(R.id.tim_1_timer))
        // in the last 9 s "guessed" is unlocked on every tick, 3 s lock or not
        pass((left - 1 - 8) * 1000L)
        v(R.id.gushakec_blibel).performClick()
        assertFalse(v(R.id.gushakec_blibel).isEnabled)
        pass(1000)
        // Within the last seconds, guessed is locked only until the next tick, not for 3 s.
        assertTrue(v(R.id.gushakec_blibel).isEnabled)
    }

    @Test
    fun stopAsksToEndTheTurn() {
        open("blibel")
        start()
        pass(5000)
        v(R.id.stop_button).performClick()
        idle()
        assertEquals(activity.getString(R.string.avartel_shrjany), latestText(R.id.dialogText))
        val left = seconds(R.id.tim_1_timer)
        tapLatest(R.id.button_no)
        assertEquals(left - 1, seconds(R.id.tim_1_timer))
        v(R.id.stop_button).performClick()
        idle()
        tapLatest(R.id.button_yes)
        assertEquals(activity.getString(R.string.blibel_, 2), text(R.id.puli_anun))
        // Confirming stop ends the turn with no points and moves the header to turn 2.
        assertEquals(0, GameState.team1Score + GameState.team2Score)
        // the next turn still ends when its time is up, and with it the mode
        start()
        // Jumping past the final sub-second tick checks that the countdown's finish alone ends the
        // turn and, with it, the mode.
        skipLastTick { text(R.id.tim_1_timer) }
        pass(1000)
        assertNull(activity.supportFragmentManager.findFragmentByTag("blibel"))
    }

    @Test
    fun flipsDrawTheOneWordLeftUnused() {
        open("blibel")
        var shown = words.indexOf(start())
        pass(3000)
        repeat(12) {
            // Wraps round the 20 words, so each of the twelve flips names an existing row.
            shown = (shown + 1) % words.size
            leaveOnly(GameState.usedBlibelIds, shown, words.size)
            v(R.id.bac_toxel_blibel).performClick()
            pass(1000)
            waitFor { text(R.id.bary_blibel) == words[shown] }
            pass(2000)
        }
    }

    @Test
    fun stopWhilePausedLeavesOneCountdownAndTheNextTurnItsFullTime() {
        open("blibel")
        start()
        pass(5000)
        val left = seconds(R.id.tim_1_timer)
        v(R.id.pause_button).performClick()
        v(R.id.stop_button).performClick()
        idle()
        tapLatest(R.id.button_no)
        // the turn stays paused until play, which resumes one second short
        pass(10000)
        assertEquals(left, seconds(R.id.tim_1_timer))
        v(R.id.pause_button).performClick()
        idle()
        assertEquals(left - 1, seconds(R.id.tim_1_timer))
        // The resume left left − 1 s on the clock, so passing left seconds is enough to end the
        // turn.
        pass(left * 1000L)
        assertEquals(activity.getString(R.string.bacatrum_gushakum, "Tigers", "Lions"), text(R.id.tim_1_timer))
        pass(5000)
        start()
        pass(100000)
        // The next turn starts with its full 2:00, so 100 s later 19 or 20 s remain, which fits
        // only one countdown running.
        assertTrue(seconds(R.id.tim_1_timer) in 19..20)
        pass(20000)
        assertNull(activity.supportFragmentManager.findFragmentByTag("blibel"))
    }

    @Test
    fun backAsksThenEndsAsaOves() {
        open("asa_oves")
        start()
        f.dialog!!.onBackPressed()
        idle()
        assertEquals(activity.getString(R.string.hamozvac_eq_avartel_puly), latestText(R.id.dialogText))
        tapLatest(R.id.button_no)
        // Declining keeps the dialog open. Confirming closes it, sets asaOves but not blibel,
        // counts one attempt and shows Lions in the first team-name field.
        assertTrue(f.isAdded)
        f.dialog!!.onBackPressed()
        idle()
        tapLatest(R.id.button_yes)
        assertNull(activity.supportFragmentManager.findFragmentByTag("asa_oves"))
        assertTrue(GameState.asaOves && !GameState.blibel)
        assertEquals(1, GameState.attempts)
        assertEquals("Lions", latestText(R.id.timi_anun1))
    }
}
