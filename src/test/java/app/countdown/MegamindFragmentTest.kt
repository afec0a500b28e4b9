/*
 * Tests MegamindFragment over thirty rows whose right answer, yes, sits in the second option, with
 * six rounds per game. Rounds alternate between the teams, and either an answer or the end of the
 * round clock hands the turn over, moving the header, the turn marker and the round number.
 * runClock and skipLastTick reproduce late handler ticks, so both ways a countdown can end are
 * covered.
 */
package app.countdown

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.media.GameState
import com.tellator.korzhik.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MegamindFragmentTest : GameModeTest() {
    private lateinit var fragment: MegamindFragment
    private val root get() = fragment.rootView

    @Before
    fun setUp() {
        GameState.maxAttempts = 6; GameState.megamind = false; GameState.usedIds.clear()
        startWithRows("hy", "megamind") { i -> arrayOf<Any>(i, "Q$i", "no", "yes", "nah", "yes") }
        show()
    }

    private fun show() {
        fragment = MegamindFragment()
        fragment.show(activity.supportFragmentManager, "megamind")
        // Waits until all thirty questions are counted and next is enabled, which every test after
        // setUp relies on.
        waitFor { fragment.questionCount == 30 && root.findViewById<Button>(R.id.bacel_bary_blibel).isEnabled }
    }

    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun visible(id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE
    /** The header names who reads and who answers: when team 2 answers, team 1 reads. */
    private fun turnOf(team: Int) = if (team == 2) activity.getString(R.string.kardum_patasxanum, GameState.output1, GameState.output2)
        else activity.getString(R.string.kardum_patasxanum, GameState.output2, GameState.output1)

    /** Clicks next and waits until the next question shows. */
    private fun next() {
        val old = text(R.id.bary_megamind)
        root.findViewById<Button>(R.id.bacel_bary_blibel).performClick()
        waitFor { text(R.id.bary_megamind) != old }
    }

    /** As on a device, the handler runs the ticks a little late: the last one has under 1 s left. */
    private fun runClock(seconds: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    private fun answer(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        root.findViewById<Button>(id).performClick()
    }

    @Test
    fun sixRoundsEndTheModeWithTheScoreDialog() {
        for (round in 1..6) {
            next()
            answer(R.id.tarberak2)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Six right answers, split three per team at 3 points each, give 9 and 9.
        assertEquals(9, GameState.team1Score)
        assertEquals(9, GameState.team2Score)
        assertTrue(GameState.megamind)
        assertEquals(1, GameState.attempts)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("megamind") == null)
        // The final score dialog shows team 1's 9 in timi_hashiv1.
        assertEquals("9", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.timi_hashiv1).text.toString())
    }

    @Test
    fun answerScoresForTheRoundsTeamAndHandsTheTurnOver() {
        next()
        assertTrue(visible(R.id.tim1_slaq)); assertFalse(visible(R.id.tim2_slaq))
        // Options start locked, which is why answer waits 2 s before the tap.
        assertFalse(root.findViewById<Button>(R.id.tarberak1).isEnabled)
        answer(R.id.tarberak2)
        // A right answer gives the answering team 3 points, and the other options then lock.
        assertEquals(3, GameState.team1Score)
        assertEquals("3", text(R.id.timi_achok_blibel))
        assertEquals(turnOf(2), text(R.id.tim_1_timer))
        assertTrue(visible(R.id.tim2_slaq)); assertFalse(visible(R.id.tim1_slaq))
        assertEquals(activity.getString(R.string.megamind_, 2), text(R.id.puli_anun))
        assertFalse(root.findViewById<Button>(R.id.tarberak3).isEnabled)

        next()
        // tarberak1 is wrong, so team 2 scores nothing, but the turn still returns to team 1.
        answer(R.id.tarberak1)
        assertEquals(0, GameState.team2Score)
        assertEquals(turnOf(1), text(R.id.tim_1_timer))
        assertTrue(visible(R.id.tim1_slaq)); assertFalse(visible(R.id.tim2_slaq))
    }

    @Test
    fun timeUpHandsTheTurnToTheNextRoundsTeam() {
        next()
        // 24 s plus the 1001 ms clock skew leave a single-digit second on the clock; 5 s more ends
        // the round with no answer.
        runClock(24)
        assertTrue(text(R.id.tim_1_timer).matches(Regex("0:0[1-9]")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(turnOf(2), text(R.id.tim_1_timer))
        assertTrue(visible(R.id.tim2_slaq)); assertFalse(visible(R.id.tim1_slaq))
        assertEquals(activity.getString(R.string.megamind_, 2), text(R.id.puli_anun))
        // After time-up, the next button is back and the options are hidden.
        assertTrue(visible(R.id.bacel_bary_blibel)); assertFalse(visible(R.id.tarberak1))

        next()
        // 29 s is enough to run the second round out in one go.
        runClock(29)
        assertEquals(turnOf(1), text(R.id.tim_1_timer))
        assertTrue(visible(R.id.tim1_slaq)); assertFalse(visible(R.id.tim2_slaq))
        assertEquals(0, GameState.team1Score + GameState.team2Score)

        // with no tick under one second, the finish hands the turn over
        next()
        // With no tick under a second, only the countdown's finish can end the third round, and it
        // must still hand over the turn and step the header to round 4.
        skipLastTick { text(R.id.tim_1_timer) }
        assertEquals(turnOf(2), text(R.id.tim_1_timer))
        assertEquals(activity.getString(R.string.megamind_, 4), text(R.id.puli_anun))
    }

    @Test
    fun nextWorksOnceTheQuestionsAreCounted() {
        // A second instance is shown under its own tag, and its transaction is executed at once,
        // so next can be seen disabled before the question count arrives.
        val late = MegamindFragment()
        late.show(activity.supportFragmentManager, "megamind2")
        activity.supportFragmentManager.executePendingTransactions()
        val nextButton = late.rootView.findViewById<Button>(R.id.bacel_bary_blibel)
        assertFalse(nextButton.isEnabled)
        waitFor { nextButton.isEnabled }
        assertEquals(30, late.questionCount)
    }

    @Test
    fun eachRoundDrawsTheOneQuestionLeftUnused() =
        eachRoundDrawsTheOneIdLeft(::show, ::next, { text(R.id.bary_megamind) }, { answer(R.id.tarberak2) })

    @Test
    fun backAsksBeforeLeaving() {
        // Back opens a confirm prompt. No keeps the dialog and leaves megamind unset; yes closes
        // it, sets megamind and counts one attempt.
        fragment.dialog!!.onBackPressed()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.hamozvac_eq_avartel_puly), ask.findViewById<TextView>(R.id.dialogText).text.toString())
        ask.findViewById<Button>(R.id.button_no).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.isAdded); assertFalse(GameState.megamind)
        fragment.dialog!!.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
        assertTrue(GameState.megamind)
        assertEquals(1, GameState.attempts)
    }
}
