/*
 * Runs a timed multiple-choice quiz in a dialog fragment, in which two teams take turns answering
 * questions read from a Room database in the current language. onCreateView counts the questions
 * in the background and then enables the next-question button. loadQuestion picks an unused id and
 * subscribes an observer for that row, and startGame shows option1Text to option3Text and title
 * and starts a 30-second countdown. Clicking an option sets stage and calls updateUi, which scores
 * through checkAnswer, refreshes the score buttons and advances round. Scores, used ids, the
 * attempt counter and the megamind flag are kept in GameState rather than in this fragment.
 */
package app.countdown

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import com.google.android.gms.ads.rewarded.RewardedAd
import com.tellator.korzhik.R
import com.tellator.korzhik.room.DatabaseRoom
import com.tellator.korzhik.ui.MainActivity

import app.media.DatabaseCrypto.ArmenianSuffixResolver
import app.media.GameState
import app.media.PlayerReleaseListener
import app.media.SoundReleaseListener
import app.util.AsyncUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.grantland.widget.AutofitTextView

/**
 * Plays up to six alternating rounds: odd rounds score for team 1 (team1Score) and even rounds for
 * team 2 (team2Score). A correct answer is worth 3 points.
 */
class MegamindFragment : DialogFragment() {
    /**
     * Set to true by the first loadQuestion call and never reset.
     */
    var started = false
    /**
     * Countdown for the current question, created in startGame and cancelled in updateUi, endRound
     * and the back-press "Yes" handler.
     */
    var countTimer: CountDownTimer? = null
    lateinit var rootView: View
    /**
     * Current round, from 1 to 6. It is odd for team 1's turn and even for team 2's, and updateUi
     * raises it only while it is below 6.
     */
    var round = 1
    /**
     * Question text shown by startGame. It is nullable, unlike the option strings.
     */
    var title: String? = ""
    var option1Text = ""
    var option2Text = ""
    var option3Text = ""
    /**
     * Compared with the chosen button's text in checkAnswer. An answer counts as correct only on
     * an exact string match with one of the option texts.
     */
    var correctText = ""

    /**
     * Reset to false in updateUi and startGame.
     */
    var inputLocked = false
    /**
     * Holds the accept or wrong sound from the last answer. stopSound releases it before a new one
     * is created, and updateUi waits for it to finish after round 6.
     */
    var player: MediaPlayer? = null
    lateinit var mainActivity: MainActivity
    lateinit var animation: Animation
    var databaseRoom: DatabaseRoom? = null
    /**
     * Starts at 1 and is replaced in the background by the row count for the current language.
     * loadQuestion draws ids from 0 until this value.
     */
    var questionCount = 1
    // index (1..3) of the option the player picked
    var stage = 0
    var rewardedAd: RewardedAd? = null
    /**
     * Builds the dialog with the theme chosen in onCreate, so setStyle must already have run.
     * Because isCancelable is false, back presses go to this override, which asks for confirmation
     * instead of closing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(context!!, theme) {
            override fun onBackPressed() {
                val alertDialogBuilder = AlertDialog.Builder(mainActivity, R.style.AlertDialogCustom)
                val inflater = layoutInflater
                val dialogView = inflater.inflate(R.layout.dialog_yes_no, null) as RelativeLayout
                alertDialogBuilder.setView(dialogView)
                val alert = alertDialogBuilder.create()
                alert.show()
                val text = dialogView.findViewById<TextView>(R.id.dialogText)
                val imageView = dialogView.findViewById<ImageView>(R.id.arev)
                val myAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.rotate)
                imageView.startAnimation(myAnim)
                // Unlike the other buttons, "No" only closes the confirmation and leaves the timer
                // and round running.
                text.text = getString(R.string.hamozvac_eq_avartel_puly)
                val noButton = dialogView.findViewById<Button>(R.id.button_no)
                noButton.setOnClickListener { alert.dismiss() }
                val yesButton = dialogView.findViewById<Button>(R.id.button_yes)
                // "Yes" ends the game the same way endRound does, but sets GameState.megamind and
                // dismisses before counting the round.
                yesButton.setOnClickListener {
                    if (countTimer != null) {
                        countTimer!!.cancel()
                    }
                    alert.dismiss()
                    rootView!!.findViewById<AutofitTextView>(R.id.tim_1_timer).text = ""
                    GameState.megamind = true
                    mainActivity.refreshPulerFragment()
                    dismiss()
                    // Here attempts is raised after dismiss(), and it ends the whole game only
                    // when it equals maxAttempts exactly. With maxAttempts 3, for example, it ends
                    // when attempts goes from 2 to 3.
                    GameState.attempts++
                    if (GameState.attempts == GameState.maxAttempts) {
                        mainActivity.dismissFragments()
                        // MediaPlayer.create returns null when it fails, so start() would throw.
                        // The catch lets the score screen still be shown.
                        try {
                            if (GameState.soundEnabled) {
                                val player = MediaPlayer.create(mainActivity, R.raw.win_sound)
                                player.start()
                                player.setOnCompletionListener(SoundReleaseListener(player))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    AsyncUtils.showScore(mainActivity)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off outside-tap and back cancellation, so the only ways out are the back-press
        // confirmation and endRound.
        isCancelable = false
        setStyle(
            STYLE_NORMAL,
            if (GameState.darkTheme) android.R.style.ThemeOverlay_Material_Dark else android.R.style.Theme_NoTitleBar_Fullscreen
        )
        // Stored here because onCreateDialog, onCreateView and the callbacks all use mainActivity.
        // It throws if the host is not a MainActivity.
        mainActivity = activity as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_mega_mind, container, false)
        val adRequest = AdRequest.Builder().build()
        rootView!!.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        // The rewarded ad is loaded with a listener that receives this fragment. Nothing in this
        // file shows it.
        rewardedAd = RewardedAd(context,
            "ca-app-pub-0000000000000000/0000000000")
        val adLoadCallback = AdLoadListener(this)
        rewardedAd!!.loadAd(AdRequest.Builder().build(), adLoadCallback)
        // count the questions of the current language in the background
        AsyncUtils.doAsync(this) {
            // The database handle is assigned inside the background block. loadQuestion's
            // databaseRoom!! depends on the next-question button being enabled only after this
            // block has run.
            databaseRoom = DatabaseRoom.getInstance(mainActivity)
            questionCount = when (GameState.language) {
                "hy" -> {
                    // Each language reads its own list, and only its size is kept. The ids picked
                    // later are therefore assumed to fall in 0 until that size.
                    databaseRoom!!.korzhikDao().listMegamind().size
                }
                "ru" -> {
                    databaseRoom!!.korzhikDao().listMegamindRU().size
                }
                else -> {
                    databaseRoom!!.korzhikDao().listMegamindEN().size
                }
            }
            // The next-question button, off in the layout, works once the questions are counted.
            mainActivity.runOnUiThread { rootView.findViewById<Button>(R.id.bacel_bary_blibel).isEnabled = true }
        }
        val baseLayoutPaper = rootView!!.findViewById<ConstraintLayout>(R.id.base_layout_megamind)
        // LayoutTransition animates only views that appear or disappear by default. Enabling
        // CHANGING also animates size changes inside this layout, such as when the options become
        // visible.
        baseLayoutPaper.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        // Called before any strings are formatted in this method.
        ArmenianSuffixResolver.applySuffixes()
        rootView!!.findViewById<AutofitTextView>(R.id.puli_anun).text =
            getString(R.string.megamind_, round)
        // Round 1 starts with output2 first. updateUi then alternates the order after every
        // answer.
        rootView!!.findViewById<AutofitTextView>(R.id.tim_1_timer).text =
            getString(R.string.kardum_patasxanum, GameState.output2, GameState.output1)
        // One shared to_left animation object is used for both team flags. updateUi cancels it
        // before moving it to the other flag.
        animation = AnimationUtils.loadAnimation(mainActivity, R.anim.to_left)
        rootView!!.findViewById<ImageButton>(R.id.tim2_slaq).startAnimation(animation)
        // The window is read after the dialog has been created, which is why the bars can be made
        // transparent and the gradient background set here.
        dialog?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(mainActivity, android.R.color.transparent)
            navigationBarColor = ContextCompat.getColor(mainActivity, android.R.color.transparent)
            setBackgroundDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.splash_gradient))
        }
        rootView?.apply {
            findViewById<AutofitTextView>(R.id.timi_anun_blibel).text = GameState.selectedName
            findViewById<AutofitTextView>(R.id.timi_anun2_blibel).text = GameState.selectedNameTim2
            findViewById<Button>(R.id.timi_achok_blibel).text = GameState.team1Score.toString()
            findViewById<Button>(R.id.timi_achok2_blibel).text = GameState.team2Score.toString()
            // The three option listeners set stage first, because updateUi reads stage to pick
            // which button to check.
            findViewById<Button>(R.id.bacel_bary_blibel).setOnClickListener { loadQuestion() }
            findViewById<Button>(R.id.tarberak1).setOnClickListener { stage = 1; updateUi() }
            findViewById<Button>(R.id.tarberak2).setOnClickListener { stage = 2; updateUi() }
            findViewById<Button>(R.id.tarberak3).setOnClickListener { stage = 3; updateUi() }
        }
        return rootView!!
    }

    fun loadQuestion() {
        // The next-question button is hidden until updateUi shows it again after an answer, so
        // only one question can be loading at a time.
        rootView!!.findViewById<View>(R.id.view_blibel).visibility = VISIBLE
        rootView!!.findViewById<Button>(R.id.bacel_bary_blibel).visibility = GONE
        if (!started) {
            started = true
        }
        // Clears the tick or cross icon that checkAnswer left on the options from the previous
        // question.
        rootView!!.findViewById<Button>(R.id.tarberak1)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        rootView!!.findViewById<Button>(R.id.tarberak2)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        rootView!!.findViewById<Button>(R.id.tarberak3)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        // pick a random question that has not been asked yet
        for (i in 0 until questionCount) {
            // It subtracts the used ids from the full range and picks one at random. For example,
            // with questionCount 5 and usedIds {0, 2}, the pick comes from {1, 3, 4}. Once every
            // id is used, randomOrNull gives null, the loop breaks, and no question loads.
            val id = ((0 until questionCount) - GameState.usedIds).randomOrNull() ?: break
            if (GameState.usedIds.contains(id)) {
                continue
            } else {
                when (GameState.language) {
                    "hy" -> {
                        // The query runs on the io scheduler and the observer receives the row on
                        // the main thread, so the observer can touch views.
                        databaseRoom!!.korzhikDao().megamind(id).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(MegamindRowObserver(this))
                    }
                    "ru" -> {
                        databaseRoom!!.korzhikDao().megamindRU(id).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(MegamindRuRowObserver(this))
                    }
                    else -> {
                        databaseRoom!!.korzhikDao().megamindEN(id).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(MegamindEnRowObserver(this))
                    }
                }
                // The id is recorded right away, before the row arrives, so a later call cannot
                // pick it again even if this query is still running.
                GameState.usedIds.add(id)
                break
            }
        }
    }

    fun endRound() {
        // Stops the countdown first so that nothing from it fires after the dialog is dismissed.
        if (countTimer != null) {
            countTimer!!.cancel()
        }
        rootView!!.findViewById<AutofitTextView>(R.id.tim_1_timer).text = ""
        // attempts is shared through GameState, so it counts finished games across fragments.
        GameState.attempts++
        if (GameState.attempts == GameState.maxAttempts) {
            mainActivity.dismissFragments()
            try {
                if (GameState.soundEnabled) {
                    val player = MediaPlayer.create(mainActivity, R.raw.win_sound)
                    player.start()
                    player.setOnCompletionListener(SoundReleaseListener(player))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Set before refreshPulerFragment and dismiss, so the refresh runs after the flag has
        // changed.
        GameState.megamind = true
        mainActivity.refreshPulerFragment()
        dismiss()
        // The score screen is shown in every case, whether or not the attempt limit was reached.
        AsyncUtils.showScore(mainActivity)
    }

    fun updateUi() {
        // round's parity decides which team scores. For example, in round 3 a correct pick adds 3
        // to team1Score, and in round 4 it adds 3 to team2Score.
        when {
            round % 2 == 1 -> {
                // If stage is still 0, no branch matches. Nothing is scored, but the round still
                // advances below.
                when (stage) {
                    1 -> checkAnswer(
                        rootView!!.findViewById<Button>(R.id.tarberak1),
                        "tim1"
                    )
                    2 -> checkAnswer(
                        rootView!!.findViewById<Button>(R.id.tarberak2),
                        "tim1"
                    )
                    3 -> checkAnswer(
                        rootView!!.findViewById<Button>(R.id.tarberak3),
                        "tim1"
                    )
                }
                // Swaps the name order for the next round. Round 1 shows (output2,
                // output1), and after it (output1, output2).
                rootView!!.findViewById<AutofitTextView>(R.id.tim_1_timer).text =
                    getString(
                        R.string.kardum_patasxanum, GameState.output1, GameState.output2
                    )
                // Cancels the shared animation before restarting it on tim2_slaq. After an odd
                // round, only team 2's flag is visible and moving, marking the team whose turn
                // comes next.
                animation.cancel()
                rootView!!.findViewById<ImageButton>(R.id.tim1_slaq).clearAnimation()
                rootView!!.findViewById<ImageButton>(R.id.tim2_slaq).startAnimation(animation)
                rootView!!.findViewById<ImageButton>(R.id.tim2_slaq).visibility =
                    VISIBLE
                rootView!!.findViewById<ImageButton>(R.id.tim1_slaq).visibility =
                    GONE
                // The scores are written after checkAnswer, so the displayed totals already
                // include the 3 points just won.
                rootView!!.findViewById<Button>(R.id.timi_achok_blibel).text =
                    GameState.team1Score.toString()
                rootView!!.findViewById<Button>(R.id.timi_achok2_blibel).text =
                    GameState.team2Score.toString()
            }
            round % 2 == 0 -> {
                when (stage) {
                    1 -> checkAnswer(
                        rootView!!.findViewById<Button>(R.id.tarberak1),
                        "tim2"
                    )
                    2 -> checkAnswer(
                        rootView!!.findViewById<Button>(R.id.tarberak2),
                        "tim2"
                    )
                    3 -> checkAnswer(
                        rootView!!.findViewById<Button>(R.id.tarberak3),
                        "tim2"
                    )
                }
                rootView!!.findViewById<AutofitTextView>(R.id.tim_1_timer).text =
                    getString(
                        R.string.kardum_patasxanum, GameState.output2, GameState.output1
                    )
                // The mirror of the odd branch: after team 2's turn, tim1_slaq is shown and
                // animated and tim2_slaq is hidden.
                animation.cancel()
                rootView!!.findViewById<ImageButton>(R.id.tim2_slaq).clearAnimation()
                rootView!!.findViewById<ImageButton>(R.id.tim1_slaq).startAnimation(animation)
                rootView!!.findViewById<ImageButton>(R.id.tim2_slaq).visibility =
                    GONE
                rootView!!.findViewById<ImageButton>(R.id.tim1_slaq).visibility =
                    VISIBLE
                rootView!!.findViewById<Button>(R.id.timi_achok_blibel).text =
                    GameState.team1Score.toString()
                rootView!!.findViewById<Button>(R.id.timi_achok2_blibel).text =
                    GameState.team2Score.toString()
            }
        }
        // Round 6 is the last one. When an answer sound is still held, endRound is left to
        // PlaybackEndListener on completion so the sound is not cut short. Otherwise the game ends
        // at once.
        if (round == 6) {
            if (player != null) {
                player!!.setOnCompletionListener(PlaybackEndListener(this))
            } else {
                endRound()
            }
        } else {
            rootView!!.findViewById<Button>(R.id.bacel_bary_blibel).visibility = VISIBLE
            // The pre-increment makes the title show the new round. For example, round 3 becomes 4
            // and the title reads 4.
            rootView!!.findViewById<AutofitTextView>(R.id.puli_anun).text =
                getString(R.string.megamind_, ++round)
        }
        // All three options stay disabled after an answer, so a second pick cannot score again.
        // They are reset the next time startGame runs.
        rootView!!.findViewById<Button>(R.id.tarberak1).isClickable = false
        rootView!!.findViewById<Button>(R.id.tarberak1).isEnabled = false
        rootView!!.findViewById<Button>(R.id.tarberak1).isClickable = false
        rootView!!.findViewById<Button>(R.id.tarberak2).isEnabled = false
        rootView!!.findViewById<Button>(R.id.tarberak2).isClickable = false
        rootView!!.findViewById<Button>(R.id.tarberak3).isEnabled = false
        rootView!!.findViewById<Button>(R.id.tarberak3).isClickable = false
        inputLocked = false
        // Stops the countdown so it does not keep running after the answer.
        countTimer!!.cancel()
    }

    fun startGame() {
        rootView!!.findViewById<AutofitTextView>(R.id.bary_megamind).visibility = VISIBLE
        rootView!!.findViewById<Button>(R.id.tarberak1).visibility = VISIBLE
        rootView!!.findViewById<Button>(R.id.tarberak2).visibility = VISIBLE
        rootView!!.findViewById<Button>(R.id.tarberak3).visibility = VISIBLE
        rootView!!.findViewById<Button>(R.id.tarberak1).text = option1Text
        rootView!!.findViewById<Button>(R.id.tarberak2).text = option2Text
        rootView!!.findViewById<Button>(R.id.tarberak3).text = option3Text
        rootView!!.findViewById<AutofitTextView>(R.id.bary_megamind).text = title
        // The push sound gets its own local player, separate from the field player, so stopSound
        // never touches it.
        try {
            val player = MediaPlayer.create(mainActivity, R.raw.push)
            player.start()
            player.setOnCompletionListener(PlayerReleaseListener(player))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A 30000 ms countdown with 1000 ms steps, giving about 30 one-second ticks.
            // countTimer gets the started timer that start() returns.
            countTimer = CountdownTicker(this, 30000L, 1000L).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The options are disabled and dimmed to 0.5 alpha right after being shown, and they stay
        // that way at least until the task posted 2000 ms later runs.
        rootView!!.findViewById<Button>(R.id.tarberak1).isEnabled = false
        rootView!!.findViewById<Button>(R.id.tarberak1).isClickable = false
        rootView!!.findViewById<Button>(R.id.tarberak1).alpha = 0.5f
        rootView!!.findViewById<Button>(R.id.tarberak2).isEnabled = false
        rootView!!.findViewById<Button>(R.id.tarberak2).isClickable = false
        rootView!!.findViewById<Button>(R.id.tarberak2).alpha = 0.5f
        rootView!!.findViewById<Button>(R.id.tarberak3).isEnabled = false
        rootView!!.findViewById<Button>(R.id.tarberak3).isClickable = false
        rootView!!.findViewById<Button>(R.id.tarberak3).alpha = 0.5f
        inputLocked = false
        // Handler() with no argument uses the calling thread's looper, so this must be called on a
        // thread that has one, such as the main thread.
        Handler().postDelayed(ButtonEnableTask(this), 2000)
    }

    fun checkAnswer(view: TextView, tim: String) {
        // Releases any earlier answer sound before a new player is created for this answer.
        stopSound()
        // Compares the button's text with correctText. The team is chosen by the tim string, so
        // only "tim1" adds to team1Score and any other value adds to team2Score.
        if (correctText == view.text.toString()) {
            player = MediaPlayer.create(mainActivity, R.raw.accept)
            player!!.start()
            // Puts the correct icon at the start of the chosen button. loadQuestion clears it
            // before the next question.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(mainActivity, R.drawable.gushakec), null, null, null
            )
            if (tim == "tim1") GameState.team1Score += 3 else GameState.team2Score += 3
        } else {
            // A wrong pick gets the cross icon and the wrong sound, and no points change.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(mainActivity, R.drawable.xach), null, null, null
            )
            stopSound()
            player = MediaPlayer.create(mainActivity, R.raw.wrong)
            player!!.start()
        }
    }

    fun stopSound() {
        try {
            // Returns at once when there is no player, so it can be called at any time. An
            // exception from stop or release is only logged.
            player ?: return
            player!!.stop()
            player!!.release()
            // Nulls the field after release so that a released player is never reused, and so
            // updateUi sees no pending sound.
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the held answer sound when the view is destroyed, so it does not keep playing
        // after the dialog goes away.
        stopSound()
    }

}
