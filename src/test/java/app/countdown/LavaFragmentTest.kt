/*
 * Tests LavaFragment over thirty dba_lava rows, each with question Q<id>, options lav, vat and
 * voch, and vat again in the last column; a game has six rounds. Helpers open the dialog and wait
 * for its row count, step to the next question, and answer after the 2 s option lock. The tests
 * cover a full game, drawing the one unused row, a wrong answer, and leaving by back.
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LavaFragmentTest : GameModeTest() {
    private lateinit var fragment: LavaFragment
    private val root get() = fragment.v

    @Before
    fun setUp() {
        GameState.maxAttempts = 6; GameState.dbaLava = false; GameState.usedIds.clear()
        startWithRows("hy", "dba_lava") { i -> arrayOf<Any>(i, "Q$i", "lav", "vat", "voch", "vat") }
        show()
    }

    private fun show() {
        fragment = LavaFragment()
        fragment.show(activity.supportFragmentManager, "dba_lava")
        // the fragment opens the database and counts the rows in the background (doAsync)
        waitFor { ReflectionHelpers.getField<Int>(fragment, "rowCount") == 30 && root.findViewById<Button>(R.id.bacel_bary_blibel).isEnabled }
    }

    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun visible(id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE

    private fun next() {
        val old = text(R.id.bary_megamind)
        root.findViewById<Button>(R.id.bacel_bary_blibel).performClick()
        waitFor { text(R.id.bary_megamind) != old }
    }

    private fun answer(id: Int) {
        // Options are disabled right after a question appears, so every answer first idles 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        root.findViewById<Button>(id).performClick()
    }

    @Test
    fun sixRoundsEndTheModeWhenTheSoundCompletes() {
        for (round in 1..6) {
            next()
            // tarberak2 holds vat, the value in the row's last column, so each of these answers
            // scores.
            answer(R.id.tarberak2)
        }
        // After the sixth answer the dialog stays until the sound ends; the shadow player reports
        // 250 ms, so 1 s of idling lets it close.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("dba_lava"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Six rounds alternate between the teams, three each, and 9 per team means 3 points for
        // each right answer.
        assertEquals(9, GameState.team1Score)
        assertEquals(9, GameState.team2Score)
        assertTrue(GameState.dbaLava)
        assertEquals(1, GameState.attempts)
        assertNull(activity.supportFragmentManager.findFragmentByTag("dba_lava"))
        assertEquals("9", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.timi_hashiv2).text.toString())
    }

    @Test
    fun eachRoundDrawsTheOneRowLeftUnused() =
        eachRoundDrawsTheOneIdLeft(::show, ::next, { text(R.id.bary_megamind) }, { answer(R.id.tarberak2) })

    @Test
    fun optionsLockTwoSecondsAndAWrongAnswerScoresNothing() {
        next()
        assertEquals(listOf("lav", "vat", "voch"), listOf(text(R.id.tarberak1), text(R.id.tarberak2), text(R.id.tarberak3)))
        assertTrue(visible(R.id.tim1_slaq)); assertFalse(visible(R.id.tim2_slaq))
        assertFalse(root.findViewById<Button>(R.id.tarberak1).isEnabled)
        answer(R.id.tarberak1)
        assertEquals(0, GameState.team1Score)
        // The wrong option gets a start drawable while the other options lock, and the turn passes
        // to team 2 with the round header at 2.
        assertNotNull(root.findViewById<Button>(R.id.tarberak1).compoundDrawablesRelative[0])
        assertFalse(root.findViewById<Button>(R.id.tarberak2).isEnabled)
        assertEquals(activity.getString(R.string.kardum_patasxanum, GameState.output1, GameState.output2), text(R.id.tim_1_timer))
        assertTrue(visible(R.id.tim2_slaq)); assertFalse(visible(R.id.tim1_slaq))
        assertEquals(activity.getString(R.string.dba_lavy_, 2), text(R.id.puli_anun))
    }

    @Test
    fun backAsksBeforeLeaving() {
        fragment.dialog!!.onBackPressed()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.hamozvac_eq_avartel_puly), ask.findViewById<TextView>(R.id.dialogText).text.toString())
        ask.findViewById<Button>(R.id.button_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming back removes the dialog, sets dbaLava and counts one attempt, even though no
        // round was played.
        assertFalse(fragment.isAdded)
        assertTrue(GameState.dbaLava)
        assertEquals(1, GameState.attempts)
    }
}
