/*
 * Adds read-only extension properties on View for the fragment_dba_lava layout. Each getter runs
 * findViewById with an id from ViewIds on every access, so nothing is cached, and a view that
 * lacks that id yields null.
 */
package kotlinx.android.synthetic.main.fragment_dba_lava.view

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ViewIds
import com.google.android.gms.ads.AdView
import me.grantland.widget.AutofitTextView

/**
 * The views of fragment_dba_lava that LavaFragment reads from its root view.
 */
val View.adView get() = findViewById<AdView>(ViewIds.adView)
val View.bacel_bary_blibel get() = findViewById<Button>(ViewIds.bacel_bary_blibel)
val View.base_layout_megamind get() = findViewById<ConstraintLayout>(ViewIds.base_layout_megamind)
val View.puli_anun get() = findViewById<AutofitTextView>(ViewIds.puli_anun)
val View.tarberak1 get() = findViewById<Button>(ViewIds.tarberak1)
val View.tarberak2 get() = findViewById<Button>(ViewIds.tarberak2)
val View.tarberak3 get() = findViewById<Button>(ViewIds.tarberak3)
/**
 * In the tests, only one of tim1_slaq and tim2_slaq is visible at a time, and the visible one
 * switches when a round ends.
 */
val View.tim1_slaq get() = findViewById<ImageButton>(ViewIds.tim1_slaq)
val View.tim2_slaq get() = findViewById<ImageButton>(ViewIds.tim2_slaq)
/**
 * The tests read tim_1_timer both as an m:ss clock and as a header naming the teams.
 */
val View.tim_1_timer get() = findViewById<AutofitTextView>(ViewIds.tim_1_timer)
val View.timi_achok_blibel get() = findViewById<Button>(ViewIds.timi_achok_blibel)
val View.timi_achok2_blibel get() = findViewById<Button>(ViewIds.timi_achok2_blibel)
val View.timi_anun_blibel get() = findViewById<AutofitTextView>(ViewIds.timi_anun_blibel)
val View.timi_anun2_blibel get() = findViewById<AutofitTextView>(ViewIds.timi_anun2_blibel)
val View.view_blibel get() = findViewById<View>(ViewIds.view_blibel)
