/*
 * Runs a game of six turns in a full-screen dialog where two teams take turns picking one of three
 * option buttons, each scored against answer. onCreateView counts the dba_lava rows in the
 * background and then enables the next-round button. loadRound fetches one random unused row off
 * the main thread and hands it to ItemLoadCallback. showRound scores the pick, passes the turn
 * display to the other team and advances round. After the sixth turn, finishRound or the
 * back-button confirmation counts an attempt in GameState, closes the dialog and shows the score;
 * GameState holds scores, used ids and attempt counts across dialogs.
 */
package app.countdown

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.room.RoomSQLiteQuery

import app.data.dao.DbaLavaRow
import app.data.dao.DbaLavaRowQuery
import app.media.DatabaseCrypto
import app.media.GameState
import app.media.SoundReleaseListener
import app.util.AsyncUtils

import com.google.android.gms.ads.AdRequest
import com.tellator.korzhik.R
import com.tellator.korzhik.room.DatabaseRoom
import com.tellator.korzhik.ui.MainActivity

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_dba_lava.view.*

import unnamed.StepClickListener

/**
 * Must be hosted by MainActivity: onCreate casts the host, and every sound, drawable and callback
 * below goes through activity1.
 */
class LavaFragment : DialogFragment() {
    /**
     * Loaded once in onCreateView and shared by both team indicators; showRound cancels it and
     * restarts it on whichever indicator it moves to.
     */
    private lateinit var anim: Animation
    lateinit var v: View
    /**
     * Read by showRound to pick which option is scored: 1, 2 and 3 map to tarberak1 to tarberak3,
     * and any other value scores nothing for that turn.
     */
    var buttonIndex = 0
    /**
     * Turn counter from 1 to 6. Odd turns score team 1 and even turns score team 2, and showRound
     * ends the game instead of incrementing once it reaches 6.
     */
    private var round = 1
    /**
     * Set back to false at the end of every showRound.
     */
    var busy = false
    var hint = ""
    /**
     * Compared by exact string equality with the chosen button's text in checkAnswer.
     */
    var answer = ""
    var label = ""
    var prompt = ""
    var pendingText: String = ""
    /**
     * The one sound this class keeps a handle on. checkAnswer releases the previous one before
     * creating the next, and onDestroyView releases whatever is left.
     */
    var player: MediaPlayer? = null
    /**
     * Turned on by the first loadRound and never cleared in this class.
     */
    var timerStarted: Boolean = false
    /**
     * Starts at 1 and is replaced by the table's row count when the background load in
     * onCreateView finishes; loadRound draws ids from 0 until this value.
     */
    private var rowCount = 1
    private lateinit var databaseRoom: DatabaseRoom
    lateinit var activity1: MainActivity

    /**
     * Hides the turn display and clears the marks from all three options, then requests one new
     * row. The row reaches ItemLoadCallback on the main thread after this method has already
     * returned.
     */
    fun loadRound() {

        v.view_blibel.visibility = View.GONE
        v.bacel_bary_blibel.visibility = View.GONE
        v.tim_1_timer.visibility = View.GONE

        if (!timerStarted) {
            timerStarted = true
        }
        v.tarberak1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        v.tarberak2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        v.tarberak3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        // Pick a random row that has not been used yet and load it in the background
        for (i in 0 until rowCount) {
            // For example, with rowCount 5 and usedIds {0, 2} the draw is from {1, 3, 4}. When
            // every id is used the draw is null and the loop ends without loading anything; with
            // rowCount 0 the loop body never runs.
            val id = ((0 until rowCount) - GameState.usedIds).randomOrNull() ?: break
            if (GameState.usedIds.contains(id)) continue
            val dao = databaseRoom.korzhikDao()
            // Takes a pooled query with one argument slot, which bindLong fills with the id at
            // index 1.
            val query = RoomSQLiteQuery.acquire("Select * from dba_lava Where id=?", 1)
            query.bindLong(1, id.toLong())
            // Reads on the io scheduler and delivers on the main thread, so the callback can touch
            // views.
            Single.fromCallable(DbaLavaRowQuery(dao, query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemLoadCallback(this))
            // Marked used at once, not when the load completes, so a second call before the result
            // arrives still draws a different id.
            GameState.usedIds.add(id)
            break
        }
    }

    fun showRound() {

        v.tim_1_timer.visibility = View.VISIBLE
        v.view_blibel.visibility = View.VISIBLE

        // Parity picks the team: round 3 gives 3 % 2 = 1, so team 1's pick is scored and the
        // indicator moves to team 2; round 4 does the reverse.
        when (round % 2) {
            1 -> {

                when (buttonIndex) {
                    1 -> {
                        checkAnswer(v.tarberak1, "tim1")
                    }

                    2 -> {
                        checkAnswer(v.tarberak2, "tim1")
                    }

                    3 -> {
                        checkAnswer(v.tarberak3, "tim1")
                    }
                }

                // Output order follows the team that just answered: output1 comes first after team
                // 1's turn and output2 first after team 2's.
                v.tim_1_timer.text = getString(
                    R.string.kardum_patasxanum,
                    GameState.output1, GameState.output2
                )
                // Cancelling first keeps the shared animation from running on both indicators
                // while it moves from team 1's marker to team 2's.
                anim.cancel()
                v.tim1_slaq.clearAnimation()
                v.tim2_slaq.startAnimation(anim)
                v.tim2_slaq.visibility = View.VISIBLE
                v.tim1_slaq.visibility = View.GONE


                // Scores are refreshed after checkAnswer, so a +3 from this turn shows at once.
                v.timi_achok_blibel.text = GameState.team1Score.toString()
                v.timi_achok2_blibel.text = GameState.team2Score.toString()
            }

            0 -> {

                when (buttonIndex) {
                    1 -> {
                        checkAnswer(v.tarberak1, "tim2")
                    }

                    2 -> {
                        checkAnswer(v.tarberak2, "tim2")
                    }

                    3 -> {
                        checkAnswer(v.tarberak3, "tim2")
                    }
                }

                v.tim_1_timer.text = getString(
                    R.string.kardum_patasxanum,
                    GameState.output2, GameState.output1
                )
                anim.cancel()
                v.tim2_slaq.clearAnimation()
                v.tim1_slaq.startAnimation(anim)
                v.tim2_slaq.visibility = View.GONE
                v.tim1_slaq.visibility = View.VISIBLE

                v.timi_achok_blibel.text = GameState.team1Score.toString()
                v.timi_achok2_blibel.text = GameState.team2Score.toString()
            }
        }

        // Round 6 is the last turn. If checkAnswer left a sound in player,
        // ResultCompletionListener is attached to it instead of calling finishRound here; with no
        // player, finishRound runs immediately.
        if (round == 6) {
            if (player != null) {
                player!!.setOnCompletionListener(ResultCompletionListener(this))
            } else {
                finishRound()
            }
        } else {
            v.bacel_bary_blibel.visibility = View.VISIBLE
            // Pre-increment: the label shows the new round number, for example 2 after the first
            // turn.
            v.puli_anun.text = getString(R.string.dba_lavy_, ++round)

        }
        // After each scored turn the options stop taking clicks, and busy is cleared last.
        v.tarberak1.isClickable = false
        v.tarberak1.isEnabled = false
        v.tarberak1.isClickable = false
        v.tarberak2.isEnabled = false
        v.tarberak2.isClickable = false
        v.tarberak3.isEnabled = false
        v.tarberak3.isClickable = false
        busy = false
    }

    /**
     * Ends this dialog's game. It counts one attempt and plays the win sound only when the limit
     * is reached, then sets GameState.dbaLava, calls refreshPulerFragment, dismisses itself and
     * shows the score.
     */
    fun finishRound() {
        v.tim_1_timer.text = ""
        // attempts is counted before the comparison, so the win sound and dismissFragments fire
        // only on the call that makes it equal maxAttempts. For example, with maxAttempts 3, that
        // is the third finished round.
        if (++GameState.attempts == GameState.maxAttempts) {
            activity1.dismissFragments()
            // The win sound gets its own local player, apart from the player field, so
            // releaseMediaPlayer does not touch it. Any exception from creating or starting it is
            // only printed.
            try {
                if (GameState.soundEnabled) {
                    val player =
                        MediaPlayer.create(activity1, R.raw.win_sound)
                    player.start()
                    player.setOnCompletionListener(SoundReleaseListener(player))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // These steps run on every call, whether or not the attempt limit was reached.
        GameState.dbaLava = true
        activity1.refreshPulerFragment()
        dismiss()
        AsyncUtils.showScore(activity1)
    }


    /**
     * Releases any earlier sound first, then puts one of two drawables at the chosen option's
     * start edge and plays a matching sound. A correct pick adds 3 to a team, so three correct
     * picks in one game give it 9.
     */
    private fun checkAnswer(bariAraj: TextView, team: String) {

        releaseMediaPlayer()
        if (answer == bariAraj.text.toString()) {
            player = MediaPlayer.create(activity1, R.raw.accept)
            player!!.start()
            bariAraj.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(activity1, R.drawable.gushakec), null, null, null
            )
            // Any team string other than "tim1" credits team 2.
            if (team == "tim1") {

                GameState.team1Score += 3

            } else {
                GameState.team2Score += 3

            }
        } else {
            bariAraj.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(activity1, R.drawable.xach), null, null, null)

            releaseMediaPlayer()
            player = MediaPlayer.create(activity1, R.raw.wrong)
            player!!.start()
        }

    }

    /**
     * The dialog exists by now, so its window can take the animation style; a null dialog or
     * window would throw here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.attributes.windowAnimations =
            R.style.DialogAnimation
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off cancelling by back press or outside touch; back presses are handled by the
        // override in onCreateDialog instead.
        isCancelable = false

        // setStyle has to run here, before the dialog is created, for the theme to take effect.
        if (GameState.darkTheme) {
            setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        } else {
            setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
        }

        // Throws ClassCastException if the host is not a MainActivity.
        activity1 = getActivity() as MainActivity
    }

    /**
     * Builds the view, starts the row count in the background, sets the first labels and scores,
     * and wires the four buttons. It returns before the background count finishes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        v =
            inflater.inflate(R.layout.fragment_dba_lava, container, false)

        val adRequest: AdRequest = AdRequest.Builder().build()
        v.adView.loadAd(adRequest)

        AsyncUtils.doAsync(this) {

            // databaseRoom is assigned only inside this background block, so loadRound must not
            // run before the block finishes, or the lateinit access throws: the next-round button,
            // off in the layout, is enabled at its end.
            databaseRoom = DatabaseRoom.getInstance(activity1)
            // Count all rows of the dba_lava table
            val dao = databaseRoom.korzhikDao()
            val query = RoomSQLiteQuery.acquire("Select * from dba_lava", 0)
            val cursor = dao.database.query(query)
            val values: ArrayList<DbaLavaRow>
            try {
                val idIndex = cursor.getColumnIndexOrThrow("id")
                val questionIndex = cursor.getColumnIndexOrThrow("harc")
                val option1Index = cursor.getColumnIndexOrThrow("tarberak1")
                val option2Index = cursor.getColumnIndexOrThrow("tarberak2")
                val option3Index = cursor.getColumnIndexOrThrow("tarberak3")
                val answerIndex = cursor.getColumnIndexOrThrow("patasxan")
                // Sized from the cursor count up front; afterwards only the list's size is kept,
                // as rowCount.
                values = ArrayList(cursor.count)
                while (cursor.moveToNext()) {
                    val row = DbaLavaRow(
                        cursor.getString(questionIndex),
                        cursor.getString(option1Index),
                        cursor.getString(option2Index),
                        cursor.getString(option3Index),
                        cursor.getString(answerIndex)
                    )
                    cursor.getInt(idIndex)
                    values.add(row)
                }
            } finally {
                cursor.close()
                query.release()
            }
            // An empty table gives rowCount 0, and then loadRound loads nothing.
            rowCount = values.size
            // Posted to the UI thread because this block runs off it.
            activity1.runOnUiThread { v.bacel_bary_blibel.isEnabled = true }
        }

        v.base_layout_megamind.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        DatabaseCrypto.ArmenianSuffixResolver.applySuffixes()
        // The first label and timer text match what showRound sets after a team 2 turn: round 1,
        // with output2 before output1.
        v.puli_anun.text = getString(R.string.dba_lavy_, round)
        v.tim_1_timer.text = getString(R.string.kardum_patasxanum,
            GameState.output2, GameState.output1)

        anim = AnimationUtils.loadAnimation(activity1, R.anim.to_left)

        // The indicator animation starts on team 2's marker.
        v.tim2_slaq.startAnimation(anim)

        // The dialog already exists when onCreateView runs, so these settings take effect:
        // transparent system bars over the gradient background.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = ContextCompat.getColor(activity1, android.R.color.transparent)
        dialog?.window?.navigationBarColor = ContextCompat.getColor(activity1, android.R.color.transparent)
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(activity1, R.drawable.splash_gradient))
        v.timi_anun_blibel.text = GameState.selectedName
        v.timi_anun2_blibel.text = GameState.selectedNameTim2
        v.timi_achok_blibel.text = GameState.team1Score.toString()
        v.timi_achok2_blibel.text = GameState.team2Score.toString()

        // Indices 1 to 3 correspond to the same button numbers that showRound checks through
        // buttonIndex.
        v.bacel_bary_blibel.setOnClickListener(StepClickListener(0, this))
        v.tarberak1.setOnClickListener(StepClickListener(1, this))
        v.tarberak2.setOnClickListener(StepClickListener(2, this))
        v.tarberak3.setOnClickListener(StepClickListener(3, this))
        return v
    }

    /**
     * Stops and frees the held sound and clears player. If stop or release throws, the exception
     * is printed and player keeps its old value.
     */
    private fun releaseMediaPlayer() {

        try {
            val safeMediaPlayer = player ?: return
            safeMediaPlayer.stop()
            safeMediaPlayer.release()
            player = null

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Closes only the confirmation it was built for; the game dialog stays open.
     */
    class DismissClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            alertDialog.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the held sound along with the view, so it cannot go on playing after the dialog is
        // gone.
        releaseMediaPlayer()
    }

    /**
     * Replaces the back press with a yes/no confirmation. Yes ends the game as finishRound does,
     * except that it dismisses before counting the attempt.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        return object : Dialog(context!!, theme) {

            override fun onBackPressed() {

                val alertDialog: AlertDialog
                val builder: AlertDialog.Builder
                builder = AlertDialog.Builder(activity1, R.style.AlertDialogCustom)
                val layout = layoutInflater.inflate(R.layout.dialog_yes_no, null) as RelativeLayout
                builder.setView(layout)
                alertDialog = builder.create()
                // The dialog is shown before its views are filled in; the layout is already
                // inflated, so the lookups below still find them.
                alertDialog.show()
                val textView = layout.findViewById<TextView>(R.id.dialogText)
                layout.findViewById<ImageView>(R.id.arev).startAnimation(AnimationUtils.loadAnimation(activity1, R.anim.rotate))
                textView.text = (getString(R.string.hamozvac_eq_avartel_puly))
                // No only closes the confirmation, and the game goes on.
                layout.findViewById<View>(R.id.button_no).setOnClickListener(DismissClickListener(alertDialog))
                layout.findViewById<View>(R.id.button_yes).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        alertDialog.dismiss()
                        v.tim_1_timer.text = ""
                        GameState.dbaLava = true
                        activity1.refreshPulerFragment()
                        dismiss()
                        // Leaving by the back button also counts as a finished round, so
                        // attempts advances here just as it does in finishRound.
                        if (++GameState.attempts == GameState.maxAttempts) {
                            activity1.dismissFragments()

                            try {
                                if (GameState.soundEnabled) {
                                    val mp: MediaPlayer = MediaPlayer.create(activity1, R.raw.win_sound)
                                    mp.start()
                                    mp.setOnCompletionListener(SoundReleaseListener(mp))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        AsyncUtils.showScore(activity1)
                    }
                })
            }
        }
    }
}
