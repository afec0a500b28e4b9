/*
 * Drives the el paradoks mode end to end under Robolectric: open() fills the language's statement
 * table with rows "S<i>" and opens the mode through the inherited openMode, and openStatement()
 * then draws one statement per round and waits out the one-second answer lock. The tests answer
 * with arec_risk or charec_risk and check team scores, titles and that no statement repeats. They
 * also check that the mode closes itself after six rounds or after a confirmed back press, leaving
 * GameState.elParadox set and attempts at 1. setUp clears elParadox and usedIds, so each test
 * starts with every statement unused.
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
class ParadoxDialogTest : GameModeTest() {
    /**
     * Set by open(); the helpers v and text read views from its root.
     */
    private lateinit var d: ParadoxDialog

    @Before
    fun setUp() {
        GameState.elParadox = false
        GameState.usedIds.clear()
    }

    private fun v(id: Int): View = d.getRootView().findViewById(id)
    private fun text(id: Int) = (v(id) as TextView).text.toString()

    /** Rows "S<i>" with chisht = flags[i] in the language's table, then a tap on el paradoks in the list. */
    private fun open(lang: String, flags: List<Int>) {
        // Any language other than "hy" or "ru" falls back to el_paradoks_en, so "en" fills that
        // table.
        val table = mapOf("hy" to "el_paradoks", "ru" to "el_paradoks_ru")[lang] ?: "el_paradoks_en"
        openMode(lang, "el_paradoks") { db ->
            db.execSQL("DELETE FROM $table")
            flags.forEachIndexed { i, c -> db.execSQL("INSERT INTO $table (id, harc, chisht) VALUES (?, ?, ?)", arrayOf<Any>(i, "S$i", c)) }
        }
        d = activity.supportFragmentManager.findFragmentByTag("el_paradoks") as ParadoxDialog
        // Waits until the dialog counts one item per inserted row and its draw button is enabled;
        // with listOf(1, 0) that means itemCount 2.
        waitFor { d.itemCount == flags.size && v(R.id.bacel_bary_el).isEnabled }
    }

    /** "open": waits for a new statement, answers unlock after 1 s; returns the row's index. */
    private fun openStatement(): Int {
        val before = text(R.id.bary_risk)
        v(R.id.bacel_bary_el).performClick()
        // Comparing with the previous text ends the wait only once a different statement is shown,
        // not the last round's one.
        waitFor { text(R.id.bary_risk).startsWith("S") && text(R.id.bary_risk) != before }
        assertFalse(v(R.id.arec_risk).isEnabled)
        pass(1000)
        assertTrue(v(R.id.arec_risk).isEnabled && v(R.id.charec_risk).isEnabled)
        // Parses the index from the harc text, e.g. "S17" gives 17, which is both the row id and
        // its position in flags.
        return text(R.id.bary_risk).substring(1).toInt()
    }

    @Test
    fun sixRoundsScoreTwoForTheRoundsSideThenTheModeEnds() {
        open("ru", List(30) { it % 2 })
        assertEquals(activity.getString(R.string.el_paradox_, 1), text(R.id.puli_anun))
        val seen = mutableSetOf<Int>()
        for (round in 1..6) {
            val i = openStatement()
            assertTrue(seen.add(i))
            // odd rounds (first team) answer right, even rounds (second team) answer wrong
            val chisht = i % 2 == 1
            // Odd ids have chisht 1, so in odd rounds the click matches the statement's truth and
            // in even rounds it contradicts it.
            v(if (chisht == (round % 2 == 1)) R.id.arec_risk else R.id.charec_risk).performClick()
            // Only right answers score, 2 points each for team 1: after rounds 1 to 6 the score is
            // 2, 2, 4, 4, 6, 6, and team 2's wrong answers give it nothing.
            assertEquals((round + 1) / 2 * 2, GameState.team1Score)
            if (round == 1) assertEquals(activity.getString(R.string.kardum_patasxanum, "Lions", "Tigers"), text(R.id.tim_1_timer))
            if (round < 6) assertEquals(activity.getString(R.string.el_paradox_, round + 1), text(R.id.puli_anun))
        }
        assertEquals(0, GameState.team2Score)
        assertTrue(d.isAdded)
        pass(300)
        assertNull(activity.supportFragmentManager.findFragmentByTag("el_paradoks"))
        assertTrue(GameState.elParadox)
        assertEquals(1, GameState.attempts)
        assertEquals("6", latestText(R.id.timi_hashiv1))
    }

    @Test
    fun eachRoundDrawsTheOneStatementLeftUnused() {
        repeat(2) {
            open("en", List(30) { 1 })
            for (round in 1..6) {
                leaveOnly(GameState.usedIds, round * 4)
                assertEquals(round * 4, openStatement())
                v(R.id.arec_risk).performClick()
            }
            pass(300)
        }
    }

    @Test
    fun eachLanguageRowIsShownAndTrueIsRightOnlyWhenChishtIsSet() {
        for ((lang, chisht) in listOf("hy" to 0, "en" to 1)) {
            GameState.team1Score = 0
            GameState.usedIds.clear()
            open(lang, listOf(chisht))
            assertEquals(0, openStatement())
            v(R.id.arec_risk).performClick()
            // With "hy" and chisht 0 the arec tap scores 0; with "en" and chisht 1 it scores 2.
            assertEquals(chisht * 2, GameState.team1Score)
        }
    }

    @Test
    fun backAsksThenEndsTheMode() {
        open("en", listOf(1, 0))
        d.dialog!!.onBackPressed()
        idle()
        tapLatest(R.id.button_yes)
        assertNull(activity.supportFragmentManager.findFragmentByTag("el_paradoks"))
        assertTrue(GameState.elParadox)
        assertEquals(1, GameState.attempts)
        assertEquals("Tigers", latestText(R.id.timi_anun2))
    }
}
