/*
 * Runs one full-screen round of two timed questions for the mode passed to newInstance, reading
 * team names, scores and counters from GameState and writing round results back to it.
 * onCreateView builds the screen, binds the start, answer and flip buttons to CountClickListener,
 * and counts the mode's questions on a background thread. startRound loads a random unused
 * question and starts a two-minute CountDownTimer. finishRound ends each question, either by the
 * timer with false or by its callers, then switches the highlighted team and either readies
 * question 2 or calls completeRound, which updates GameState and closes the dialog. The timer, the
 * pause button and the flip animation share the paused, finished, timer and timeLeft fields.
 */
package app.countdown

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.tellator.korzhik.R
import com.tellator.korzhik.room.DatabaseRoom
import com.tellator.korzhik.ui.MainActivity
import me.grantland.widget.AutofitTextView
import app.media.DatabaseCrypto
import app.media.GameState
import app.media.PlayerReleaseListener
import app.media.SoundReleaseListener
import app.util.AsyncUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync
import unnamed.CountClickListener

class GameDialogFragment : DialogFragment() {
    /**
     * Compared only against "blibel"; any other value takes the other branch in every mode check,
     * from question lists to titles to GameState flags.
     */
    lateinit var mode: String
    lateinit var rootView: View
    internal lateinit var activity: MainActivity
    /**
     * Holds the running countdown, or null when none runs; the back dialog, finishRound and pause
     * cancel it and set it to null, and startTimer replaces it.
     */
    var timer: CountDownTimer? = null
    /**
     * Written by the background count in onCreateView and read by loadQuestion as the exclusive
     * upper bound of question ids; stays 0 until that count finishes.
     */
    var questionCount = 0
    /**
     * Cleared when startRound locks the answer button and set again by each tick with 1 to 9
     * seconds left.
     */
    var answerEnabled = false
    /**
     * Assigned on the background thread in onCreateView; loadQuestion reads it, and the start
     * button stays off until that assignment is done.
     */
    lateinit var databaseRoom: DatabaseRoom

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's own theme, so the style chosen in onCreate applies; pressing back
        // runs this confirmation instead of closing the dialog.
        return object : Dialog(context!!, theme) {
            override fun onBackPressed() {
                val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                val inflater = layoutInflater
                val dialogView = inflater.inflate(R.layout.dialog_yes_no, null)
                builder.setView(dialogView)
                val alertDialog = builder.create()
                alertDialog.show()
                val dialogText = dialogView.findViewById<TextView>(R.id.dialogText)
                val buttonAction = dialogView.findViewById<ImageView>(R.id.arev)
                val animRotate = AnimationUtils.loadAnimation(activity, R.anim.rotate)
                buttonAction.startAnimation(animRotate)
                dialogText.text = getString(R.string.hamozvac_eq_avartel_puly)
                val buttonNo = dialogView.findViewById<Button>(R.id.button_no)
                // No closes only the confirmation; the question and its timer keep running.
                buttonNo.setOnClickListener(DismissOnClickListener(alertDialog))
                val buttonFinish = dialogView.findViewById<Button>(R.id.button_yes)
                buttonFinish.setOnClickListener {
                    // Cancelling first stops any later tick or onFinish from calling finishRound
                    // on the dismissed dialog.
                    if (timer != null) {
                        timer!!.cancel()
                    }
                    timer = null
                    this@GameDialogFragment.dismiss()
                    alertDialog.dismiss()
                    // A quit round still counts as played. The win sound and dismissFragments() run
                    // only when attempts equals maxAttempts exactly.
                    GameState.attempts++
                    if (mode == "blibel") {
                        GameState.blibel = true
                    } else {
                        GameState.asaOves = true
                    }
                    // completeRound raises the same counter, so both quitting and finishing a
                    // round move attempts toward maxAttempts.
                    if (GameState.attempts == GameState.maxAttempts) {
                        try {
                            if (GameState.soundEnabled) { // play win sound
                                val player = MediaPlayer.create(activity, R.raw.win_sound)
                                player.start()
                                // This player is handed to SoundReleaseListener instead of the
                                // player field, so releasePlayer does not stop it.
                                player.setOnCompletionListener(SoundReleaseListener(player))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        activity.dismissFragments()
                    }
                    // These run on every quit, whether or not it was the last attempt.
                    activity.refreshPulerFragment()
                    AsyncUtils.showScore(activity)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateDialog, so the dialog and its window exist when the animation style
        // is set.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside touches cannot close the dialog; back goes through the override in
        // onCreateDialog.
        isCancelable = false
        if (GameState.darkTheme) {
            // setStyle has to run here, before onCreateDialog reads theme.
            setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        } else {
            setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
        }
        // The fragment works only inside MainActivity; any other host fails this cast.
        activity = getActivity() as MainActivity
        val arguments = arguments
        if (arguments != null) {
            // newInstance always puts "mode"; it must be set here because onCreateView reads it
            // right away.
            mode = arguments.getString("mode")!!
        }
        // Stops and releases any earlier player before the field takes a new one, so no live
        // MediaPlayer is dropped.
        releasePlayer()
        player = MediaPlayer.create(activity, R.raw.accept)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_blibel, container, false)
        val request = AdRequest.Builder().build()
        rootView.findViewById<AdView>(R.id.adView).loadAd(request)
        DatabaseCrypto.ArmenianSuffixResolver.applySuffixes()
        if (mode == "blibel") {
            // The title starts at question 1, matching the first value of questionIndex;
            // finishRound rewrites it with the increased index.
            rootView.findViewById<AutofitTextView>(R.id.puli_anun).text = activity.getString(R.string.blibel_, 1)
        } else {
            rootView.findViewById<AutofitTextView>(R.id.puli_anun).text = activity.getString(R.string.asa_oves_, 1)
        }
        // output1 comes first here; finishRound puts output2 first after odd questions.
        rootView.findViewById<AutofitTextView>(R.id.tim_1_timer).text =
                getString(R.string.bacatrum_gushakum, GameState.output1, GameState.output2)
        rootView.findViewById<ConstraintLayout>(R.id.base_layout).layoutTransition
                .enableTransitionType(LayoutTransition.CHANGING)
        // Both team markers share one Animation object; finishRound cancels it and starts it on
        // the marker of the team on turn.
        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.to_left)
        rootView.findViewById<ImageButton>(R.id.tim2_slaq).startAnimation(slideAnimation)

        // draw behind transparent system bars
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.navigationBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.splash_gradient))

        rootView.findViewById<AutofitTextView>(R.id.timi_anun_blibel).text = GameState.selectedName
        rootView.findViewById<AutofitTextView>(R.id.timi_anun2_blibel).text = GameState.selectedNameTim2
        rootView.findViewById<Button>(R.id.timi_achok_blibel).text = GameState.team1Score.toString()
        rootView.findViewById<Button>(R.id.timi_achok2_blibel).text = GameState.team2Score.toString()
        rootView.findViewById<ImageView>(R.id.stop_button).setOnClickListener(StopClickListener(this))
        // The start button begins a question, the answer button scores a guessed word for the team
        // on turn and shows the next one, and the flip button swaps in another question.
        rootView.findViewById<Button>(R.id.bacel_bary_blibel).setOnClickListener(CountClickListener(0, this))
        rootView.findViewById<Button>(R.id.gushakec_blibel).setOnClickListener(CountClickListener(1, this))
        rootView.findViewById<AutofitTextView>(R.id.bac_toxel_blibel).setOnClickListener(CountClickListener(2, this))
        // Binds the pause button and unlocks both answer controls before any question has run.
        resetControls()

        // count the questions of the current mode and language
        doAsync {
            // doAsync runs this block off the main thread, so the Room queries do not block the
            // UI.
            databaseRoom = DatabaseRoom.getInstance(activity)
            if (mode == "blibel") {
                // Only "ru" and "hy" have their own lists, and every other language uses the
                // English one; loadQuestion chooses its query by the same rule, so the count and
                // the ids match.
                when (GameState.language) {
                    "ru" -> questionCount = databaseRoom.korzhikDao().getAllBlibelRu().size
                    "hy" -> questionCount = databaseRoom.korzhikDao().getAllBlibelAmachkot().size
                    else -> questionCount = databaseRoom.korzhikDao().getAllBlibelEn().size
                }
            } else {
                when (GameState.language) {
                    "ru" -> questionCount = databaseRoom.korzhikDao().getAllAsaOvesRu().size
                    "hy" -> questionCount = databaseRoom.korzhikDao().getAllAsaOves().size
                    else -> questionCount = databaseRoom.korzhikDao().getAllAsaOvesEn().size
                }
            }
            // The start button, off in the layout, works once the questions are counted.
            activity.runOnUiThread { rootView.findViewById<Button>(R.id.bacel_bary_blibel).isEnabled = true }
        }
        return rootView
    }

    fun startRound() {
        // Clears paused and rebinds the pause button to its pause action for the new question.
        resetControls()

        // flip the question card
        val buttonFlip2 = AnimationUtils.loadAnimation(activity, R.anim.flip2)
        val buttonFlip1 = AnimationUtils.loadAnimation(activity, R.anim.flip1)
        rootView.findViewById<View>(R.id.bacel_bary_blibel).startAnimation(buttonFlip2)
        buttonFlip2.setAnimationListener(TextSwapAnimationListener(this, buttonFlip1))

        // display question
        loadQuestion(true)

        // play push sound
        try {
            val pushPlayer = MediaPlayer.create(activity, R.raw.push)
            pushPlayer.start()
            pushPlayer.setOnCompletionListener(PlayerReleaseListener(pushPlayer))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // show the answer controls
        rootView.findViewById<View>(R.id.bac_toxel_blibel).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.gushakec_blibel).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.view_blibel).visibility = View.VISIBLE
        // display stop_button/cross
        rootView.findViewById<View>(R.id.stop_button).visibility = View.VISIBLE
        // display pause_button
        rootView.findViewById<View>(R.id.pause_button).visibility = View.VISIBLE

        // A new question has not ended yet, whichever way the last one ended.
        finished = false

        // start system timer
        try {
            // 120000 ms is two minutes, so the first tick reads about 119 s and shows 1:59.
            startTimer(120000L)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }

        // disable the answer button for now
        val drawable = ContextCompat.getDrawable(activity, R.drawable.gushakec)
        rootView.findViewById<Button>(R.id.gushakec_blibel).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        rootView.findViewById<Button>(R.id.gushakec_blibel).text = getString(R.string.chisht_e)
        // The answer button stays locked for now; ButtonRestoreTask is posted to run 3000 ms
        // later, and the ticks from 9 s down to 1 s unlock it as well.
        rootView.findViewById<Button>(R.id.gushakec_blibel).isEnabled = false
        rootView.findViewById<Button>(R.id.gushakec_blibel).isClickable = false
        rootView.findViewById<Button>(R.id.gushakec_blibel).alpha = 0.5f
        answerEnabled = false
        // Handler() binds to the looper of the calling thread, here the main thread that handles
        // the click.
        Handler().postDelayed(ButtonRestoreTask(this), 3000)
    }

    /**
     * True hides the answer button; false marks it wrong with the wrong sound and the xach image.
     * Both cases then hide the flip button, switch teams, stop the timer, and either advance to
     * question 2 or end the round.
     */
    fun finishRound(success: Boolean) { // hide gushakum button
        if (success) {
            rootView.findViewById<View>(R.id.gushakec_blibel).visibility = View.INVISIBLE
            rootView.findViewById<View>(R.id.view_blibel).visibility = View.GONE
        } else {
            (rootView.findViewById<View>(R.id.gushakec_blibel) as Button).text = activity.getString(R.string.chhascrec)
            // The wrong sound goes into the player field so that, on the last question,
            // completeRound can be chained to its end below.
            releasePlayer()

            // play wrong sound
            if (GameState.soundEnabled) {
                player = MediaPlayer.create(activity, R.raw.wrong)
                // With sound off, player stays null after releasePlayer, and the last-question
                // branch checks for that.
                player!!.start()
            }

            // set xach image
            val drawable = ContextCompat.getDrawable(activity, R.drawable.xach)
            rootView.findViewById<Button>(R.id.gushakec_blibel).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            rootView.findViewById<Button>(R.id.gushakec_blibel).isEnabled = false
            rootView.findViewById<Button>(R.id.gushakec_blibel).isClickable = false
            rootView.findViewById<View>(R.id.view_blibel).visibility = View.VISIBLE
        }
        rootView.findViewById<View>(R.id.bac_toxel_blibel).visibility = View.GONE

        // switch the highlighted team
        if (questionIndex % 2 == 1) {
            slideAnimation.cancel()
            rootView.findViewById<View>(R.id.tim2_slaq).clearAnimation()
            rootView.findViewById<View>(R.id.tim1_slaq).startAnimation(slideAnimation)
            rootView.findViewById<View>(R.id.tim1_slaq).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.tim2_slaq).visibility = View.GONE
            val textView = rootView.findViewById<AutofitTextView>(R.id.tim_1_timer)
            textView.text = getString(R.string.bacatrum_gushakum, GameState.output2, GameState.output1)
            // Both scores are redrawn from GameState on each switch.
            rootView.findViewById<Button>(R.id.timi_achok_blibel).text = GameState.team1Score.toString()
            rootView.findViewById<Button>(R.id.timi_achok2_blibel).text = GameState.team2Score.toString()
        } else if (questionIndex % 2 == 0) {
            slideAnimation.cancel()
            rootView.findViewById<View>(R.id.tim1_slaq).clearAnimation()
            rootView.findViewById<View>(R.id.tim2_slaq).startAnimation(slideAnimation)
            rootView.findViewById<View>(R.id.tim2_slaq).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.tim1_slaq).visibility = View.GONE
            val textView2 = rootView.findViewById<AutofitTextView>(R.id.tim_1_timer)
            textView2.text = getString(R.string.bacatrum_gushakum, GameState.output1, GameState.output2)
            rootView.findViewById<Button>(R.id.timi_achok_blibel).text = GameState.team1Score.toString()
            rootView.findViewById<Button>(R.id.timi_achok2_blibel).text = GameState.team2Score.toString()
        } // stop timer
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null

        // if not last round
        if (questionIndex != 2) {
            // hide answer
            rootView.findViewById<View>(R.id.bary_blibel).visibility = View.INVISIBLE
            // show the flip button
            rootView.findViewById<View>(R.id.bacel_bary_blibel).visibility = View.VISIBLE
            try {
                if (mode == "blibel") {
                    (rootView.findViewById<View>(R.id.puli_anun) as AutofitTextView).text = activity.getString(R.string.blibel_, ++questionIndex)
                } else {
                    (rootView.findViewById<View>(R.id.puli_anun) as AutofitTextView).text = activity.getString(R.string.asa_oves_, ++questionIndex)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else { // last question
            rootView.findViewById<View>(R.id.bacel_bary_blibel).visibility = View.INVISIBLE
            rootView.findViewById<AutofitTextView>(R.id.tim_1_timer).text = ""
            // After a wrong last answer with sound on, RoundCompletionListener is set as the wrong
            // sound's completion listener; with sound off, or after a right answer, completeRound
            // runs at once.
            if (!success) {
                if (player != null) {
                    player!!.setOnCompletionListener(RoundCompletionListener(this))
                } else {
                    completeRound()
                }
            } else {
                completeRound()
            }
        }
        // Set on every path; startRound clears it for the next question, and so does onFinish.
        finished = true
    }

    /**
     * Holds only the accept sound from onCreate or the wrong sound from finishRound; releasePlayer
     * frees it in onCreate, finishRound and onDestroyView.
     */
    var player: MediaPlayer? = null

    // notifies that the round was closed
    var finished = false
    /**
     * True from a pause click until resume; while it is set, the delayed step in showFlipAnimation
     * leaves the controls locked.
     */
    var paused = false
    /**
     * Last millisUntilFinished seen by onTick; resume restarts the timer from this value.
     */
    var timeLeft: Long = 0
    /**
     * 1 or 2: the question of the round being played.
     */
    var questionIndex = 1
    var emptyText = ""
    lateinit var slideAnimation: Animation // gameDialogFragment right to left animation

    /**
     * Swaps the shown question during play: plays the push sound, flips the question text out,
     * loads another unused question, flips it back in, and keeps both controls locked until the
     * flips finish.
     */
    fun showFlipAnimation() {
        try {
            val pushPlayer = MediaPlayer.create(activity, R.raw.push)
            pushPlayer.start()
            pushPlayer.setOnCompletionListener(PlayerReleaseListener(pushPlayer))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // swap topic
        val buttonFlip2 = AnimationUtils.loadAnimation(activity, R.anim.flip2)
        val buttonFlip1 = AnimationUtils.loadAnimation(activity, R.anim.flip1)
        (rootView.findViewById<View>(R.id.bary_blibel) as AutofitTextView)
                .startAnimation(buttonFlip2)
        rootView.findViewById<View>(R.id.bac_toxel_blibel).alpha = 0.5f
        rootView.findViewById<View>(R.id.bac_toxel_blibel).isEnabled = false
        rootView.findViewById<View>(R.id.bac_toxel_blibel).isClickable = false
        rootView.findViewById<View>(R.id.gushakec_blibel).alpha = 0.5f
        rootView.findViewById<View>(R.id.gushakec_blibel).isEnabled = false
        rootView.findViewById<View>(R.id.gushakec_blibel).isClickable = false
        buttonFlip2.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Another id is drawn and added to the used set, so the swapped-out question does
                // not come back.
                loadQuestion(false) // set question text
                rootView.findViewById<View>(R.id.bary_blibel).startAnimation(buttonFlip1)
                // The controls return 2000 ms after the second flip starts unless pause was
                // pressed in the meantime; in that case resetControls unlocks them on resume.
                Handler().postDelayed({
                    if (!paused) { // enable buttons
                        rootView.findViewById<View>(R.id.bac_toxel_blibel).alpha = 1f
                        rootView.findViewById<View>(R.id.bac_toxel_blibel).isEnabled = true
                        rootView.findViewById<View>(R.id.bac_toxel_blibel).isClickable = true
                        rootView.findViewById<View>(R.id.gushakec_blibel).alpha = 1f
                        rootView.findViewById<View>(R.id.gushakec_blibel).isEnabled = true
                        rootView.findViewById<View>(R.id.gushakec_blibel).isClickable = true
                    }
                }, 2000)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Marks the mode played, counts the round, and closes the dialog and the game. The win sound
     * and dismissFragments() run only on the last round. Errors are printed, not thrown.
     */
    fun completeRound() {
        try {
            if (mode == "blibel") {
                GameState.blibel = true
            } else {
                GameState.asaOves = true
            }
            activity.refreshPulerFragment()
            GameState.attempts++
            dismiss()
            // Example: with attempts at 1 and maxAttempts at 2, the increment makes 2, so the
            // game's fragments close and the win sound plays.
            if (GameState.attempts == GameState.maxAttempts) {
                activity.dismissFragments()

                // play win sound
                try {
                    if (GameState.soundEnabled) {
                        val winPlayer = MediaPlayer.create(activity, R.raw.win_sound)
                        winPlayer.start()
                        winPlayer.setOnCompletionListener(SoundReleaseListener(winPlayer))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs after every completed round, last or not.
            AsyncUtils.showScore(activity)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Picks a random question that was not used yet and loads it from the database.
     */
    fun loadQuestion(isNewRound: Boolean) {
        // Draws among the ids not yet used in this mode and loads one. When every id is used, or
        // questionCount is 0, nothing loads.
        val count = questionCount
        // Each pass either loads an id and returns, or finds no id left and breaks, so at most one
        // question is requested per call.
        for (i in 0 until count) {
            val used = if (mode == "blibel") GameState.usedBlibelIds else GameState.usedAsaOvesIds
            // Example: questionCount 5 with used {0, 2} draws from {1, 3, 4}; once all five are
            // used the difference is empty, randomOrNull gives null and the loop stops.
            val id = ((0 until questionCount) - used).randomOrNull() ?: break
            if (mode == "blibel") {
                if (!GameState.usedBlibelIds.contains(id)) {
                    // The query runs on the io scheduler and its result reaches the consumer on
                    // the main thread, where views can be touched.
                    when (GameState.language) {
                        "ru" -> databaseRoom.korzhikDao().getBlibelRuById(id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(BlibelRuConsumer(this, isNewRound))
                        "hy" -> databaseRoom.korzhikDao().getBlibelAmachkotById(id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(BlibelAmachkotConsumer(this, isNewRound))
                        else -> databaseRoom.korzhikDao().getBlibelEnById(id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(BlibelEnConsumer(this, isNewRound))
                    }
                    // The id is marked used as soon as the query is subscribed, before the result
                    // arrives, so a quick second call cannot draw it again.
                    GameState.usedBlibelIds.add(id)
                    return
                }
            } else {
                if (!GameState.usedAsaOvesIds.contains(id)) {
                    when (GameState.language) {
                        "ru" -> databaseRoom.korzhikDao().getAsaOvesRuById(id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(AsaOvesRuConsumer(this, isNewRound))
                        "hy" -> databaseRoom.korzhikDao().getAsaOvesById(id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(AsaOvesConsumer(this, isNewRound))
                        else -> databaseRoom.korzhikDao().getAsaOvesEnById(id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(AsaOvesEnConsumer(this, isNewRound))
                    }
                    GameState.usedAsaOvesIds.add(id)
                    return
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees only the player field; players handed to completion listeners are left to them.
        releasePlayer()
    }

    /**
     * Clears Game Controls.
     */
    fun resetControls() {
        // Clearing paused lets the delayed step in showFlipAnimation unlock the controls again.
        paused = false
        rootView.findViewById<View>(R.id.gushakec_blibel).isEnabled = true
        rootView.findViewById<View>(R.id.gushakec_blibel).isClickable = true
        rootView.findViewById<View>(R.id.gushakec_blibel).alpha = 1f
        rootView.findViewById<View>(R.id.bac_toxel_blibel).isEnabled = true
        rootView.findViewById<View>(R.id.bac_toxel_blibel).isClickable = true
        rootView.findViewById<View>(R.id.bac_toxel_blibel).alpha = 1f
        (rootView.findViewById<View>(R.id.pause_button) as ImageView).setImageResource(R.drawable.pause)
        // The listener is rebound every time: this one pauses and installs a resume listener, and
        // that one calls resetControls, which installs this one again.
        rootView.findViewById<View>(R.id.pause_button).setOnClickListener {
            // pause: lock the controls and stop the timer
            paused = true
            rootView.findViewById<View>(R.id.gushakec_blibel).isEnabled = false
            rootView.findViewById<View>(R.id.gushakec_blibel).isClickable = false
            rootView.findViewById<View>(R.id.gushakec_blibel).alpha = 0.5f
            rootView.findViewById<View>(R.id.bac_toxel_blibel).isEnabled = false
            rootView.findViewById<View>(R.id.bac_toxel_blibel).isClickable = false
            rootView.findViewById<View>(R.id.bac_toxel_blibel).alpha = 0.5f
            try {
                val pushPlayer = MediaPlayer.create(activity, R.raw.push)
                pushPlayer.start()
                pushPlayer.setOnCompletionListener(PlayerReleaseListener(pushPlayer))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // timeLeft keeps the value from the last tick, and resume reads it.
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            (rootView.findViewById<View>(R.id.pause_button) as ImageView).setImageResource(R.drawable.play)
            rootView.findViewById<View>(R.id.pause_button).setOnClickListener {
                // resume with the remaining time
                try {
                    val pushPlayer = MediaPlayer.create(activity, R.raw.push)
                    pushPlayer.start()
                    pushPlayer.setOnCompletionListener(PlayerReleaseListener(pushPlayer))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Resume takes one second off the stored time; for example, a pause at 45000 ms
                // restarts at 44000 ms.
                startTimer(timeLeft - 1000)
                resetControls()
            }
        }
    }

    /**
     * Starts timer for a game.
     *
     * @param timerMilliseconds timer would pass in milliseconds.
     */
    @SuppressLint("SetTextI18n")
    fun startTimer(timerMilliseconds: Long) {
        try {
            // Ticks every 1000 ms. finishRound can run from either the zero-second tick or
            // onFinish, and the finished flag keeps it to one call. A countdown still running is
            // cancelled first, so only one ever runs.
            timer?.cancel()
            // A tick fires every 1000 ms; each one stores timeLeft and redraws tim_1_timer.
            timer = object : CountDownTimer(timerMilliseconds, 1000) {
                override fun onFinish() {
                    // The question ends as wrong here only if finishRound has not already run.
                    if (!finished) {
                        finishRound(false) // finish round, mark as incorrect
                    }
                    // Cleared after expiry whether or not this call ran finishRound.
                    finished = false
                }

                override fun onTick(millisUntilFinished: Long) {
                    timeLeft = millisUntilFinished
                    try {
                        //Calculate remaining minutes/seconds.
                        val totalSeconds = millisUntilFinished / 1000

                        // update timer in a GameDialogFragment header
                        val timerTextView = rootView.findViewById<View>(R.id.tim_1_timer) as AutofitTextView
                        // The seconds are shown as minutes and seconds, with a leading zero for
                        // single-digit seconds: 135 s shows 2:15, 125 s 2:05, 65 s 1:05, 42 s 0:42
                        // and 7 s 0:07.
                        when (totalSeconds) {
                            in 130..Long.MAX_VALUE -> timerTextView.text = "2:" + (totalSeconds - 120).toString()
                            in 120..129 -> timerTextView.text = "2:" + "0" + (totalSeconds - 120).toString()
                            in 70..119 -> timerTextView.text = "1:" + (totalSeconds - 60).toString()
                            in 60..69 -> timerTextView.text = "1:" + "0" + (totalSeconds - 60).toString()
                            in 10..59 -> timerTextView.text = "0:" + totalSeconds.toString()
                            in 1..9 -> {
                                // Every tick from 9 s down to 1 s unlocks the answer button again.
                                answerEnabled = true

                                // enable verify/gushakum question button
                                rootView.findViewById<View>(R.id.gushakec_blibel).alpha = 1f
                                rootView.findViewById<View>(R.id.gushakec_blibel).isEnabled = true
                                rootView.findViewById<View>(R.id.gushakec_blibel).isClickable = true
                                timerTextView.text = "0:" + "0" + totalSeconds.toString()
                            }
                            else -> {
                                // Given the ranges above, 0 seconds falls here: the stop and pause
                                // buttons are hidden and the question ends as wrong.
                                if (totalSeconds.toInt() == 0) {
                                    // hide stop_button/cross
                                    rootView.findViewById<View>(R.id.stop_button).visibility = View.GONE
                                    // hide pause_button
                                    rootView.findViewById<View>(R.id.pause_button).visibility = View.GONE

                                    // finish round, mark incorrect
                                    finishRound(false)
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }.start()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun releasePlayer() {
        // Does nothing when the field is null; afterwards the field is always null.
        if (player != null) {
            player!!.stop()
            player!!.release()
            player = null
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(mode: String): GameDialogFragment {
            val bundle = Bundle()
            bundle.putString("mode", mode)
            val fragment = GameDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
