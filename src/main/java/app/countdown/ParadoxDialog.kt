/*
 * Hosts a full-screen dialog in which two sides take turns answering randomly drawn paradoxes. A
 * side gains two points when its selectedOption agrees with correct. onCreateView counts the
 * paradoxes for GameState.language on a background thread and enables the open button when the
 * count is done. startRound draws an unused id, loads it through an RxJava query on the io
 * scheduler, and shows the answer buttons disabled until a task posted for one second later runs.
 * nextTurn scores the finished round, moves the turn marker to the other side and advances
 * roundNumber until MAX_ROUNDS. Pressing Back asks for confirmation; on yes it closes this dialog
 * and records the game in GameState.attempts.
 */
package app.countdown

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.tellator.korzhik.R
import com.tellator.korzhik.room.DatabaseRoom
import com.tellator.korzhik.ui.MainActivity
import app.media.GameState
import app.media.PlayerReleaseListener
import app.media.SoundReleaseListener
import app.media.DatabaseCrypto
import app.util.AsyncUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.grantland.widget.AutofitTextView
import org.jetbrains.anko.doAsync
import unnamed.SwitchClickListener

class ParadoxDialog : DialogFragment() {

    /**
     * nextTurn compares this with selectedOption: with OPTION_CHECHT a true value scores, with
     * OPTION_SXAL a false value scores.
     */
    var correct = false

    var pendingText = ""

    /**
     * Starts at OPTION_ARE_CHECHT, which neither scoring branch of nextTurn matches, so a round
     * ended with this value changes no score and creates no sound.
     */
    var selectedOption = OPTION_ARE_CHECHT

    /**
     * Starts at 1 and is raised only in nextTurn, never past MAX_ROUNDS; odd values are the first
     * side's rounds, even values the second's.
     */
    var roundNumber = 1

    /**
     * Size of the paradox list for the current language, set by the background query in
     * onCreateView; startRound draws ids from 0 until this value, so a size of 0 means no query is
     * made.
     */
    var itemCount = 1

    /**
     * Assigned in onCreate by casting the host, so hosting this dialog in any other activity
     * throws ClassCastException there.
     */
    private lateinit var activity: MainActivity

    /**
     * Holds the result sound of the last scored round; startRound and the Back confirmation use
     * their own local players instead.
     */
    var mediaPlayer: MediaPlayer? = null

    private lateinit var rootView: View

    /**
     * One animation shared by both turn markers; nextTurn cancels it and restarts it on the marker
     * of the side to play.
     */
    private lateinit var animation: Animation

    /**
     * Assigned on the doAsync background thread, so reading it before that block runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var databaseRoom: DatabaseRoom

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Taps outside cannot close the dialog; Back still reaches the onBackPressed override
        // built in onCreateDialog, which does not call super.
        isCancelable = false

        // The style set here supplies the theme passed to the custom Dialog in onCreateDialog, so
        // it must be set before that runs.
        if (GameState.darkTheme) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
        }

        activity = getActivity() as MainActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set here rather than in onCreate because the Dialog exists only after onCreateDialog has
        // run.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling after release keeps a later releaseMediaPlayer call from stopping an already
        // released player.
        releaseMediaPlayer()
        mediaPlayer = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Anonymous Dialog subclass so that Back opens a yes/no confirmation instead of closing
        // this fragment.
        return object : Dialog(context!!, theme) {

            override fun onBackPressed() {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)

                val dialogView = layoutInflater.inflate(R.layout.dialog_yes_no, null) as RelativeLayout
                builder.setView(dialogView)

                val dialog = builder.create()
                dialog.show()

                val mText = dialogView.findViewById<TextView>(R.id.dialogText)
                mText.text = getString(R.string.hamozvac_eq_avartel_puly)

                val animZoomIn = AnimationUtils.loadAnimation(activity, R.anim.rotate)
                val animLion = dialogView.findViewById<ImageView>(R.id.arev)
                animLion.startAnimation(animZoomIn)

                val noButton = dialogView.findViewById<Button>(R.id.button_no)
                // No closes only the confirmation and leaves the current round and GameState
                // untouched.
                noButton.setOnClickListener(DismissListener(dialog))

                val yesButton = dialogView.findViewById<Button>(R.id.button_yes)
                yesButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // "Yes" counts this game as finished. The win sound and dismissFragments
                        // run only when attempts exactly equals maxAttempts.
                        GameState.attempts++
                        GameState.elParadox = true

                        this@ParadoxDialog.dismiss()
                        dialog.dismiss()

                        if (GameState.attempts == GameState.maxAttempts) {
                            activity.dismissFragments()
                            try {
                                if (GameState.soundEnabled) {
                                    val mediaPlayer = MediaPlayer.create(activity, R.raw.win_sound)
                                    mediaPlayer.start()
                                    // The release listener frees this local player when the win
                                    // sound ends; any failure, including create returning null, is
                                    // only logged.
                                    mediaPlayer.setOnCompletionListener(SoundReleaseListener(mediaPlayer))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Runs on every Yes, whether or not attempts reached maxAttempts.
                        activity.refreshPulerFragment()
                        AsyncUtils.showScore(activity)
                    }
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_el_paradoks, container, false)

        // Frees any player left from an earlier view before the field is replaced below.
        releaseMediaPlayer()

        val adRequest = AdRequest.Builder().build()
        val adView  = rootView.findViewById<AdView>(R.id.adView)

        adView.loadAd(adRequest)

        // Created but not started here; nextTurn releases it before making its own result sound.
        mediaPlayer = MediaPlayer.create(activity, R.raw.accept)

        // Count the paradoxes of the current language in the background
        doAsync {
            // itemCount stays 1 until this background query finishes; the open button waits for it.
            databaseRoom = DatabaseRoom.getInstance(activity)

            when (GameState.language) {
                HAY -> {
                    databaseRoom.korzhikDao().getParadoksList()
                        .let {
                            itemCount = it.size
                        }
                }

                RUS -> {
                    databaseRoom.korzhikDao().getParadoksListRU()
                        .let {
                            itemCount = it.size
                        }
                }

                else -> {
                    databaseRoom.korzhikDao().getParadoksListEN()
                        .let {
                            itemCount = it.size
                        }
                }
            }
            // The open button, off in the layout, works once the paradoxes are counted.
            activity.runOnUiThread { rootView.findViewById<Button>(R.id.bacel_bary_el).isEnabled = true }
        }

        DatabaseCrypto.ArmenianSuffixResolver.applySuffixes()

        // The header names output2 first here. nextTurn rewrites it with the order of
        // whichever side plays next.
        rootView.findViewById<AutofitTextView>(R.id.tim_1_timer).text =
            getString(R.string.kardum_patasxanum, GameState.output2, GameState.output1)
        // Starts at 1 to match the initial roundNumber; nextTurn rewrites it as rounds advance.
        rootView.findViewById<AutofitTextView>(R.id.puli_anun).text =
            getString(R.string.el_paradox_, 1)

        val baseLayout = rootView.findViewById<ConstraintLayout>(R.id.base_layout)
        // Throws if the layout has no LayoutTransition; with CHANGING enabled, size shifts caused
        // by the visibility toggles in startRound and nextTurn are animated.
        baseLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        animation = AnimationUtils.loadAnimation(activity, R.anim.to_left)
        // The first side's marker animates first, matching round 1 being an odd round.
        rootView.findViewById<ImageButton>(R.id.tim1_slaq).startAnimation(animation)

        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Status and navigation bar colors take effect only while the window draws the system bar
        // backgrounds, so this flag is added before the two color settings.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.navigationBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.splash_gradient))

        rootView.findViewById<AutofitTextView>(R.id.timi_anun_blibel).text = GameState.selectedName
        rootView.findViewById<Button>(R.id.timi_anun2_blibel).text = GameState.selectedNameTim2

        // Scores come from GameState rather than this dialog, so values set before it opened are
        // shown at once.
        rootView.findViewById<Button>(R.id.timi_achok_blibel).text = GameState.team1Score.toString()
        rootView.findViewById<Button>(R.id.timi_achok2_blibel).text = GameState.team2Score.toString()

        // All three buttons share SwitchClickListener and differ only in the SWITCH code passed
        // with this dialog.
        rootView.findViewById<Button>(R.id.bacel_bary_el).setOnClickListener(SwitchClickListener(SWITCH_OPEN, this))

        rootView.findViewById<Button>(R.id.arec_risk).setOnClickListener(SwitchClickListener(SWITCH_TRUE, this))

        rootView.findViewById<Button>(R.id.charec_risk).setOnClickListener(SwitchClickListener(SWITCH_FALSE, this))

        return rootView
    }

    /**
     * Read-only access to private state for objects handed this dialog; getDatabaseRoom throws
     * until the background block in onCreateView has assigned the database.
     */
    fun getMainActivity(): MainActivity {
        return activity
    }

    fun getRootView(): View {
        return rootView
    }

    fun getDatabaseRoom(): DatabaseRoom {
        return databaseRoom
    }

    fun startRound() {

        // Swaps the open button for the question text view.
        rootView.findViewById<Button>(R.id.bacel_bary_el).visibility = View.INVISIBLE
        rootView.findViewById<AutofitTextView>(R.id.bary_risk).visibility = View.VISIBLE

        // Pick a random paradox that has not been shown yet
        for (x in 1..itemCount) {
            // Candidates are all ids below itemCount not yet in usedIds; e.g. with itemCount 5 and
            // usedIds {0, 2}, one of 1, 3 or 4 is chosen. When none remain, randomOrNull gives
            // null and the loop ends with no query, though the sound and buttons below still run.
            val id = ((0 until itemCount) - GameState.usedIds).randomOrNull() ?: break

            if (GameState.usedIds.contains(id)) {
                continue
            }

            // Each language query has its own callback; observeOn delivers results on the main
            // thread, so the callbacks may touch views.
            when (GameState.language) {
                HAY -> {
                    databaseRoom.korzhikDao().getParadoksListById(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ParadoksInfoCallback(this))
                }

                RUS -> {
                    databaseRoom.korzhikDao().getParadoksListByIdRU(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ParadoksItemCallback(this))
                }

                else -> {
                    databaseRoom.korzhikDao().getParadoksListByIdEN(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ParadoksDataCallback(this))
                }
            }

            // Marked used as soon as the query is issued, before its result arrives, so the next
            // draw excludes this id even if the query is still running.
            GameState.usedIds.add(id)
            break
        }

        // Local player freed by PlayerReleaseListener on completion; a failed create returns null,
        // and the resulting exception is only logged.
        try {
            val mediaPlayer = MediaPlayer.create(activity, R.raw.push)
            mediaPlayer.start()
            mediaPlayer.setOnCompletionListener(PlayerReleaseListener(mediaPlayer))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        rootView.findViewById<Button>(R.id.arec_risk).visibility = View.VISIBLE
        rootView.findViewById<Button>(R.id.charec_risk).visibility = View.VISIBLE

        rootView.findViewById<View>(R.id.view_blibel).visibility = View.VISIBLE
        rootView.findViewById<AutofitTextView>(R.id.tim_1_timer).visibility = View.GONE

        // Shown but disabled and half transparent, so they cannot be tapped before the task posted
        // below runs.
        rootView.findViewById<Button>(R.id.arec_risk).apply {
            isEnabled = false
            isClickable = false
            alpha = 0.5f
        }

        rootView.findViewById<Button>(R.id.charec_risk).apply {
            isEnabled = false
            isClickable = false
            alpha = 0.5f
        }

        // Handler() binds to the calling thread's looper, so startRound must run on a thread that
        // has one, such as the main thread; the task runs 1000 ms later.
        Handler().postDelayed(EnableRiskButtonsTask(this), 1000)
    }

    fun nextTurn() {
        // Stops and frees the previous result sound before a scoring branch assigns a new player.
        releaseMediaPlayer()

        // Round 3 gives 3 % 2 = 1, so it is scored for the first team. Round 4 gives 0, so it is
        // scored for the second team.
        when (roundNumber % 2) {
            1 -> {
                // Scoring example: with OPTION_CHECHT and correct true, the first side gains 2,
                // e.g. 4 becomes 6; with OPTION_SXAL it gains only when correct is false. Either
                // mismatch plays the wrong sound and leaves the score as it was.
                if (selectedOption == OPTION_CHECHT) {
                    if (correct) {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.accept)
                        mediaPlayer!!.start()
                        GameState.team1Score += 2
                    } else {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.wrong)
                        mediaPlayer!!.start()
                    }
                } else if (selectedOption == OPTION_SXAL) {
                    if (!correct) {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.accept)
                        mediaPlayer!!.start()
                        GameState.team1Score += 2
                    } else {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.wrong)
                        mediaPlayer!!.start()
                    }
                }

                rootView.findViewById<AutofitTextView>(R.id.tim_1_timer).apply {
                    visibility = View.VISIBLE
                    // After an odd round, output1 is named first in the header.
                    text = getString(R.string.kardum_patasxanum, GameState.output1, GameState.output2)
                }
                animation.cancel()

                rootView.findViewById<ImageButton>(R.id.tim1_slaq).clearAnimation()
                // Moves the shared animation to the second side's marker and hides the first,
                // marking the second side as the one to play.
                rootView.findViewById<ImageButton>(R.id.tim2_slaq).startAnimation(animation)
                rootView.findViewById<ImageButton>(R.id.tim2_slaq).visibility = View.VISIBLE
                rootView.findViewById<ImageButton>(R.id.tim1_slaq).visibility = View.GONE

                rootView.findViewById<Button>(R.id.timi_achok_blibel).text = GameState.team1Score.toString()
                rootView.findViewById<Button>(R.id.timi_achok2_blibel).text = GameState.team2Score.toString()
            }

            // Mirror of the odd branch for the second side, with the header order and the markers
            // swapped back to the first side.
            0 -> {
                if (selectedOption == OPTION_CHECHT) {
                    if (correct) {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.accept)
                        mediaPlayer!!.start()
                        GameState.team2Score += 2
                    } else {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.wrong)
                        mediaPlayer!!.start()
                    }
                } else if (selectedOption == OPTION_SXAL) {
                    if (!correct) {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.accept)
                        mediaPlayer!!.start()
                        GameState.team2Score += 2
                    } else {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.wrong)
                        mediaPlayer!!.start()
                    }
                }

                rootView.findViewById<AutofitTextView>(R.id.tim_1_timer).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.kardum_patasxanum, GameState.output2, GameState.output1)
                }

                animation.cancel()

                rootView.findViewById<ImageButton>(R.id.tim2_slaq).clearAnimation()
                rootView.findViewById<ImageButton>(R.id.tim1_slaq).startAnimation(animation)
                rootView.findViewById<ImageButton>(R.id.tim2_slaq).visibility = View.GONE
                rootView.findViewById<ImageButton>(R.id.tim1_slaq).visibility = View.VISIBLE
                rootView.findViewById<Button>(R.id.timi_achok_blibel).text = GameState.team1Score.toString()
                rootView.findViewById<Button>(R.id.timi_achok2_blibel).text = GameState.team2Score.toString()
            }
        }

        // After the last round, the round number is not advanced. ParadoxCompletionListener is
        // attached to the result sound, so it runs when that sound finishes.
        if (roundNumber == MAX_ROUNDS) {
            // Hides the open button and clears the header instead of naming a next side.
            rootView.findViewById<Button>(R.id.bacel_bary_el).visibility = View.INVISIBLE
            rootView.findViewById<AutofitTextView>(R.id.tim_1_timer).text = ""

            mediaPlayer!!.setOnCompletionListener(ParadoxCompletionListener(this))
        } else {
            // Undoes what startRound changed: the open button returns, and the question text and
            // overlay are hidden.
            rootView.findViewById<Button>(R.id.bacel_bary_el).visibility = View.VISIBLE
            rootView.findViewById<AutofitTextView>(R.id.bary_risk).visibility = View.INVISIBLE

            rootView.findViewById<View>(R.id.view_blibel).visibility = View.INVISIBLE

            // Pre-increment: after round 5 the header shows 6 and roundNumber becomes 6, the final
            // round.
            rootView.findViewById<AutofitTextView>(R.id.puli_anun).text =
                getString(R.string.el_paradox_, ++roundNumber)
        }

        // The answer buttons stay hidden until startRound shows them again.
        rootView.findViewById<Button>(R.id.arec_risk).visibility = View.INVISIBLE
        rootView.findViewById<Button>(R.id.charec_risk).visibility = View.INVISIBLE
    }

    fun releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // stop comes before release; the field still references the released player, so
            // onDestroyView clears it and nextTurn's scoring branches replace it.
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
    }

    companion object {

        /**
         * Initial selectedOption value, distinct from both scored options.
         */
        private const val OPTION_ARE_CHECHT = "arec"
        private const val OPTION_CHECHT = "chisht"
        private const val OPTION_SXAL = "sxal"
        /**
         * Codes passed to SwitchClickListener to tell the open, true and false buttons apart.
         */
        private const val SWITCH_OPEN = 0
        private const val SWITCH_TRUE = 1
        private const val SWITCH_FALSE = 2

        /**
         * Compared with GameState.language; any other value selects the EN queries.
         */
        private const val HAY = "hy"
        private const val RUS = "ru"

        /**
         * Six rounds give three to each side, alternating between odd and even rounds.
         */
        private const val MAX_ROUNDS = 6
    }
}
