/*
 * Shows the game's mode list as a themed dialog. onCreate picks the style and maxAttempts,
 * onCreateView builds the view, shuffles the mode keys into a PulerAdapter and wires the shared
 * click listeners, and setupButtons sets the bottom buttons from the game state. Whether a game is
 * running is read from GameState.started and GameState.attempts each time, so the same fragment
 * acts as a plain menu or as an in-game screen. Leaving a running game goes through a yes/no
 * dialog. Its yes sets attempts to maxAttempts, may play the win sound, then calls showScore and
 * resetFragmentsState on the host activity.
 */
package app.description

import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewIds
import app.media.GameState
import app.media.PlayerReleaseListener
import app.media.PulerAdapter
import app.media.SoundReleaseListener
import app.util.AsyncUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity
import me.grantland.widget.AutofitTextView

/**
 * Mode list shown as a dialog. While a game is running (started, or attempts not 0), every way
 * out first asks for confirmation and then ends the game; otherwise it just closes.
 */
class GameListFragment : DialogFragment() {
    /**
     * Host activity, assigned in onCreateView; every listener and confirmation dialog here uses it
     * as its context, so none of them can run before the view exists.
     */
    lateinit var activity1: MainActivity
    private lateinit var rootView: View
    private lateinit var recyclerPuler: RecyclerView
    /**
     * Public and lateinit: it is assigned only near the end of onCreateView, after the first
     * setupButtons call.
     */
    lateinit var recyclerAdapter: PulerAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built with the theme chosen by setStyle in onCreate; only back presses are
        // overridden here.
        return object : Dialog(context!!, theme) {
            override fun onBackPressed() {
                // while a game is in progress, ask before leaving it
                if (GameState.started || GameState.attempts != 0) {
                    // Builds the same yes/no confirmation as the relabelled back button in
                    // setupButtons: a separate AlertDialog from dialog_yes_no, with the spinning
                    // arev image and the leave-game text.
                    val builder = AlertDialog.Builder(activity1, R.style.AlertDialogCustom)

                    val inflater = layoutInflater
                    val dialogLayout = inflater.inflate(R.layout.dialog_yes_no, null) as RelativeLayout
                    builder.setView(dialogLayout)

                    val pingDialog = builder.create()
                    pingDialog.show()

                    val arev = dialogLayout.findViewById<ImageView>(ViewIds.arev)
                    val rotation = AnimationUtils.loadAnimation(activity1, R.anim.rotate)
                    arev.startAnimation(rotation)

                    val textView = dialogLayout.findViewById<TextView>(R.id.dialogText)
                    textView.text = getString(R.string.hamozvac_eq_avartel)

                    val btnNo = dialogLayout.findViewById<Button>(ViewIds.button_no)
                    btnNo.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            pingDialog.dismiss()
                        }
                    })

                    val btnYes = dialogLayout.findViewById<Button>(ViewIds.button_yes)

                    btnYes.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // attempts is set to maxAttempts before showScore and
                            // resetFragmentsState run, so both already see the limit reached.
                            GameState.attempts = GameState.maxAttempts
                            pingDialog.dismiss()

                            // MediaPlayer.create can fail or return null; any resulting exception
                            // is printed and swallowed, so the score and reset below still run.
                            try {
                                if (GameState.soundEnabled) {
                                    val mPlayer = MediaPlayer.create(activity1, R.raw.win_sound)
                                    mPlayer.start()
                                    mPlayer.setOnCompletionListener(SoundReleaseListener(mPlayer))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            AsyncUtils.showScore(activity1)
                            activity1.resetFragmentsState()
                        }
                    })
                } else {
                    // No game running: falls back to the default Dialog back handling, which
                    // cancels the dialog when it is cancelable.
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Sets back_puler and the in-game controls from the current GameState; called from
     * onCreateView once rootView and activity1 exist, and public, so a later call also refreshes
     * the list.
     */
    fun setupButtons() {
        // Default action for back_puler: play the push sound and close the list. It is replaced
        // below when a game is in progress.
        rootView.findViewById<Button>(ViewIds.back_puler).setOnClickListener {
            try {
                val mPlayer = MediaPlayer.create(activity1, R.raw.push)
                mPlayer.start()
                mPlayer.setOnCompletionListener(PlayerReleaseListener(mPlayer))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismiss()
        }

        // In-game layout: hides tmi_anunner, shows hashiv_puler and relabels back_puler.
        // isCancelable false also stops a touch outside from closing the dialog.
        if ((GameState.started || GameState.attempts != 0)) {
            rootView.findViewById<AutofitTextView>(ViewIds.yntrir_puly).text = getString(R.string.yntrir_puly_)
            rootView.findViewById<Button>(ViewIds.tmi_anunner).visibility = View.GONE
            isCancelable = false
            rootView.findViewById<Button>(ViewIds.hashiv_puler).visibility = View.VISIBLE
            rootView.findViewById<Button>(ViewIds.back_puler).text = getString(R.string.avartel)

            // Setting a new listener replaces the default one above, so in a game this button asks
            // before leaving instead of dismissing.
            rootView.findViewById<Button>(ViewIds.back_puler).setOnClickListener {
                // The button is locked for 1000 ms, so a quick double tap cannot stack two
                // confirmation dialogs; the Handler posts on the calling thread's looper.
                it.isEnabled = false
                it.isClickable = false
                Handler().postDelayed(Runnable {
                    it.isEnabled = true
                    it.isClickable = true
                }, 1000)

                val builder = AlertDialog.Builder(activity1, R.style.AlertDialogCustom)

                val inflater = layoutInflater
                val dialogLayout = inflater.inflate(R.layout.dialog_yes_no, null) as RelativeLayout
                builder.setView(dialogLayout)

                val pingDialog = builder.create()
                pingDialog.show()

                val arev = dialogLayout.findViewById<ImageView>(ViewIds.arev)
                val rotation = AnimationUtils.loadAnimation(activity1, R.anim.rotate)
                arev.startAnimation(rotation)

                val textView = dialogLayout.findViewById<TextView>(R.id.dialogText)
                textView.text = getString(R.string.hamozvac_eq_avartel)

                val btnNo = dialogLayout.findViewById<Button>(ViewIds.button_no)
                btnNo.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        pingDialog.dismiss()
                    }
                })

                val btnYes = dialogLayout.findViewById<Button>(ViewIds.button_yes)

                btnYes.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            if (GameState.soundEnabled) {
                                val mPlayer = MediaPlayer.create(activity1, R.raw.win_sound)
                                mPlayer.start()
                                mPlayer.setOnCompletionListener(SoundReleaseListener(mPlayer))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Unlike the back-press path, the sound starts before attempts is changed.
                        // Both paths end with showScore and then resetFragmentsState.
                        GameState.attempts = GameState.maxAttempts
                        pingDialog.dismiss()

                        AsyncUtils.showScore(activity1)
                        activity1.resetFragmentsState()
                    }
                })
            }
        }

        // Reading recyclerAdapter before onCreateView assigns it throws
        // UninitializedPropertyAccessException, which is swallowed here.
        try {
            recyclerAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            // the adapter is not created yet on the first call
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateDialog, so the dialog and its window exist and can take the
        // DialogAnimation enter and exit animations.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before onCreateDialog reads theme. Dark gives
        // ThemeOverlay_Material_Dark; light gives a fullscreen no-title theme whose fullscreen
        // flag onCreateView clears again.
        if (GameState.darkTheme)
            setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Dark)
        else
            setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)

        // passed arguments must carry a mode
        if (arguments != null) {
            // Throws only when arguments exist but lack a "mode" string; with no arguments the
            // check is skipped.
            arguments!!.getString("mode") ?: throw NullPointerException()
        }

        // Attempt limit per language: "hy" gives 6 and any other value gives 5, the same as the
        // number of mode keys built in onCreateView.
        when (GameState.language) {
            "hy" -> GameState.maxAttempts = 6
            else -> GameState.maxAttempts = 5
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView and activity1 must be set before setupButtons below, which reads both.
        rootView = inflater.inflate(R.layout.fragment_puler, container, false)
        activity1 = activity as MainActivity

        recyclerPuler = rootView.findViewById(ViewIds.recycler_puler)
        // Safe calls: makes the status and navigation bars transparent over the splash_gradient
        // background. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets those bar colours take effect.
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(activity1, android.R.color.transparent)
            navigationBarColor = ContextCompat.getColor(activity1, android.R.color.transparent)
            setBackgroundDrawable(ContextCompat.getDrawable(activity1, R.drawable.splash_gradient))
        }

        setupButtons()

        // hashiv_puler, made visible only in a game by setupButtons, opens the score without
        // ending the game or changing attempts.
        rootView.findViewById<Button>(ViewIds.hashiv_puler).setOnClickListener {
            AsyncUtils.showScore(activity1)

            try {
                val mPlayer = MediaPlayer.create(activity1, R.raw.push)
                mPlayer.start()
                mPlayer.setOnCompletionListener(PlayerReleaseListener(mPlayer))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Mode keys for the adapter: "dba_lava" is added only for "hy", so the list holds 6 keys
        // in Armenian and 5 otherwise.
        val list = ArrayList<String>()
        if (GameState.language == "hy") {
            list.add("dba_lava")
        }
        list.add("asa_oves")
        list.add("blibel")
        list.add("el_paradoks")
        list.add("megamind")
        list.add("risk_te")

        // Shuffled on every view creation, so the row order differs each time the list opens.
        list.shuffle()

        recyclerAdapter = PulerAdapter(list, activity1)
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerPuler.layoutManager = mLayoutManager
        recyclerPuler.adapter = recyclerAdapter

        // Static listeners on PulerAdapter are replaced each time a list opens. They get the same
        // shuffled list object the adapter shows, so a row position maps to the same key.
        PulerAdapter.textListener = ModeClickListener(this, list)
        PulerAdapter.buttonListener = FragmentClickListener(this, list)

        val adBuilder = AdRequest.Builder()
        val adRequest = adBuilder.build()
        // Each view creation builds a fresh default AdRequest for the banner.
        rootView.findViewById<AdView>(ViewIds.adView).loadAd(adRequest)

        // This runs after setupButtons, so in menu mode these labels and tmi_anunner's visibility
        // override whatever setupButtons set.
        if (GameState.menuMode) {

            rootView.findViewById<Button>(ViewIds.back_puler).text = getString(R.string.menu)
            rootView.findViewById<AutofitTextView>(ViewIds.yntrir_puly).text = getString(R.string.yntrir_puly_)
            rootView.findViewById<Button>(ViewIds.tmi_anunner).visibility = View.VISIBLE
            rootView.findViewById<Button>(ViewIds.tmi_anunner).setOnClickListener {
                try {
                    val mPlayer = MediaPlayer.create(activity1, R.raw.push)
                    mPlayer.start()
                    mPlayer.setOnCompletionListener(PlayerReleaseListener(mPlayer))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Opens NorXaxFragment with "tim1" on top of this dialog, under the tag "nor_xax".
                NorXaxFragment.newInstance("tim1").show(fragmentManager!!, "nor_xax")
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
