/*
 * Plays the risk te chisht mode through its real UI: setUp fills risk_en and chisht_en with 20
 * rows each, opens the mode from the list of modes and waits until both tables are counted.
 * Helpers start a round with one of three buttons, wait out the one-second answer lock and answer
 * with arec_risk or charec_risk. Odd rounds score for team 1 and even rounds for team 2, 3 points
 * for a right risk and 1 for a right chisht. After round six the mode either ends or, with
 * Appodeal.loaded set, offers a rewarded video that keeps it going to round eight. assertEnded
 * checks the shared end state: the fragment closed, GameState.riskTe set, attempts at 1, the list
 * row disabled and the score dialog shown.
 */
package app.countdown

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.description.GameListFragment
import app.media.GameState
import app.ui.ViewIds
import com.appodeal.ads.Appodeal
import com.tellator.korzhik.R
import com.tellator.korzhik.room.DatabaseRoom
import com.tellator.korzhik.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Risk te chisht: eight rounds of dare or truth, opened from the list of modes. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class QuizFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var quiz: QuizFragment

    @Before
    fun setUp() {
        // Every sound reports a 250 ms duration with no preparation delay, so idling 300 ms lets
        // an answer sound finish.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(250, 0) }
        RuntimeEnvironment.getApplication().getSharedPreferences("korzhik_language", Context.MODE_PRIVATE)
            .edit().putString("lang", "en").commit()
        GameState.team1Score = 0
        GameState.team2Score = 0
        GameState.attempts = 0
        GameState.riskTe = false
        GameState.started = false
        GameState.shownRiskIds.clear()
        GameState.shownChishtIds.clear()
        GameState.selectedName = "Red"
        GameState.selectedNameTim2 = "Blue"
        // Decides what follows round six: false ends the mode, while the tests that set it true
        // get the video offer instead.
        Appodeal.loaded = false
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val db = DatabaseRoom.getInstance(activity).openHelper.writableDatabase
        for (table in listOf("risk_en", "chisht_en")) {
            db.execSQL("DELETE FROM $table")
            // Ids 0 to 19 with harc "<table> <id>", e.g. "chisht_en 3", so a shown question names
            // both its table and its id.
            for (id in 0 until 20) db.execSQL("INSERT INTO $table (id, harc) VALUES (?, ?)", arrayOf<Any>(id, "$table $id"))
        }
        openQuiz()
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then; the default 0 runs
     * only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps the risk te chisht row of the list of modes and waits until the question counts are read. */
    private fun openQuiz() {
        GameListFragment().show(activity.supportFragmentManager, "puler")
        idle()
        riskRow().performClick()
        idle()
        quiz = activity.supportFragmentManager.findFragmentByTag("risk_te_chisht") as QuizFragment
        waitUntilCounted()
    }

    /** The choices work once both tables are counted. */
    private fun waitUntilCounted() = waitFor {
        // 20 matches the rows inserted in setUp; the three choices are checked as well, because a
        // round can only start from an enabled button.
        quiz.riskCount == 20 && quiz.chishtCount == 20 &&
            listOf(ViewIds.risk_button, ViewIds.random_button, ViewIds.chisht_button).all { view(it).isEnabled }
    }

    private fun riskRow(): TextView {
        val list = activity.supportFragmentManager.findFragmentByTag("puler") as GameListFragment
        val recycler = list.view!!.findViewById<RecyclerView>(ViewIds.recycler_puler)
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // is not laid out.
        val position = list.recyclerAdapter.items.indexOf("risk_te")
        recycler.scrollToPosition(position)
        idle()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(ViewIds.recycler_pul)
    }

    private fun waitFor(cond: () -> Boolean) {
        // Polls for up to 5 s of wall time, sleeping 10 ms and idling the looper on each turn; the
        // final assert fails the test if cond never held.
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        assertTrue(cond())
    }

    private fun view(id: Int): TextView = quiz.rootView.findViewById(id)

    private fun text(id: Int) = view(id).text.toString()

    /** Starts a round with one of risk_button, random_button, chisht_button and returns the question shown. */
    private fun start(button: Int): String {
        view(button).performClick()
        waitFor { view(ViewIds.bary_risk).visibility == View.VISIBLE }
        // The answer buttons stay disabled for one second after the question appears, so start
        // returns with them enabled.
        idle(1000)
        return view(ViewIds.bary_risk).text.toString()
    }

    private fun play(button: Int, answer: Int) {
        start(button)
        view(answer).performClick()
        idle()
    }

    private fun quizOpen() = activity.supportFragmentManager.findFragmentByTag("risk_te_chisht") != null

    private fun assertEnded() {
        assertFalse(quizOpen())
        assertTrue(GameState.riskTe)
        assertEquals(1, GameState.attempts)
        assertFalse(riskRow().isEnabled)
        val score = ShadowDialog.getLatestDialog()
        assertEquals("Red", score.findViewById<TextView>(R.id.timi_anun1).text.toString())
        assertEquals(GameState.team1Score.toString(), score.findViewById<TextView>(R.id.timi_hashiv1).text.toString())
    }

    @Test
    fun riskRoundShowsNewDareLocksAnswersOneSecondAndScoresTeamOne() {
        view(ViewIds.risk_button).performClick()
        waitFor { view(ViewIds.bary_risk).visibility == View.VISIBLE }
        assertTrue(view(ViewIds.bary_risk).text.startsWith("risk_en "))
        val arec = view(ViewIds.arec_risk)
        assertEquals(activity.getString(R.string.arec), arec.text.toString())
        assertEquals(activity.getString(R.string.charec), text(ViewIds.charec_risk))
        assertFalse(arec.isEnabled)
        idle(1000)
        assertTrue(arec.isEnabled)
        arec.performClick()
        // A right dare in round 1 gives team 1 three points, and the turn markers switch to team
        // 2.
        assertEquals("3", text(ViewIds.timi_achok_blibel))
        assertEquals("0", text(ViewIds.timi_achok2_blibel))
        assertEquals(View.VISIBLE, quiz.rootView.findViewById<View>(ViewIds.tim2_slaq).visibility)
        assertEquals(View.GONE, quiz.rootView.findViewById<View>(ViewIds.tim1_slaq).visibility)
        assertEquals(activity.getString(R.string.kardum_katarum, GameState.output1, GameState.output2), text(ViewIds.tim_1_timer))
        assertEquals(activity.getString(R.string.risk_te_chisht_, 2), text(ViewIds.puli_anun))
    }

    @Test
    fun rightScoresThreeInRiskOneInChishtWrongNothingForTheTeamOfTheRound() {
        val shown = HashSet<String>()
        shown.add(start(ViewIds.chisht_button))
        assertEquals(activity.getString(R.string.asac), text(ViewIds.arec_risk))
        assertEquals(activity.getString(R.string.chasac), text(ViewIds.charec_risk))
        view(ViewIds.arec_risk).performClick()
        assertEquals(1 to 0, GameState.team1Score to GameState.team2Score)
        shown.add(start(ViewIds.risk_button))
        view(ViewIds.arec_risk).performClick()
        // Round 1 belongs to team 1 (a right chisht, +1) and round 2 to team 2 (a right risk, +3),
        // giving 1 to 3; the wrong risk in round 3 adds nothing to either team.
        assertEquals(1 to 3, GameState.team1Score to GameState.team2Score)
        shown.add(start(ViewIds.risk_button))
        view(ViewIds.charec_risk).performClick()
        assertEquals(1 to 3, GameState.team1Score to GameState.team2Score)
        // The three questions went into a set, so a size of 3 shows that none was asked twice.
        assertEquals(3, shown.size)
    }

    @Test
    fun eachRoundAsksTheOneQuestionLeftUnshown() {
        repeat(2) { game ->
            if (game == 1) {
                // The second game opens the fragment directly under the same tag, after the first
                // game has closed it.
                quiz = QuizFragment()
                quiz.show(activity.supportFragmentManager, "risk_te_chisht")
                waitUntilCounted()
            }
            for (round in 1..6) {
                // Marks every chisht id as shown except round * 3, so round 1 must ask id 3 and
                // round 6 must ask id 18.
                GameState.shownChishtIds.clear(); GameState.shownChishtIds.addAll((0 until 20) - round * 3)
                assertEquals("chisht_en ${round * 3}", start(ViewIds.chisht_button))
                view(ViewIds.arec_risk).performClick()
                idle()
            }
            idle(300)
        }
    }

    @Test
    fun randomRoundAsksFromTheTablePickedWithItsLabels() {
        val question = start(ViewIds.random_button)
        val chisht = question.startsWith("chisht_en ")
        // quiz.mode follows the table the question came from, "chisht" for chisht_en and "risk"
        // otherwise, and the right-answer label follows the mode.
        assertEquals(if (chisht) "chisht" else "risk", quiz.mode)
        assertEquals(activity.getString(if (chisht) R.string.asac else R.string.arec), text(ViewIds.arec_risk))
    }

    @Test
    fun roundSixWithoutAdEndsTheModeAfterTheAnswerSound() {
        // Five right chisht answers give team 1 rounds 1, 3 and 5 and team 2 rounds 2 and 4; the
        // sixth, team 2's, brings the score to 3 to 3.
        repeat(5) { play(ViewIds.chisht_button, ViewIds.arec_risk) }
        start(ViewIds.chisht_button)
        view(ViewIds.arec_risk).performClick()
        assertTrue(quizOpen())
        // the round is closing: no choice starts another question
        assertEquals(View.INVISIBLE, view(ViewIds.chisht_button).visibility)
        // 300 ms outlasts the 250 ms answer sound, after which the mode has ended.
        idle(300)
        assertEnded()
        assertEquals(3 to 3, GameState.team1Score to GameState.team2Score)
    }

    @Test
    fun roundSixAdDeclinedEndsTheMode() {
        Appodeal.loaded = true
        repeat(6) { play(ViewIds.chisht_button, ViewIds.charec_risk) }
        // With an ad loaded, the sixth answer shows the yes/no offer instead of ending the mode.
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.ditir_karch_tesanyut), offer.findViewById<TextView>(R.id.dialogText).text.toString())
        offer.findViewById<Button>(ViewIds.button_no).performClick()
        idle()
        assertEnded()
    }

    @Test
    fun rewardedVideoWatchedKeepsPlayingAndRoundEightEndsTheMode() {
        Appodeal.loaded = true
        repeat(6) { play(ViewIds.risk_button, ViewIds.charec_risk) }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        offer.findViewById<Button>(ViewIds.button_yes).performClick()
        // Fired by hand as shown, then finished with a reward, then closed; after this sequence
        // the offer is dismissed and the mode stays open with riskTe still false.
        Appodeal.rewardedVideoCallbacks.onRewardedVideoShown()
        Appodeal.rewardedVideoCallbacks.onRewardedVideoFinished(1.0, "reward")
        Appodeal.rewardedVideoCallbacks.onRewardedVideoClosed(true)
        idle()
        assertFalse(offer.isShowing)
        assertTrue(quizOpen())
        assertFalse(GameState.riskTe)
        // Rounds 7 and 8: team 1 answers wrong and team 2 answers right, so the score ends 0 to 1
        // and round 8 ends the mode.
        play(ViewIds.chisht_button, ViewIds.charec_risk)
        play(ViewIds.chisht_button, ViewIds.arec_risk)
        idle(300)
        assertEnded()
        assertEquals(0 to 1, GameState.team1Score to GameState.team2Score)
    }

    @Test
    fun rewardedVideoClosedUnwatchedEndsTheMode() {
        Appodeal.loaded = true
        repeat(6) { play(ViewIds.risk_button, ViewIds.charec_risk) }
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<Button>(ViewIds.button_yes).performClick()
        Appodeal.rewardedVideoCallbacks.onRewardedVideoShown()
        // Closed without a finished callback, the video ends the mode just as declining the offer
        // does.
        Appodeal.rewardedVideoCallbacks.onRewardedVideoClosed(false)
        idle()
        assertEnded()
    }

    @Test
    fun backAsksFirstAndYesEndsTheMode() {
        quiz.dialog!!.onBackPressed()
        var ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.hamozvac_eq_avartel_puly), ask.findViewById<TextView>(R.id.dialogText).text.toString())
        // No keeps the mode open with attempts still 0, and a second back press asks again.
        ask.findViewById<Button>(ViewIds.button_no).performClick()
        idle()
        assertTrue(quizOpen())
        assertEquals(0, GameState.attempts)
        quiz.dialog!!.onBackPressed()
        ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.findViewById<Button>(ViewIds.button_yes).performClick()
        idle()
        assertEnded()
    }
}
