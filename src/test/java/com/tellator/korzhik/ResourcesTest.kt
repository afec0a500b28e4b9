/*
 * Guards the resources the code relies on. Each layout, inflated under AppTheme, must hold every
 * listed id as the class the code casts it to, and ConstraintLayout roots must carry a layout
 * transition. It also checks that the ViewIds constants equal the generated R.id values, and that
 * the two-name strings, the megamind_ format and the names array hold up in English, Armenian and
 * Russian. The layouts map drives the first test, and game holds the views that the mode layouts
 * share.
 */
package com.tellator.korzhik

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewIds
import com.google.android.gms.ads.AdView
import com.hbb20.CountryCodePicker
import com.tellator.korzhik.util.CustomEdittext
import com.tellator.korzhik.util.IconSwitch
import me.grantland.widget.AutofitTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ResourcesTest {
    /**
     * The Robolectric application, whose resources every check reads.
     */
    private val app: Context = RuntimeEnvironment.getApplication()

    // The class each view must have: the one the code casts it to (findViewById<T>, `as T`).
    private val a = AutofitTextView::class.java
    private val b = Button::class.java
    private val ib = ImageButton::class.java
    private val cl = ConstraintLayout::class.java
    /**
     * Views shared by the game-mode layouts; each mode's map below is game plus its own ids.
     */
    private val game = mapOf(ViewIds.adView to AdView::class.java, ViewIds.puli_anun to a, ViewIds.tim_1_timer to a,
        ViewIds.tim1_slaq to ib, ViewIds.tim2_slaq to ib, ViewIds.timi_anun_blibel to a,
        ViewIds.timi_achok_blibel to b, ViewIds.timi_achok2_blibel to b, ViewIds.view_blibel to View::class.java)
    /**
     * Maps each layout resource to the ids it must hold and the class each must be; a
     * View::class.java entry only requires that the id exists, since isInstance is false for null.
     */
    private val layouts = mapOf(
        R.layout.activity_main to mapOf(ViewIds.constraint to cl, ViewIds.splash_korzhik to ImageView::class.java,
            ViewIds.version to TextView::class.java, ViewIds.language_button to ImageView::class.java,
            ViewIds.language_spinner to View::class.java, ViewIds.country_spiner to CountryCodePicker::class.java,
            ViewIds.icon_switch to IconSwitch::class.java, ViewIds.uxecuyc to b, ViewIds.nor_xax to View::class.java,
            ViewIds.share_button to View::class.java, ViewIds.more_button to View::class.java),
        R.layout.fragment_blibel to game + mapOf(ViewIds.base_layout to cl, ViewIds.timi_anun2_blibel to a,
            ViewIds.bacel_bary_blibel to b, ViewIds.gushakec_blibel to b, ViewIds.bac_toxel_blibel to a,
            ViewIds.bary_blibel to a, ViewIds.stop_button to ImageView::class.java, ViewIds.pause_button to ImageView::class.java),
        R.layout.fragment_risk_te_chisht to game + mapOf(ViewIds.base_layout to cl, ViewIds.timi_anun2_blibel to b,
            ViewIds.bary_risk to a, ViewIds.arec_risk to b, ViewIds.charec_risk to b, ViewIds.chisht_button to b,
            ViewIds.random_button to b, ViewIds.risk_button to b),
        R.layout.fragment_el_paradoks to game + mapOf(ViewIds.base_layout to cl, ViewIds.timi_anun2_blibel to b,
            ViewIds.bary_risk to a, ViewIds.arec_risk to b, ViewIds.charec_risk to b, ViewIds.bacel_bary_el to b),
        R.layout.fragment_mega_mind to game + mapOf(ViewIds.base_layout_megamind to cl, ViewIds.timi_anun2_blibel to a,
            ViewIds.bary_megamind to a, ViewIds.bacel_bary_blibel to b,
            ViewIds.tarberak1 to b, ViewIds.tarberak2 to b, ViewIds.tarberak3 to b),
        R.layout.dialog_yes_no to mapOf(ViewIds.arev to ImageView::class.java, R.id.dialogText to TextView::class.java,
            ViewIds.button_no to b, ViewIds.button_yes to b),
        R.layout.fragment_nor_xax to mapOf(ViewIds.timi_anun_edittext to CustomEdittext::class.java,
            ViewIds.recycler_anunner to RecyclerView::class.java, ViewIds.tim_1 to TextView::class.java,
            ViewIds.back_norxax to b, ViewIds.hajord_norxax to b, ViewIds.random_anun to b, ViewIds.tim1_slaq to b),
        R.layout.fragment_puler to mapOf(ViewIds.recycler_puler to RecyclerView::class.java, ViewIds.yntrir_puly to a,
            ViewIds.back_puler to b, ViewIds.tmi_anunner to b, ViewIds.hashiv_puler to b),
        R.layout.recycler_puler to mapOf(R.id.recycler_pul to a, R.id.descr_button to b),
        R.layout.recycler_anunner to mapOf(R.id.chat_message_text to b),
        R.layout.fragment_xaxi_description to mapOf(ViewIds.base_layout to cl, ViewIds.mer_masin to b,
            ViewIds.masin_text to TextView::class.java, ViewIds.masin_text2 to TextView::class.java, ViewIds.back_descr to b),
        R.layout.dialog_rating to mapOf(ViewIds.imageButton7 to ib, ViewIds.imageButton6 to ib, ViewIds.imageButton8 to ib,
            ViewIds.imageButton9 to ib, ViewIds.imageButton10 to ib, ViewIds.dialog_button to View::class.java),
        R.layout.dialog_score to mapOf(R.id.timi_anun1 to TextView::class.java, R.id.timi_anun2 to TextView::class.java,
            R.id.timi_hashiv1 to TextView::class.java, R.id.timi_hashiv2 to TextView::class.java, R.id.ok_button to View::class.java),
        R.layout.fragment_mer_masin to listOf(ViewIds.fb_button, ViewIds.instagram_button, ViewIds.youtube_button,
            ViewIds.mail_texnikakan, ViewIds.back_mermasin, ViewIds.tiktok_button, ViewIds.gaxt).associateWith { b })

    @Test
    fun layoutsHoldTheViewsTheCodeCasts() {
        val ctx = ContextThemeWrapper(app, R.style.AppTheme)
        // fragment_dba_lava is checked against fragment_mega_mind's map, so both layouts must hold
        // the same ids with the same classes.
        for ((layout, views) in layouts + (R.layout.fragment_dba_lava to layouts.getValue(R.layout.fragment_mega_mind))) {
            // Inflating against a FrameLayout parent without attaching lets the root's layout
            // attributes resolve while still returning the layout's own root, which the transition
            // check below inspects.
            val root = LayoutInflater.from(ctx).inflate(layout, FrameLayout(ctx), false)
            for ((id, cls) in views) {
                // Names a failure as "<layout>/<id>", e.g. "fragment_blibel/bary_blibel".
                val name = app.resources.getResourceEntryName(layout) + "/" + app.resources.getResourceEntryName(id)
                assertTrue(name, cls.isInstance(root.findViewById(id)))
            }
            // Every ConstraintLayout root except dialog_rating and fragment_puler must have a
            // LayoutTransition, which animateLayoutChanges gives it.
            if (cl.isInstance(root) && layout != R.layout.dialog_rating && layout != R.layout.fragment_puler) {
                assertNotNull("animateLayoutChanges in " + app.resources.getResourceEntryName(layout), (root as ConstraintLayout).layoutTransition)
            }
        }
    }

    @Test
    fun idsKeepTheValuesOfViewIds() {
        // Each listed ViewIds constant must equal the generated R.id value of the same name.
        assertEquals(ViewIds.youtube_button, R.id.youtube_button)
        assertEquals(ViewIds.adView, R.id.adView)
        assertEquals(ViewIds.america_flag, R.id.america_flag)
        assertEquals(ViewIds.timi_hashiv2, R.id.timi_hashiv2)
    }

    @Test
    fun turnTextsNameBothTeamsInEveryLanguage() {
        for (lang in listOf("en", "hy", "ru")) {
            // Copies the app configuration with only the locale changed, so each language's
            // strings are read without altering the app's own configuration.
            val conf = Configuration(app.resources.configuration)
            conf.setLocale(Locale(lang))
            val res = app.createConfigurationContext(conf).resources
            for (s in listOf(R.string.bacatrum_gushakum, R.string.kardum_patasxanum, R.string.kardum_katarum)) {
                val text = res.getString(s, "Lions", "Tigers")
                // Lions must come before Tigers: the range 0 until indexOf("Tigers") is empty when
                // Tigers comes first, and indexOf gives -1 when Lions is missing, so both cases
                // fail.
                assertTrue(text, text.indexOf("Lions") in 0 until text.indexOf("Tigers"))
            }
            // megamind_ must show its numeric argument, here 3, in every language.
            assertTrue(res.getString(R.string.megamind_, 3).contains("3"))
            // Each language must have ten preset team names.
            assertEquals(10, res.getStringArray(R.array.names).size)
        }
        val hy = app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale("hy")) })
        // The Armenian mode title is compared letter for letter.
        assertEquals("Ռիսկ թե ճիշտ", hy.getString(R.string.risk_te_chisht))
    }
}
