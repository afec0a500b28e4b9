/*
 * Drives MainActivity under Robolectric through its user-visible paths. These are the 2000 ms
 * intro, the first-start language choice from the country picker, the language popup and the theme
 * switch at API 28 and 29. They also cover the splash sound and playlist link, the update result
 * codes, the about, share and rating screens, and a screenshot. GameState statics, AppCompat's
 * night mode and Build.VERSION.SDK_INT are process-wide, so setUp and tearDown reset them around
 * each test. A restart is checked through isFinishing and the next started intent, after which a
 * fresh build() plays the restarted activity.
 */
package com.tellator.korzhik.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import app.description.DescriptionFragment
import app.description.SocialFragment
import app.media.GameState
import app.ui.ViewIds
import com.hbb20.CountryCodePicker
import com.tellator.korzhik.R
import com.tellator.korzhik.util.IconSwitch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MainActivityTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the current test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // GameState holds these in static state shared by all tests. Each test starts with no
        // language, intro not shown, light theme and rating 0.
        GameState.language = ""
        GameState.introShown = false
        GameState.darkTheme = false
        GameState.rating = 0
        // Activities of earlier tests stay registered with AppCompat, which would recreate them on a night-mode change.
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
        // Undoes the MODE_NIGHT_YES that a saved dark theme sets process-wide.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Gives each media data source 250 ms, so the players the activity creates can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(250, 0) }
    }

    @After
    fun tearDown() {
        // Two tests lower SDK_INT to 28 or 29. It is a static field, so it is put back to 35, or
        // later tests would see the lower level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * Advances the paused main looper's clock by ms and runs what falls due, such as the 2000 ms
     * intro in start.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun build(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Starts the app as a user does and waits out the 2000 ms intro. */
    private fun start(lang: String? = null): MainActivity {
        // commit writes synchronously, so the language is stored before the activity reads it.
        // With null the preferences are left as they are, as on a fresh install.
        if (lang != null) prefs("korzhik_language").edit().putString("lang", lang).commit()
        val activity = build()
        idleFor(2000)
        return activity
    }

    /**
     * The resource id the language button's current image was made from, which tells which flag is
     * shown.
     */
    private fun flag(a: Activity) = shadowOf(a.findViewById<ImageView>(ViewIds.language_button).drawable).createdFromResId
    /**
     * Reads the string from resources in the given locale, so the expected text follows the
     * translations rather than a copy in the test.
     */
    private fun stringIn(lang: String, id: Int) =
        app.createConfigurationContext(Configuration().apply { setLocale(Locale(lang)) }).getString(id)
    private fun norXaxText(a: Activity) = a.findViewById<TextView>(ViewIds.nor_xax).text.toString()

    // The build's smoke test.
    @Test
    fun freshInstallShowsVersionAndEnglishFlag() {
        val activity = start()
        assertEquals("1.95", activity.findViewById<TextView>(ViewIds.version).text.toString())
        // With no saved language, the app shows the America flag and saves en.
        assertEquals(R.drawable.flag_america, flag(activity))
        assertEquals("en", prefs("korzhik_language").getString("lang", ""))
        assertFalse(activity.isFinishing)
    }

    // First start: the country picker's code picks the language.
    @Test
    fun firstStartInRussiaOrArmeniaRestartsInThatLanguage() {
        for ((code, lang, flagId) in listOf(Triple("RU", "ru", R.drawable.flag_russian_federation), Triple("AM", "hy", R.drawable.flag_armenia))) {
            // Each pass must be a first start, so the intro flag and the saved language from the
            // previous pass are cleared.
            GameState.introShown = false
            prefs("korzhik_language").edit().clear().commit()
            val activity = build()
            // The picker's country is set before the intro runs out. After 2000 ms the matching
            // language is saved, and the activity finishes and starts another.
            activity.findViewById<CountryCodePicker>(ViewIds.country_spiner).setCountryForNameCode(code)
            idleFor(2000)
            assertEquals(lang, prefs("korzhik_language").getString("lang", ""))
            assertTrue(activity.isFinishing)
            assertNotNull(shadowOf(activity).nextStartedActivity)
            // A new activity takes the place of the restarted one and must show that language's
            // flag and text.
            val restarted = build()
            assertEquals(flagId, flag(restarted))
            assertEquals(stringIn(lang, R.string.nor_xax), norXaxText(restarted))
        }
    }

    @Test
    fun languageMenuSwitchesLanguageAndCurrentLanguageChangesNothing() {
        val activity = start("en")
        // Choosing the language already in use neither finishes the activity nor changes the saved
        // value.
        activity.findViewById<View>(ViewIds.language_spinner).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.america_flag))
        assertFalse(activity.isFinishing)
        assertEquals("en", prefs("korzhik_language").getString("lang", ""))

        // The flag button opens a popup of its own, a new one rather than the spinner's.
        activity.findViewById<View>(ViewIds.language_button).performClick()
        val menu2 = ShadowPopupMenu.getLatestPopupMenu()
        assertNotSame(menu, menu2)
        shadowOf(menu2).onMenuItemClickListener.onMenuItemClick(menu2.menu.findItem(R.id.russia_flag))
        // Switching to Russian saves ru and finishes the activity so it can restart in that
        // language.
        assertTrue(activity.isFinishing)
        assertEquals("ru", prefs("korzhik_language").getString("lang", ""))
        val russian = build()
        assertEquals(stringIn("ru", R.string.nor_xax), norXaxText(russian))

        // From the Russian activity, America sets both GameState.language and the saved value back
        // to en.
        russian.findViewById<View>(ViewIds.language_button).performClick()
        val menu3 = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu3).onMenuItemClickListener.onMenuItemClick(menu3.menu.findItem(R.id.america_flag))
        assertEquals("en", GameState.language)
        assertEquals("en", prefs("korzhik_language").getString("lang", ""))
    }

    @Test
    fun savedDarkThemeWinsAndSwitchIsHiddenBelowApi29() {
        // Below API 29 the switch is hidden, yet a saved dark theme still sets night mode and the
        // switch's position.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        prefs("korzhik_theme").edit().putString("dark", "yes").commit()
        val activity = start("en")
        val switch = activity.findViewById<IconSwitch>(ViewIds.icon_switch)
        assertEquals(IconSwitch.Checked.RIGHT, switch.checked)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(View.GONE, switch.visibility)
    }

    // The runtime here is API 35 only: Build.VERSION.SDK_INT is set to 29 (Q), the lowest level that wires the switch.
    @Test
    fun themeSwitchAtApi29SavesDarkAndRestarts() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        val activity = start("en")
        val switch = activity.findViewById<IconSwitch>(ViewIds.icon_switch)
        // With nothing saved, the switch starts on LEFT; one click saves dark as yes and restarts
        // MainActivity.
        assertEquals(View.VISIBLE, switch.visibility)
        assertEquals(IconSwitch.Checked.LEFT, switch.checked)
        switch.performClick()
        assertEquals("yes", prefs("korzhik_theme").getString("dark", ""))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashTapPlaysKrcWithANewPlayerAndLongPressOpensPlaylist() {
        val activity = start("en")
        val splash = activity.findViewById<View>(ViewIds.splash_korzhik)
        // The first tap creates krcPlayer and starts it. The second tap ends that player and
        // starts a new one in its place.
        splash.performClick()
        val first = activity.krcPlayer!!
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).state)
        splash.performClick()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.krcPlayer).state)

        // With nothing resolving the YouTube component, the long press sends a plain view intent
        // for the playlist link. Once the package manager resolves the explicit intent, the next
        // long press targets that component.
        splash.performLongClick()
        val plain = shadowOf(activity).nextStartedActivity
        assertNull(plain.component)
        assertTrue(plain.dataString!!.startsWith("https://www.youtube.com/playlist"))
        val youtube = ComponentName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity")
        val playlist = Intent(Intent.ACTION_VIEW, plain.data).setComponent(youtube)
        shadowOf(activity.packageManager).addResolveInfoForIntent(playlist, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = youtube.packageName; name = youtube.className }
        })
        splash.performLongClick()
        assertEquals(youtube, shadowOf(activity).nextStartedActivity.component)
    }

    /**
     * onActivityResult is protected, so it is called by reflection with request code 2352, the
     * given result code and no data.
     */
    private fun result(activity: MainActivity, code: Int) = ReflectionHelpers.callInstanceMethod<Unit>(
        activity, "onActivityResult", ClassParameter.from(Int::class.java, 2352),
        ClassParameter.from(Int::class.java, code), ClassParameter.from(Intent::class.java, null)
    )

    @Test
    fun updateCheckStartsNothingAndResultCodesAsWritten() {
        val activity = start("en")
        // The update check on start opens no screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        val manager = activity.appUpdateManager
        assertNotNull(manager)
        // RESULT_CANCELED keeps the same appUpdateManager, while result code 1 makes the activity
        // replace it.
        result(activity, Activity.RESULT_CANCELED)
        assertSame(manager, activity.appUpdateManager)
        result(activity, 1)
        assertNotSame(manager, activity.appUpdateManager)
        // The review request of onCreate succeeded through the store stand-in.
        assertTrue(activity.updateFlag)
        assertNotNull(activity.reviewInfo)
    }

    // About, share, rating.
    @Test
    fun guideButtonOpensAboutScreenWithItsButtons() {
        val activity = start("en")
        val guide = activity.findViewById<View>(ViewIds.uxecuyc)
        // idleFor(0) runs the posted fragment transaction; while the about screen is up, the guide
        // button stays disabled.
        guide.performClick()
        idleFor(0)
        assertFalse(guide.isEnabled)
        val social = activity.supportFragmentManager.findFragmentByTag("mer_masin") as SocialFragment
        val root = social.requireView()
        root.findViewById<View>(ViewIds.fb_button).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("facebook"))
        // Mail goes through a chooser that wraps a mailto intent.
        root.findViewById<View>(ViewIds.mail_texnikakan).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:feedback@mail.example", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        root.findViewById<View>(ViewIds.gaxt).performClick()
        idleFor(0)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("privacy") as DescriptionFragment?)
        // idleFor(1000) lets the delayed removal of the about screen run, after which the guide
        // button is enabled again.
        root.findViewById<View>(ViewIds.back_mermasin).performClick()
        idleFor(1000)
        assertNull(activity.supportFragmentManager.findFragmentByTag("mer_masin"))
        assertTrue(guide.isEnabled)
    }

    @Test
    fun shareButtonStartsShareIntent() {
        val activity = start("en")
        // The share button starts a chooser around an ACTION_SEND whose text holds the package
        // name.
        activity.findViewById<View>(ViewIds.share_button).performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.packageName))
    }

    @Test
    fun fourStarsFillFirstFourAndConfirmJustCloses() {
        val activity = start("en")
        activity.findViewById<View>(ViewIds.more_button).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The stars are listed in the order the test expects them to fill. Tapping imageButton9,
        // the fourth, fills the first four and leaves imageButton10 empty.
        dialog.findViewById<View>(ViewIds.imageButton9).performClick()
        val on = R.drawable.ic_star_rate
        assertEquals(listOf(on, on, on, on, R.drawable.ic_star_rate_png),
            listOf(ViewIds.imageButton7, ViewIds.imageButton6, ViewIds.imageButton8, ViewIds.imageButton9, ViewIds.imageButton10)
                .map { shadowOf(dialog.findViewById<View>(it).background).createdFromResId })
        // With four stars, the confirm button only closes the dialog.
        dialog.findViewById<View>(ViewIds.dialog_button).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun fiveStarsOpenInAppReviewOrStorePageOrToast() {
        val activity = start("en")
        fun rateFive() {
            activity.findViewById<View>(ViewIds.more_button).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<View>(ViewIds.imageButton10).performClick()
            dialog.findViewById<View>(ViewIds.dialog_button).performClick()
            assertFalse(dialog.isShowing)
        }
        // updateFlag set by the review request: the in-app review runs through the stand-in, no page opens.
        rateFive()
        // With updateFlag set, five stars start no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        // With updateFlag cleared, five stars open the store page for com.example.partygame.
        activity.updateFlag = false
        rateFive()
        assertEquals("market://details?id=com.example.partygame", shadowOf(activity).nextStartedActivity.dataString)

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // market link fails and a toast is shown instead.
        shadowOf(activity.application).checkActivities(true)
        rateFive()
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast())
    }

    /** Start program for the README: writes the main screen after the intro to target/main-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mainScreenPng() {
        val activity = start()
        val root = activity.window.decorView
        // createBitmap rejects a width or height of 0, so each is raised to at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates target when it is missing.
        File("target").mkdirs()
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(File("target/main-screen.png").length() > 0)
    }
}
