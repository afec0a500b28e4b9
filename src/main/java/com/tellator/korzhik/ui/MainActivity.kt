/*
 * Runs the app's main screen. onCreate first restores the saved language, then inflates the layout
 * and restores the theme. On a first start it also rebuilds the bundled database from an asset,
 * and it wires the buttons, review, ads, analytics and push set-up. The splash either runs an
 * intro animation and posts AdsInitTask, or goes straight to setupSplashScreen, depending on
 * GameState.introShown. Update handling starts in checkForUpdate, which registers
 * installStateListener and launches a flexible update with request code 2352; onActivityResult
 * then handles a cancel or a failure. The companion helpers let listener classes call back into a
 * given activity instance.
 */
package com.tellator.korzhik.ui

import android.animation.LayoutTransition
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.hbb20.CountryCodePicker
import com.onesignal.OneSignal
import com.tellator.korzhik.R
import app.ui.ViewIds
import app.description.GameListFragment
import app.description.LanguageMenuListener
import app.description.NorXaxFragment
import app.description.SocialButtonListener
import app.description.ThemeSwitchListener
import app.media.DatabaseCrypto
import app.media.GameState
import com.tellator.korzhik.util.IconSwitch
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale

class MainActivity : AppCompatActivity() {
    /**
     * Released and replaced on every tap of the splash image, and released in onDestroy.
     */
    var krcPlayer: MediaPlayer? = null
    /**
     * Assigned only in checkForUpdate. installStateListener, startUpdateFlow and
     * unregisterUpdateListener dereference it with !!, so each of them needs checkForUpdate to
     * have run first.
     */
    var appUpdateManager: AppUpdateManager? = null
    var reviewInfo: ReviewInfo? = null
    var reviewManager: ReviewManager? = null
    var updateFlag = false
    /**
     * DOWNLOADED calls completeUpdate on the manager, and INSTALLED unregisters this listener so
     * it stops receiving install states.
     */
    val installStateListener: InstallStateUpdatedListener = InstallStateUpdatedListener { installState ->
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            // Hands the downloaded flexible update over to be installed.
            appUpdateManager!!.completeUpdate()
        } else if (installState.installStatus() == InstallStatus.INSTALLED) {
            try {
                // Any exception from unregistering is printed and otherwise ignored.
                unregisterUpdateListenerStatic(this@MainActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Overrides the locale of the base context's resources in place, so only strings loaded
     * afterwards use the new language. Views that are already inflated keep their text, which is
     * why onCreate calls this before setContentView.
     */
    fun applyLocale(languageCode: String) {
        val locale = Locale(languageCode)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2352 is the request code that startUpdateFlow passes, so only the update flow's result
        // is handled here.
        if (requestCode == 2352) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                }
                Activity.RESULT_CANCELED -> {
                    Log.d("updateaavlible", "canceled")
                    // The user declined the update, so the activity stops listening for install
                    // states.
                    unregisterUpdateListener()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Log.d("updateaavlible", "Update Failure")
                    // A failed update unregisters the listener and starts over: checkForUpdate
                    // creates a fresh manager and registers the listener again.
                    unregisterUpdateListener()
                    checkForUpdate()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty string means no language has been chosen yet. The non-null default is why
        // lang!! is expected to hold.
        val lang = getSharedPreferences("korzhik_language", MODE_PRIVATE).getString("lang", "")
        GameState.language = lang!!
        if (!GameState.language.equals("")) {
            // Applied before setContentView so the layout inflates with the saved language.
            applyLocale(GameState.language)
        }
        setContentView(R.layout.activity_main)
        findViewById<TextView>(ViewIds.version).text = "1.95"
        reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager!!.requestReviewFlow()
        // ReviewRequestListener receives the outcome of the review flow request.
        request.addOnCompleteListener(ReviewRequestListener(this))
        // setupSplashScreen sets introShown just before it restarts the activity for RU or AM.
        // When the flag is already set, the intro animation is skipped; otherwise the coin scales
        // and AdsInitTask runs after a delay.
        if (GameState.introShown) {
            setupSplashScreen()
        } else {
            // The player is created here but not started; the splash tap handler stops, releases
            // and replaces it.
            krcPlayer = MediaPlayer.create(this@MainActivity, R.raw.krc)
            val constraintLayout = findViewById<ConstraintLayout>(ViewIds.constraint)
            val layoutTransition = constraintLayout.layoutTransition
            // CHANGING also animates size and position changes of the children, not only views
            // being added or removed.
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            val scale = AnimationUtils.loadAnimation(this@MainActivity, R.anim.scale)
            // fillAfter keeps the scaled end state instead of snapping back when the animation
            // ends.
            scale.fillAfter = true
            val coinImageView = findViewById<ImageView>(ViewIds.splash_korzhik)
            coinImageView.startAnimation(scale)
            // The Handler is tied to the main thread's looper, so AdsInitTask runs on the main
            // thread 2000 ms later.
            Handler().postDelayed(AdsInitTask(this@MainActivity), 2000)
        }
        // The flag button and the spinner both open the same language menu.
        findViewById<View>(ViewIds.language_button).setOnClickListener(LanguageClickListener(0, this))
        findViewById<View>(ViewIds.language_spinner).setOnClickListener(LanguageClickListener(1, this))
        FirebaseAnalytics.getInstance(this)
        MobileAds.initialize(this, AdsInitListener.instance)
        supportActionBar?.hide()
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the system bars. Together with the
        // transparent navigation bar, the content draws behind that bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        window?.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        findViewById<View>(ViewIds.uxecuyc).setOnClickListener(SocialButtonListener(this))
        findViewById<View>(ViewIds.nor_xax).setOnClickListener(NorXaxClickListener(this))
        findViewById<View>(ViewIds.share_button).setOnClickListener(ButtonClickListener(0, this))
        findViewById<View>(ViewIds.more_button).setOnClickListener(ButtonClickListener(1, this))
        val sharedPreferences = getSharedPreferences("korzhik_theme", MODE_PRIVATE)
        val v = sharedPreferences.getString("dark", "")
        if (v != null) {
            // A stored "no" or "yes" forces light or dark mode and records the choice in
            // GameState. Any other value, including the empty default, follows the system night
            // mode.
            when (v) {
                "no" -> {
                    GameState.darkTheme = false
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
                "yes" -> {
                    GameState.darkTheme = true
                    val iconSwitch = findViewById<IconSwitch>(ViewIds.icon_switch)
                    iconSwitch.setAnimated(false)
                    // The switch is toggled before ThemeSwitchListener is attached below, so this
                    // initial toggle never reaches that listener. It only moves the switch,
                    // without animation, to the dark position.
                    iconSwitch.toggle()
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
                else -> {
                    // Masking keeps only the night bits of uiMode. For example, 0x21 & 0x30 gives
                    // 0x20, which is UI_MODE_NIGHT_YES. An undefined mode leaves
                    // GameState.darkTheme unchanged.
                    when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                        Configuration.UI_MODE_NIGHT_YES -> {
                            val iconSwitch = findViewById<IconSwitch>(ViewIds.icon_switch)
                            iconSwitch.setAnimated(false)
                            iconSwitch.toggle()
                            GameState.darkTheme = true
                        }
                        Configuration.UI_MODE_NIGHT_NO -> GameState.darkTheme = false
                    }
                }
            }
        } else {
            // The same system fallback as above, used when the stored value is null.
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    val iconSwitch = findViewById<IconSwitch>(ViewIds.icon_switch)
                    iconSwitch.setAnimated(false)
                    iconSwitch.toggle()
                    GameState.darkTheme = true
                }
                Configuration.UI_MODE_NIGHT_NO -> GameState.darkTheme = false
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                }
            }
        }
        // The theme switch is wired from API level Q on. Below it, it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById<IconSwitch>(ViewIds.icon_switch).setCheckedChangeListener(
                ThemeSwitchListener(this@MainActivity)
            )
        } else {
            val iconSwitch = findViewById<IconSwitch>(ViewIds.icon_switch)
            iconSwitch.visibility = View.GONE
        }
        try {
            val sharedPref = getSharedPreferences(
                "korzhik_shared_pref_pro",
                MODE_PRIVATE
            )
            // While this flag is false, the stored database is deleted and rebuilt from the asset
            // on every start.
            val isDBCopied = sharedPref.getBoolean("copied_db_1.95", false)
            if (!isDBCopied) {
                try {
                    // Removes the previous copy before the new one is written; a failure here is
                    // only printed.
                    deleteDatabase("korzhik_db")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val input = assets.open("korzhik_db", 0)
                try {
                    // Reads the whole asset into memory in 8192-byte chunks until read returns -1.
                    // For example, a 20000-byte asset arrives as 8192, 8192 and 3616 bytes, then
                    // -1. An IOException during reading is printed, and the bytes gathered so far
                    // still go on to decryption.
                    val buf = ByteArray(8192)
                    val os = ByteArrayOutputStream()
                    try {
                        while (true) {
                            val len = input.read(buf)
                            if (len == -1) {
                                break
                            }
                            os.write(buf, 0, len)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // The asset bytes pass through DatabaseCrypto.decrypt and the result is
                    // written by saveToDatabase. If either call throws, the exception is caught
                    // below and the stream is still closed in finally.
                    val bytesDecoded = DatabaseCrypto.decrypt(os.toByteArray())
                    DatabaseCrypto.saveToDatabase(this, bytesDecoded)
                    // Marked only once saved, so a failed copy is tried again on the next start.
                    sharedPref.edit().putBoolean("copied_db_1.95", true).apply()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                } finally {
                    input.close()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Notifications that arrive while the app is in front are shown as system notifications,
        // and the device is unsubscribed when notifications are turned off.
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()
    }

    override fun onPause() {
        // Cleared on pause and set on resume, so code that reads GameState.activityResumed can
        // tell whether this screen is in front.
        GameState.activityResumed = false
        super.onPause()
    }

    override fun onResume() {
        GameState.activityResumed = true
        super.onResume()
    }

    override fun onDestroy() {
        // Frees the media resources. Setting the field to null keeps the tap handler's null check
        // from stopping a released player.
        krcPlayer?.release()
        krcPlayer = null
        super.onDestroy()
    }

    // Displays the update message if there is some update on play store.
    fun checkForUpdate() {
        // Each call creates a new manager, so a retry after a failure registers the listener on a
        // fresh instance.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // to registering a listener
        appUpdateManager!!.registerListener(installStateListener)
        // The update info arrives asynchronously, so the flow can start only inside the success
        // callback.
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(
            object : OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                    // Only flexible updates are started. Updates that allow only the immediate
                    // type are ignored.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdateFlow(this@MainActivity, appUpdateInfo)
                    }
                }
            })
    }

    /**
     * Calls setupButtons on the "puler" fragment
     */
    fun refreshPulerFragment() {
        try {
            // If no fragment has the tag "puler", casting null to GameListFragment throws. The
            // exception is caught, so nothing happens.
            val pulerFragment =
                supportFragmentManager.findFragmentByTag("puler") as GameListFragment
            pulerFragment.setupButtons()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * dismiss NorXaxFragments
     */
    fun dismissNorXaxFragments() {
        try {
            // If "nor_xax" is missing, the cast throws before "nor_xax2" is looked up, so the
            // second fragment is left open. The exception is only printed.
            val norXax = supportFragmentManager.findFragmentByTag("nor_xax") as NorXaxFragment
            if (norXax.isVisible) norXax.dismiss()
            val norXax2 = supportFragmentManager.findFragmentByTag("nor_xax2") as NorXaxFragment
            if (norXax2.isVisible) norXax2.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Dismiss dialog fragments and reset GameState values
     */
    fun resetFragmentsState() {
        val fragments = supportFragmentManager.fragments
        for (f in fragments) {
            // Every dialog fragment currently added is dismissed before the counters and flags
            // below are reset.
            if (f is DialogFragment) f.dismiss()
        }
        GameState.team1Score = 0
        // team1Score is zeroed first, so team2Score is also set to 0.
        GameState.team2Score = GameState.team1Score
        GameState.attempts = 0
        GameState.started = false
        GameState.blibel = false
        GameState.asaOves = false
        GameState.riskTe = false
        GameState.elParadox = false
        GameState.megamind = false
        GameState.dbaLava = false
    }

    /**
     * Dismiss all dialog fragments
     */
    fun dismissFragments() {
        // Runs the same loop as resetFragmentsState but leaves GameState untouched.
        val fragments = supportFragmentManager.fragments
        for (f in fragments) {
            if (f is DialogFragment) f.dismiss()
        }
    }

    /**
     * Sets up the splash screen and the language flag
     */
    fun setupSplashScreen() {
        // The tap handler below reuses this same Animation object to replay the scale each time.
        val coinAnimation2 = AnimationUtils.loadAnimation(this@MainActivity, R.anim.scale)
        coinAnimation2.fillAfter = true
        val coinImageView = findViewById<ImageView>(ViewIds.splash_korzhik)
        coinImageView.startAnimation(coinAnimation2)
        // With a saved language, only the flag image changes, and the locale is reapplied for hy
        // and ru. en and any unknown code show the American flag without a locale change.
        if (!GameState.language.equals("")) {
            when (GameState.language) {
                "hy" -> {
                    findViewById<ImageView>(ViewIds.language_button)
                        .setImageResource(R.drawable.flag_armenia)
                    applyLocale("hy")
                }
                "en" -> {
                    findViewById<ImageView>(ViewIds.language_button)
                        .setImageResource(R.drawable.flag_america)
                }
                "ru" -> {
                    findViewById<ImageView>(ViewIds.language_button)
                        .setImageResource(R.drawable.flag_russian_federation)
                    applyLocale("ru")
                }
                else -> {
                    findViewById<ImageView>(ViewIds.language_button)
                        .setImageResource(R.drawable.flag_america)
                }
            }
        } else {
            // With no saved language, the country selected in the picker decides. RU and AM save
            // their language, set introShown and restart the activity so the layout inflates in
            // that language. Any other country, or null, saves en without a restart. For example,
            // RU saves "ru"; the new instance then reads "ru" from preferences and calls
            // applyLocale before setContentView.
            val code = findViewById<CountryCodePicker>(ViewIds.country_spiner).selectedCountryNameCode
            if (code != null) {
                when (code) {
                    "RU" -> {
                        GameState.language = "ru"
                        GameState.introShown = true
                        findViewById<ImageView>(ViewIds.language_button)
                            .setImageResource(R.drawable.flag_russian_federation)
                        getSharedPreferences("korzhik_language", MODE_PRIVATE).edit()
                            .putString("lang", "ru").apply()
                        applyLocale("ru")
                        // finish followed by startActivity with the same intent recreates the
                        // screen, and overridePendingTransition(0, 0) suppresses the animations on
                        // both steps.
                        finish()
                        overridePendingTransition(0, 0)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                    }
                    "AM" -> {
                        GameState.language = "hy"
                        findViewById<ImageView>(ViewIds.language_button)
                            .setImageResource(R.drawable.flag_armenia)
                        getSharedPreferences("korzhik_language", MODE_PRIVATE).edit().putString(
                            "lang",
                            "hy"
                        ).apply()
                        applyLocale("hy")
                        GameState.introShown = true
                        finish()
                        overridePendingTransition(0, 0)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                    }
                    else -> {
                        getSharedPreferences("korzhik_language", MODE_PRIVATE).edit()
                            .putString("lang", "en").apply()
                        findViewById<ImageView>(ViewIds.language_button)
                            .setImageResource(R.drawable.flag_america)
                        GameState.language = "en"
                    }
                }
            } else {
                getSharedPreferences("korzhik_language", MODE_PRIVATE).edit()
                    .putString("lang", "en").apply()
                findViewById<ImageView>(ViewIds.language_button)
                    .setImageResource(R.drawable.flag_america)
                GameState.language = "en"
            }
        }
        val mSet = ConstraintSet()
        mSet.clone(this, R.layout.activity_main)
        // mBigSet takes its constraints from the alternate layout. Applying it right after
        // beginDelayedTransition animates the views from their current positions to the new ones.
        val mBigSet = ConstraintSet()
        mBigSet.clone(this, R.layout.activity_main_alt)
        // The theme switch keeps the visibility onCreate gave it (hidden below API 29).
        mBigSet.setVisibilityMode(ViewIds.icon_switch, ConstraintSet.VISIBILITY_MODE_IGNORE)
        TransitionManager.beginDelayedTransition(
            findViewById(
                ViewIds.constraint
            )
        )
        val constraintLayout = findViewById<ConstraintLayout>(ViewIds.constraint)
        mBigSet.applyTo(constraintLayout)
        findViewById<ImageView>(ViewIds.splash_korzhik).setImageResource(R.drawable.korzhik2)

        // Each tap replays the scale and plays the sound from the start on a new player. The old
        // player is stopped and released first, so only one player is held at a time.
        findViewById<View>(ViewIds.splash_korzhik).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<View>(ViewIds.splash_korzhik).startAnimation(coinAnimation2)
                if (krcPlayer != null) {
                    krcPlayer!!.stop()
                    krcPlayer!!.release()
                }
                krcPlayer = MediaPlayer.create(this@MainActivity, R.raw.krc)
                krcPlayer!!.start()
            }
        })
        // Tries the named component first. If no activity matches it, the same URI opens in
        // whatever app handles VIEW. Returning true consumes the long press, so no ordinary click
        // follows it.
        findViewById<View>(ViewIds.splash_korzhik).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/playlist?list=PL_NGoWUMjGKnLL83GwAUofQZTRouVLM33")
                )
                intent.component =
                    ComponentName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity")
                if (packageManager.queryIntentActivities(intent, 0).size > 0) startActivity(intent) else {
                    val intent2 = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/playlist?list=PL_NGoWUMjGKnLL83GwAUofQZTRouVLM33")
                    )
                    startActivity(intent2)
                }
                return true
            }
        })
    }

    /**
     * unregister AppUpdateListener
     */
    fun unregisterUpdateListener() {
        // Needs appUpdateManager to have been created by checkForUpdate.
        appUpdateManager!!.unregisterListener(installStateListener)
    }

    companion object {
        fun applyLanguage(actvity: MainActivity, languageCode: String) {
            // Only resources loaded after this call see the new language.
            actvity.applyLocale(languageCode)
        }

        /**
         * Shows a PopupMenu of languages
         */
        fun showLanguageMenu(activity: MainActivity, languageBtn: ImageView?) {
            try {
                // LanguageMenuListener, given this activity, handles the chosen item. Any failure
                // while building or showing the menu is only printed.
                val popupMenu = PopupMenu(activity, languageBtn)
                popupMenu.inflate(R.menu.language_menu)
                popupMenu.setOnMenuItemClickListener(LanguageMenuListener(activity))
                popupMenu.show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        fun startUpdateFlow(activity: MainActivity, appUpdateInfo: AppUpdateInfo) {
            try {
                // Request code 2352 must match the check in onActivityResult for the result to be
                // handled there.
                activity.appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 2352)
            } catch (ex: IntentSender.SendIntentException) {
                ex.printStackTrace()
            }
        }

        /**
         * Restarts MainActivity
         */
        fun restartActivity(activity: MainActivity) {
            // Finishes this instance and starts a new one from an explicit intent, so onCreate
            // runs again and reads the saved language and theme. Unlike the restart in
            // setupSplashScreen, the transition animations are not suppressed.
            activity.finish()
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }

        fun unregisterUpdateListenerStatic(activity: MainActivity) {
            // Static forwarder that installStateListener uses to reach unregisterUpdateListener.
            activity.unregisterUpdateListener()
        }
    }
}
