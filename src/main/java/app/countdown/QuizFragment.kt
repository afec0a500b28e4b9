/*
 * Runs a two-team quiz round as a full-screen dialog that the user cannot cancel. onCreateView
 * fills the board, loads a banner ad and wires five buttons to RiskClickListener with codes 0 to
 * 4. A background block then counts the rows of the risk and chisht tables for GameState.language
 * and afterwards enables the three choice buttons. showNextQuestion picks an id not shown yet and
 * runs an Rx query whose row goes to a language-specific callback. onAnswerSelected scores the
 * team whose turn it is, passes the turn, plays a sound and, at rounds 6 and 8, hands over to an
 * ad offer, a completion listener or finishRound. State is shared through GameState (scores,
 * attempts, shown ids, language) and through this fragment's public mode, answerKind, roundNumber
 * and player.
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
import androidx.room.RoomSQLiteQuery
import app.data.dao.AppDao
import app.base.core.dao.ChishtRowQuery
import app.base.core.dao.ChishtEnRowQuery
import app.data.dao.ChishtEnRow
import app.data.dao.ChishtRow
import app.base.core.dao.ChishtRuRowQuery
import app.data.dao.ChishtRuRow
import app.base.core.dao.RiskRowQuery
import app.base.core.dao.RiskEnRowQuery
import app.data.dao.RiskEnRow
import app.data.dao.RiskRow
import app.base.core.dao.RiskRuRowQuery
import app.data.dao.RiskRuRow
import app.media.DatabaseCrypto
import app.media.GameState
import app.media.PlayerReleaseListener
import app.media.SoundReleaseListener
import app.ui.ViewIds
import com.appodeal.ads.Appodeal
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.tellator.korzhik.R
import com.tellator.korzhik.room.DatabaseRoom
import com.tellator.korzhik.ui.MainActivity
import me.grantland.widget.AutofitTextView
import unnamed.PlaybackCompletionListener
import unnamed.RiskClickListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync
import app.util.AsyncUtils

class QuizFragment : DialogFragment() {

    /**
     * Assigned in onCreate from the host; finishRound, the sounds, the dialogs and activityOf all
     * read it, so none of them may run before onCreate.
     */
    private lateinit var activity: MainActivity
    /**
     * Assigned on the doAsync thread at the start of the counting block in onCreateView. That
     * block enables the choice buttons only after both counts finish, so by then this is set;
     * databaseOf before that throws UninitializedPropertyAccessException.
     */
    private lateinit var database: DatabaseRoom
    /**
     * Set in onCreateView. Every view lookup in this fragment goes through it, so those lookups
     * must come after view creation.
     */
    lateinit var rootView: View
    /**
     * Row count of the risk table for the current language, filled in the background.
     * showNextQuestion draws ids from 0 until this count.
     */
    var riskCount = 0
    /**
     * Same as riskCount for the chisht table; used when mode is anything other than "risk".
     */
    var chishtCount = 0
    var isActive = false
    /**
     * One to_left animation object moves between tim1_slaq and tim2_slaq. onAnswerSelected cancels
     * it and clears the old view before starting it on the other view.
     */
    private lateinit var slideAnimation: Animation

    // region field declaration

    var timer: CountDownTimer? = null
    lateinit var adTimer: CountDownTimer
    /**
     * Player for the accept or wrong sound of the last answer. It is replaced on every answer
     * after the previous one is stopped and released, gets the round-ending completion listener at
     * rounds 6 and 8, and is released in onDestroyView.
     */
    var player: MediaPlayer? = null
    /**
     * Read from the "mode" argument. "risk" selects the risk tables and 3 points per correct
     * answer; any other value, the empty default included, selects chisht and 1 point.
     */
    var mode: String = ""
    /**
     * Starts at 1 and is raised once per onAnswerSelected. Odd rounds belong to team 1 and even
     * rounds to team 2; rounds 6 and 8 end the game or offer the ad.
     */
    var roundNumber = 1
    var pendingKey: String = ""
    /**
     * Only "arec" counts as a correct answer, which adds points and plays accept. Any other value
     * scores nothing and plays wrong.
     */
    var answerKind: String = "arec"

    // endregion

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached. The framework calls onCreateDialog after
        // attachment.
        val context = this.context!!
        // Uses the theme chosen by setStyle in onCreate. The subclass exists only to replace the
        // back behaviour.
        return object : Dialog(context, theme) {

            /**
             * Back asks for confirmation instead of closing. Yes ends the round much like
             * finishRound, but calls refreshPulerFragment last instead of first, and plays the win
             * sound before dismissFragments.
             */
            override fun onBackPressed() {
                // The confirmation is built on the activity, not on this dialog, so it shows above
                // the quiz window.
                val builder = AlertDialog.Builder(this@QuizFragment.activityOf(), R.style.AlertDialogCustom)
                val inflater = layoutInflater
                val dialogView = inflater.inflate(
                    R.layout.dialog_yes_no,
                    null
                ) as RelativeLayout
                builder.setView(dialogView)
                val b = builder.create()
                b.show()
                val messageTextView = dialogView.findViewById<TextView>(R.id.dialogText)
                // A decorative view that spins with the rotate animation while the question is
                // open.
                val revAnimationView = dialogView.findViewById<ImageView>(ViewIds.arev)
                val animation = AnimationUtils.loadAnimation(this@QuizFragment.activityOf(), R.anim.rotate)
                revAnimationView.startAnimation(animation)
                messageTextView.text =
                    this@QuizFragment.getString(R.string.hamozvac_eq_avartel_puly)
                // No closes only the confirmation and leaves the quiz dialog and its state as they
                // were.
                dialogView.findViewById<Button>(ViewIds.button_no).setOnClickListener(
                    DismissClickListener(b))
                dialogView.findViewById<Button>(ViewIds.button_yes).setOnClickListener {
                    // Counted before the comparison, so the last game is the one that makes
                    // attempts equal maxAttempts exactly.
                    GameState.attempts++
                    this@QuizFragment.dismiss()
                    // Set after this fragment is dismissed but before any further work, so the
                    // code that runs afterwards sees it.
                    GameState.riskTe = true
                    b.dismiss()
                    // Only exact equality ends the game. With maxAttempts 3, attempts going from 2
                    // to 3 enters this branch, and going from 3 to 4 does not.
                    if (GameState.attempts == GameState.maxAttempts) {
                        val activity = this@QuizFragment.activityOf()
                        // Sound.
                        try {
                            if (GameState.soundEnabled) {
                                // The player is created on the activity, so the sound keeps
                                // playing after this dialog and the other fragments are dismissed.
                                val quizWinMediaPlayer = MediaPlayer.create(activity, R.raw.win_sound)
                                quizWinMediaPlayer.start()
                                quizWinMediaPlayer.setOnCompletionListener(SoundReleaseListener(quizWinMediaPlayer))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Runs only when the last attempt is reached; otherwise only the score and
                        // the puler fragment are updated.
                        this@QuizFragment.activityOf().dismissFragments()
                    }
                    // Runs on both branches, so the score is shown whether or not the game has
                    // ended.
                    AsyncUtils.showScore(this@QuizFragment.activityOf())
                    this@QuizFragment.activityOf().refreshPulerFragment()
                }
            }

        }
    }

    /**
     * Whole body is wrapped so a failure is logged rather than thrown to the calling listener.
     * attempts is raised after refreshPulerFragment and before the maxAttempts check.
     */
    fun finishRound() {
        try {
            GameState.riskTe = true
            // Here refreshPulerFragment runs before attempts changes and before this dialog is
            // dismissed.
            activity.refreshPulerFragment()
            GameState.attempts++
            dismiss()
            if (GameState.attempts == GameState.maxAttempts) {
                // In this path the other fragments are dismissed before the win sound starts.
                activity.dismissFragments()
                // Sound section
                try {
                    if (GameState.soundEnabled) {
                        // The completion listener receives the player it will handle when playback
                        // ends.
                        val quizWinMediaPlayer = MediaPlayer.create(activity, R.raw.win_sound)
                        quizWinMediaPlayer.start()
                        quizWinMediaPlayer.setOnCompletionListener(SoundReleaseListener(quizWinMediaPlayer))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Shown whether or not the maxAttempts branch was taken.
            AsyncUtils.showScore(activity)
        } catch (e: Exception) {
            // Catches everything above, including a missing activity or a failed dismiss, so a
            // listener calling this does not crash.
            e.printStackTrace()
        }
    }

    // region fragment life cycle

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only after onCreateDialog, so the enter and exit animation is set
        // here. dialog!! throws if the fragment is not shown as a dialog.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside touches and the default back cancel do nothing; back goes to the overridden
        // onBackPressed instead.
        isCancelable = false
        // setStyle must run before onCreateDialog, because the dialog is built with the theme
        // chosen here.
        if (GameState.darkTheme) {
            setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        } else {
            setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
        }
        // Throws ClassCastException if the host is not MainActivity.
        activity = getActivity() as MainActivity
        // get parameters
        val arguments =
            this.arguments
        // With no arguments, mode keeps its empty default, which behaves as chisht. Arguments
        // without a "mode" key make !! throw.
        arguments?.let {
            mode = it.getString("mode")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_risk_te_chisht, container, false)
        val adRequest = AdRequest.Builder().build()
        // A new banner request is made every time the view is created.
        rootView.findViewById<AdView>(ViewIds.adView).loadAd(adRequest)
        // Animates the size and position changes of children as buttons appear and disappear.
        rootView.findViewById<ConstraintLayout>(ViewIds.base_layout).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        DatabaseCrypto.ArmenianSuffixResolver.applySuffixes()

        // The order of output2 and output1 tells whose turn it is. onAnswerSelected swaps it to
        // output1, output2 after odd rounds and back to this order after even rounds.
        rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = getString(R.string.kardum_katarum, GameState.output2, GameState.output1)
        // Round label 1, matching the starting roundNumber.
        rootView.findViewById<AutofitTextView>(ViewIds.puli_anun).text = getString(R.string.risk_te_chisht_, 1)
        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.to_left)
        // Round 1 is odd, so the turn indicator starts on team 1.
        rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).startAnimation(slideAnimation)
        // Leaves fullscreen and draws transparent system bars over the gradient window background.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.navigationBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.splash_gradient))
        // Team names and both scores are copied from GameState once here; onAnswerSelected
        // rewrites the scores after each answer.
        rootView.findViewById<AutofitTextView>(ViewIds.timi_anun_blibel).text = GameState.selectedName
        rootView.findViewById<Button>(ViewIds.timi_anun2_blibel).text = GameState.selectedNameTim2
        rootView.findViewById<Button>(ViewIds.timi_achok_blibel).text = GameState.team1Score.toString()
        rootView.findViewById<Button>(ViewIds.timi_achok2_blibel).text = GameState.team2Score.toString()
        // All five buttons share one listener class and differ only by the code 0 to 4 passed with
        // this fragment.
        rootView.findViewById<Button>(ViewIds.risk_button).setOnClickListener(RiskClickListener(0, this))
        rootView.findViewById<Button>(ViewIds.random_button).setOnClickListener(RiskClickListener(1, this))
        rootView.findViewById<Button>(ViewIds.chisht_button).setOnClickListener(RiskClickListener(2, this))
        rootView.findViewById<Button>(ViewIds.arec_risk).setOnClickListener(RiskClickListener(3, this))
        rootView.findViewById<Button>(ViewIds.charec_risk).setOnClickListener(RiskClickListener(4, this))
        // Counts on a background thread by reading every row into a list and taking its size. "ru"
        // and "hy" pick their own tables, and any other language uses the _en table.
        doAsync {
            database = DatabaseRoom.getInstance(activityOf())
            riskCount = when (GameState.language) {
                "ru" -> {
                    run {
                        val dao = database.korzhikDao()
                        // A pooled query with no bound arguments. The finally block returns it to
                        // the pool even if the query or cursor reading throws.
                        val countQuery = RoomSQLiteQuery.acquire("Select * from risk_ru", 0)
                        try {
                            dao.database.query(countQuery)
                                .use { cursor ->
                                    val _cursorIndexOfId = cursor.getColumnIndexOrThrow("id")
                                    val _cursorIndexOfHarc = cursor.getColumnIndexOrThrow("harc")
                                    // The list is sized from cursor.count, and its final size
                                    // equals the number of rows iterated; for an empty table the
                                    // count is 0.
                                    val tmpResult = ArrayList<Any>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        val _tmpHarc = cursor.getString(_cursorIndexOfHarc)
                                        val _item: RiskRuRow = RiskRuRow(_tmpHarc)
                                        cursor.getInt(_cursorIndexOfId)
                                        tmpResult.add(_item)
                                    }
                                    // use closes the cursor and returns this size, which becomes
                                    // the value of run and of the when branch.
                                    tmpResult.size
                                }
                        } finally {
                            // After release the query object belongs to Room's pool again and must
                            // not be touched.
                            countQuery.release()
                        }
                    }
                }
                "hy" -> {
                    run {
                        val dao = database.korzhikDao()
                        val countQuery = RoomSQLiteQuery.acquire("Select * from risk", 0)
                        try {
                            dao.database.query(countQuery)
                                .use { cursor ->
                                    val _cursorIndexOfId = cursor.getColumnIndexOrThrow("id")
                                    val _cursorIndexOfHarc = cursor.getColumnIndexOrThrow("harc")
                                    val tmpResult = ArrayList<Any>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        val _tmpHarc = cursor.getString(_cursorIndexOfHarc)
                                        val _item: RiskRow = RiskRow(_tmpHarc)
                                        cursor.getInt(_cursorIndexOfId)
                                        tmpResult.add(_item)
                                    }
                                    tmpResult.size
                                }
                        } finally {
                            countQuery.release()
                        }
                    }
                }
                else -> {
                    run {
                        val dao = database.korzhikDao()
                        val countQuery = RoomSQLiteQuery.acquire("Select * from risk_en", 0)
                        try {
                            dao.database.query(countQuery)
                                .use { cursor ->
                                    val _cursorIndexOfId = cursor.getColumnIndexOrThrow("id")
                                    val _cursorIndexOfHarc = cursor.getColumnIndexOrThrow("harc")
                                    val tmpResult = ArrayList<Any>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        val _tmpHarc = cursor.getString(_cursorIndexOfHarc)
                                        val _item: RiskEnRow = RiskEnRow(_tmpHarc)
                                        cursor.getInt(_cursorIndexOfId)
                                        tmpResult.add(_item)
                                    }
                                    tmpResult.size
                                }
                        } finally {
                            countQuery.release()
                        }
                    }
                }
            }
            // Counted after riskCount in the same block. Both are written on this background
            // thread and read later on the main thread by showNextQuestion.
            chishtCount = when (GameState.language) {
                "ru" -> {
                    run {
                        val dao = database.korzhikDao()
                        val countQuery = RoomSQLiteQuery.acquire("Select * from chisht_ru", 0)
                        try {
                            dao.database.query(countQuery)
                                .use { cursor ->
                                    val _cursorIndexOfId = cursor.getColumnIndexOrThrow("id")
                                    val _cursorIndexOfHarc = cursor.getColumnIndexOrThrow("harc")
                                    val tmpResult = ArrayList<Any>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        val _tmpHarc = cursor.getString(_cursorIndexOfHarc)
                                        val _item: ChishtRuRow = ChishtRuRow(_tmpHarc)
                                        cursor.getInt(_cursorIndexOfId)
                                        tmpResult.add(_item)
                                    }
                                    tmpResult.size
                                }
                        } finally {
                            countQuery.release()
                        }
                    }
                }
                "hy" -> {
                    run {
                        val dao = database.korzhikDao()
                        val countQuery = RoomSQLiteQuery.acquire("Select * from chisht", 0)
                        try {
                            dao.database.query(countQuery)
                                .use { cursor ->
                                    val _cursorIndexOfId = cursor.getColumnIndexOrThrow("id")
                                    val _cursorIndexOfHarc = cursor.getColumnIndexOrThrow("harc")
                                    val tmpResult = ArrayList<Any>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        val _tmpHarc = cursor.getString(_cursorIndexOfHarc)
                                        val _item: ChishtRow = ChishtRow(_tmpHarc)
                                        cursor.getInt(_cursorIndexOfId)
                                        tmpResult.add(_item)
                                    }
                                    tmpResult.size
                                }
                        } finally {
                            countQuery.release()
                        }
                    }
                }
                else -> {
                    run {
                        val dao = database.korzhikDao()
                        val countQuery = RoomSQLiteQuery.acquire("Select * from chisht_en", 0)
                        try {
                            dao.database.query(countQuery)
                                .use { cursor ->
                                    val _cursorIndexOfId = cursor.getColumnIndexOrThrow("id")
                                    val _cursorIndexOfHarc = cursor.getColumnIndexOrThrow("harc")
                                    val tmpResult = ArrayList<Any>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        val _tmpHarc = cursor.getString(_cursorIndexOfHarc)
                                        val _item: ChishtEnRow = ChishtEnRow(_tmpHarc)
                                        cursor.getInt(_cursorIndexOfId)
                                        tmpResult.add(_item)
                                    }
                                    tmpResult.size
                                }
                        } finally {
                            countQuery.release()
                        }
                    }
                }
            }
            // The three choice buttons, off in the layout, work once both tables are counted.
            activityOf().runOnUiThread {
                for (id in listOf(ViewIds.risk_button, ViewIds.random_button, ViewIds.chisht_button)) rootView.findViewById<Button>(id).isEnabled = true
            }
        }
        return rootView
    }

    /**
     * The parity of roundNumber picks the scoring team. For example, in risk mode a correct answer
     * in round 1 adds 3 to team1Score and moves the indicator to team 2, while in chisht mode
     * round 2 adds 1 to team2Score and moves it back.
     */
    fun onAnswerSelected() {
        when (roundNumber % 2) {
            1 -> { // odd round
                // Board score and timer.
                if (answerKind == "arec") {
                    // Adds 3 points in risk mode and 1 point otherwise.
                    if (mode == "risk") GameState.team1Score += 3 else GameState.team1Score++
                }
                // Swaps the arguments so the timer line shows team 2 as next.
                rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = getString(R.string.kardum_katarum, GameState.output1, GameState.output2)
                // The shared animation is cancelled and cleared from the old indicator before it
                // starts on the other one, so only one indicator moves.
                slideAnimation.cancel()
                rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).clearAnimation()
                rootView.findViewById<ImageButton>(ViewIds.tim2_slaq).startAnimation(slideAnimation)
                rootView.findViewById<ImageButton>(ViewIds.tim2_slaq).visibility = View.VISIBLE
                rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).visibility = View.GONE
                rootView.findViewById<Button>(ViewIds.timi_achok_blibel).text = GameState.team1Score.toString()
                rootView.findViewById<Button>(ViewIds.timi_achok2_blibel).text = GameState.team2Score.toString()
            }

            0 -> { // even round
                // Board score and timer.
                if (answerKind == "arec") {
                    if (mode == "risk") GameState.team2Score += 3 else GameState.team2Score++
                }
                // Restores the order set in onCreateView, with team 1 next.
                rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = getString(R.string.kardum_katarum, GameState.output2, GameState.output1)
                slideAnimation.cancel()
                rootView.findViewById<ImageButton>(ViewIds.tim2_slaq).clearAnimation()
                rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).startAnimation(slideAnimation)
                rootView.findViewById<ImageButton>(ViewIds.tim2_slaq).visibility = View.GONE
                rootView.findViewById<ImageButton>(ViewIds.tim1_slaq).visibility = View.VISIBLE
                rootView.findViewById<Button>(ViewIds.timi_achok_blibel).text = GameState.team1Score.toString()
                rootView.findViewById<Button>(ViewIds.timi_achok2_blibel).text = GameState.team2Score.toString()
            }
        }
        // releases the previous answer sound
        player?.let {
            it.stop()
            it.release()
            player = null
        }

        if (answerKind == "arec") {
            player = MediaPlayer.create(activity, R.raw.accept)
            player!!.start()
        } else {
            player = MediaPlayer.create(activity, R.raw.wrong)
            player!!.start()
        }
        // Read once before the round checks and used again after the increment, so the button
        // visibility matches the round-6 branch that was taken.
        val offerShown = Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)
        // Round 6 with a rewarded video loaded opens the offer dialog and the game goes on.
        // Without one, the choices are hidden and the game ends after the answer sound.
        if (roundNumber == 6) {
            if (offerShown) {
                val message = getString(R.string.ditir_karch_tesanyut)
                AlertDialog.Builder(activity, R.style.AlertDialogCustom).apply {
                    val inflater = activity.layoutInflater
                    val dialogView = inflater.inflate(R.layout.dialog_yes_no, null) as RelativeLayout
                    setView(dialogView)
                    val b = create()
                    b.show()
                    val messageTextView = dialogView.findViewById<TextView>(R.id.dialogText)
                    val revAnimationView = dialogView.findViewById<ImageView>(ViewIds.arev)
                    val animation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
                    revAnimationView.startAnimation(animation)
                    messageTextView.text = message
                    // The offer cannot be cancelled, so one of the two buttons must be pressed.
                    b.setCancelable(false)
                    // Both offer buttons receive this fragment and the offer dialog; what each
                    // does next is decided by its listener.
                    dialogView.findViewById<Button>(ViewIds.button_no).setOnClickListener(ClaimRewardClickListener(this@QuizFragment, b))
                    val icon = ContextCompat.getDrawable(activity, R.drawable.playyy)
                    val yes = dialogView.findViewById<Button>(ViewIds.button_yes)
                    // The yes button gets new text and a leading icon in this dialog only.
                    yes.text = getString(R.string.ditel)
                    dialogView.findViewById<Button>(ViewIds.button_yes).setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
                    dialogView.findViewById<Button>(ViewIds.button_yes).setOnClickListener(RewardedVideoClickListener(this@QuizFragment, dialogView, b))
                }
            } else {
                rootView.findViewById<Button>(ViewIds.risk_button).visibility = View.INVISIBLE
                rootView.findViewById<Button>(ViewIds.random_button).visibility = View.INVISIBLE
                rootView.findViewById<Button>(ViewIds.chisht_button).visibility = View.INVISIBLE
                rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = ""
                // setOnCompletionListener returns Unit, so the right side of ?: runs only when
                // player is null. Otherwise the completion listener with code 0 takes over when
                // the sound ends.
                player?.setOnCompletionListener(PlaybackCompletionListener(0, this))?: finishRound()
            }
        } else if (roundNumber == 8) {
            // Round 8 always ends the game, with completion code 1.
            rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = ""
            // finishes once the answer sound has played
            player?.setOnCompletionListener(PlaybackCompletionListener(1, this))?: finishRound()
        }
        // The answer buttons are hidden after every answer until showNextQuestion shows them
        // again.
        rootView.findViewById<Button>(ViewIds.arec_risk).visibility = View.INVISIBLE
        rootView.findViewById<Button>(ViewIds.charec_risk).visibility = View.INVISIBLE
        // Raised after the round checks, so after round 8 the value is 9. A round 6 with no offer
        // is closing too, so the choice buttons stay hidden.
        roundNumber++
        if (roundNumber != 9 && (roundNumber != 7 || offerShown)) {
            // Shows the choices again and labels the new round. For example, after round 5 the
            // label becomes 6; after round 6 with the offer it becomes 7; after round 8 it is not
            // updated.
            rootView.findViewById<Button>(ViewIds.risk_button).visibility = View.VISIBLE
            rootView.findViewById<Button>(ViewIds.random_button).visibility = View.VISIBLE
            rootView.findViewById<Button>(ViewIds.chisht_button).visibility = View.VISIBLE
            rootView.findViewById<View>(ViewIds.view_blibel).visibility = View.INVISIBLE
            rootView.findViewById<AutofitTextView>(ViewIds.bary_risk).visibility = View.INVISIBLE
            rootView.findViewById<AutofitTextView>(ViewIds.puli_anun).text = getString(R.string.risk_te_chisht_, roundNumber)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the field keeps later code from touching a released player.
        player?.release()
        player = null
    }

    // endregion

    // region data fetchers

    fun activityOf(): MainActivity {
        // Throws if called before onCreate has assigned activity.
        return activity
    }

    fun databaseOf(): DatabaseRoom {
        // Throws until the background counting block in onCreateView has assigned database.
        return database
    }

    fun viewOf(): View {
        // Throws if called before onCreateView.
        return rootView
    }

    // endregion

    // region data fetcher functions


    private fun queryRiskRu(dao: AppDao, countQuery: RoomSQLiteQuery) {
        // Runs the given row query on the io scheduler and delivers its result or error to
        // RiskLoadCallbackRu on the main thread. The bound query object passes to RiskRuRowQuery.
        Single.fromCallable(
            RiskRuRowQuery(dao, countQuery)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RiskLoadCallbackRu(this))
    }

    private fun queryRisk(dao: AppDao, countQuery: RoomSQLiteQuery) {
        // Same pipeline for the hy risk table, with RiskLoadCallbackHy.
        Single.fromCallable(
            RiskRowQuery(dao, countQuery)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RiskLoadCallbackHy(this))
    }

    private fun queryRiskEn(dao: AppDao, countQuery: RoomSQLiteQuery) {
        // Same pipeline for the en risk table, which is used for any language other than ru or hy.
        Single.fromCallable(
            RiskEnRowQuery(dao, countQuery)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RiskLoadCallbackEn(this))
    }

    private fun queryChishtRu(dao: AppDao, countQuery: RoomSQLiteQuery) {
        // Same pipeline for the ru chisht table, with ChishtLoadCallbackRu.
        Single.fromCallable(
            ChishtRuRowQuery(dao, countQuery)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChishtLoadCallbackRu(this))
    }

    private fun queryChisht(dao: AppDao, countQuery: RoomSQLiteQuery) {
        // Same pipeline for the hy chisht table, with ChishtLoadCallbackHy.
        Single.fromCallable(
            ChishtRowQuery(dao, countQuery)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChishtLoadCallbackHy(this))
    }

    private fun queryChishtEn(dao: AppDao, countQuery: RoomSQLiteQuery) {
        // Same pipeline for the en chisht table, with ChishtLoadCallbackEn.
        Single.fromCallable(
            ChishtEnRowQuery(dao, countQuery)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChishtLoadCallbackEn(this))
    }

    // region data fetcher observer

    fun showNextQuestion() {
        // Hides the choice buttons first so another choice cannot start while a question loads.
        rootView.findViewById<Button>(ViewIds.risk_button).visibility = View.INVISIBLE
        rootView.findViewById<Button>(ViewIds.random_button).visibility = View.INVISIBLE
        rootView.findViewById<Button>(ViewIds.chisht_button).visibility = View.INVISIBLE
        // Mode picks the pool. Any mode other than "risk" draws from chisht.
        val databaseEntriesCount = if (mode == "risk") riskCount else chishtCount

        // Draws among the ids not shown yet. When every id was shown, no question is fetched, but
        // the answer buttons still appear below.
        for (attempt in 0 until databaseEntriesCount) {
            // Re-read on each pass, in case the set changed.
            val shown = if (mode == "risk") GameState.shownRiskIds else GameState.shownChishtIds
            // Subtracting the shown ids leaves the unseen ones. For example, with a count of 5 and
            // shown {0, 2}, the pick comes from {1, 3, 4}; with all 5 shown the result is null and
            // the loop stops.
            val randomId: Int = ((0 until databaseEntriesCount) - shown).randomOrNull() ?: break
            // query only those rows that haven't been shown to the player yet.
            when(mode) {
                "risk" -> {
                    // randomId never comes from the shown set, so this branch runs on the first
                    // pass and the break ends the loop.
                    if (!GameState.shownRiskIds.contains(randomId)) {
                        when(GameState.language) {
                            "ru" -> {
                                val dao = databaseOf().korzhikDao()
                                val countQuery = RoomSQLiteQuery.acquire("Select * from risk_ru Where id=?", 1)
                                // The argument index is 1-based and matches the single placeholder
                                // in the query.
                                countQuery.bindLong(1, randomId.toLong())
                                queryRiskRu(dao, countQuery)
                            }
                            "hy" -> {
                                val dao = databaseOf().korzhikDao()
                                val countQuery = RoomSQLiteQuery.acquire("Select * from risk Where id=?", 1)
                                countQuery.bindLong(1, randomId.toLong())
                                queryRisk(dao, countQuery)
                            }
                            else -> {
                                val dao = databaseOf().korzhikDao()
                                val countQuery = RoomSQLiteQuery.acquire("Select * from risk_en Where id=?", 1)
                                countQuery.bindLong(1, randomId.toLong())
                                queryRiskEn(dao, countQuery)
                            }
                        }
                        // Marked as shown as soon as the query is started, before its result
                        // arrives, so the next call cannot pick the same id.
                        GameState.shownRiskIds.add(randomId)
                        break
                    }
                }
                else -> { // chisht
                    if (!GameState.shownChishtIds.contains(randomId)) {
                        when(GameState.language) {
                            "ru" -> {
                                val dao = databaseOf().korzhikDao()
                                val countQuery = RoomSQLiteQuery.acquire("Select * from chisht_ru Where id=?", 1)
                                countQuery.bindLong(1, randomId.toLong())
                                queryChishtRu(dao, countQuery)
                            }
                            "hy" -> {
                                val dao = databaseOf().korzhikDao()
                                val countQuery = RoomSQLiteQuery.acquire("Select * from chisht Where id=?", 1)
                                countQuery.bindLong(1, randomId.toLong())
                                queryChisht(dao, countQuery)
                            }
                            else -> {
                                val dao = databaseOf().korzhikDao()
                                val countQuery = RoomSQLiteQuery.acquire("Select * from chisht_en Where id=?", 1)
                                countQuery.bindLong(1, randomId.toLong())
                                queryChishtEn(dao, countQuery)
                            }
                        }
                        // Same rule as for risk ids.
                        GameState.shownChishtIds.add(randomId)
                        break
                    }
                }
            }
        }

        try {
            // A failure to create or start the sound is logged and does not stop the screen from
            // updating.
            val quizGameShowMediaPlayer = MediaPlayer.create(activity, R.raw.push)
            quizGameShowMediaPlayer.start()
            quizGameShowMediaPlayer.setOnCompletionListener(PlayerReleaseListener(quizGameShowMediaPlayer))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The answer buttons appear at once but cannot be clicked and are half transparent.
        rootView.findViewById<Button>(ViewIds.arec_risk).visibility = View.VISIBLE
        rootView.findViewById<Button>(ViewIds.charec_risk).visibility = View.VISIBLE
        viewOf().findViewById<View>(ViewIds.view_blibel).visibility = View.VISIBLE
        rootView.findViewById<AutofitTextView>(ViewIds.tim_1_timer).text = ""
        rootView.findViewById<Button>(ViewIds.arec_risk).isEnabled = false
        rootView.findViewById<Button>(ViewIds.arec_risk).isClickable = false
        rootView.findViewById<Button>(ViewIds.arec_risk).alpha = 0.5f
        rootView.findViewById<Button>(ViewIds.charec_risk).isEnabled = false
        rootView.findViewById<Button>(ViewIds.charec_risk).isClickable = false
        rootView.findViewById<Button>(ViewIds.charec_risk).alpha = 0.5f
        // Handler() uses the looper of the calling thread; RiskButtonEnabler receives this
        // fragment after 1000 ms.
        Handler().postDelayed(RiskButtonEnabler(this), 1000L)
    }

    // endregion

    // endregion

}
