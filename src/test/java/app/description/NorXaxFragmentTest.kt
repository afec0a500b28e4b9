/*
 * Tests the two team-name dialogs. The main screen's nor_xax button opens the team 1 dialog tagged
 * "nor_xax"; confirming it stores GameState.selectedName and opens the team 2 dialog "nor_xax2",
 * whose confirm stores selectedNameTim2 and opens the "puler" list unless a game has already
 * started. The tests cover whitespace stripping in the name field, the preset and random names,
 * back navigation between the two dialogs and focus handling. setUp clears both names and started
 * and builds MainActivity in English.
 */
package app.description

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.test.platform.app.InstrumentationRegistry
import app.media.ChatAdapter
import app.media.GameState
import app.ui.ViewIds
import com.tellator.korzhik.R
import com.tellator.korzhik.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NorXaxFragmentTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        GameState.selectedName = ""
        GameState.selectedNameTim2 = ""
        GameState.started = false
        RuntimeEnvironment.getApplication().getSharedPreferences("korzhik_language", Context.MODE_PRIVATE)
            .edit().putString("lang", "en").commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as NorXaxFragment?
    private fun click(d: NorXaxFragment, id: Int) { d.requireView().findViewById<Button>(id).performClick(); idle() }
    private fun field(d: NorXaxFragment) = d.requireView().findViewById<EditText>(ViewIds.timi_anun_edittext)

    private fun openTim1(): NorXaxFragment {
        activity.findViewById<Button>(ViewIds.nor_xax).performClick()
        idle()
        return dialog("nor_xax")!!
    }

    /**
     * Fills team 1's field and confirms it, so GameState.selectedName already holds name when the
     * team 2 dialog is returned.
     */
    private fun openTim2(name: String): NorXaxFragment {
        val tim1 = openTim1()
        field(tim1).setText(name)
        click(tim1, ViewIds.hajord_norxax)
        return dialog("nor_xax2")!!
    }

    @Test
    fun bothNamesConfirmedOpenTheGameList() {
        val tim2 = openTim2("Lions")
        assertEquals("Lions", GameState.selectedName)
        // The team 2 dialog uses the same layout with its own title and hint.
        assertEquals(activity.getString(R.string.tim_2), tim2.requireView().findViewById<TextView>(ViewIds.tim_1).text.toString())
        assertEquals(activity.getString(R.string.tim_2_hint), field(tim2).hint.toString())
        field(tim2).setText("Tigers")
        click(tim2, ViewIds.hajord_norxax)
        assertEquals("Tigers", GameState.selectedNameTim2)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("puler"))
    }

    @Test
    fun typingASpaceStripsAllWhitespace() {
        val tim1 = openTim1()
        field(tim1).setText("ab c\td")
        // Both the space and the tab are removed, not only the typed space.
        assertEquals("abcd", field(tim1).text.toString())
    }

    @Test
    fun presetTapFillsFieldAndTeam2RowLeavesItOut() {
        val tim1 = openTim1()
        val row = tim1.requireView().findViewById<RecyclerView>(ViewIds.recycler_anunner)
        val first = row.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.chat_message_text)
        first.performClick()
        idle()
        val preset = first.text.toString()
        assertEquals(preset, field(tim1).text.toString())
        assertEquals(preset, GameState.selectedName)
        assertTrue(first.isSelected)
        // scrolled along, a recycled row shows the highlight only for the picked name
        repeat(40) { row.scrollBy(40, 0); idle() }
        // After 40 scrolls of 40 px, 1600 px in all, every row still on screen must be selected
        // exactly when its text equals the preset.
        for (i in 0 until row.childCount) {
            val name = row.getChildAt(i).findViewById<TextView>(R.id.chat_message_text)
            assertEquals(name.text.toString() == preset, name.isSelected)
        }
        click(tim1, ViewIds.hajord_norxax)
        val items = (dialog("nor_xax2")!!.requireView().findViewById<RecyclerView>(ViewIds.recycler_anunner).adapter as ChatAdapter).items
        assertFalse(items.contains(preset))
        // The team 2 list leaves out the name team 1 took, so it holds one fewer entry than the
        // names array: 9 of the 10 English names.
        assertEquals(activity.resources.getStringArray(R.array.names).size - 1, items.size)
    }

    @Test
    fun randomButtonPutsAListedNameInTheField() {
        val tim1 = openTim1()
        click(tim1, ViewIds.random_anun)
        assertTrue(activity.resources.getStringArray(R.array.names).contains(field(tim1).text.toString()))
    }

    @Test
    fun backOnTeam2ReturnsToTeam1AndBackOnTeam1Closes() {
        val tim2 = openTim2("Lions")
        click(tim2, ViewIds.back_norxax)
        // Back in team 2 closes only that dialog; the team 1 dialog stays open and still takes
        // preset taps.
        assertNull(dialog("nor_xax2"))
        val tim1 = dialog("nor_xax")!!
        val preset = tim1.requireView().findViewById<RecyclerView>(ViewIds.recycler_anunner).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.chat_message_text)
        preset.performClick()
        assertEquals(preset.text.toString(), field(tim1).text.toString())
        click(tim1, ViewIds.back_norxax)
        assertNull(dialog("nor_xax"))
    }

    @Test
    fun onceStartedConfirmClosesBothNameDialogs() {
        GameState.started = true
        val tim2 = openTim2("Lions")
        // Once a game has started, the confirm button reads pahel, and confirming closes both
        // dialogs without opening the list.
        assertEquals(activity.getString(R.string.pahel), tim2.requireView().findViewById<Button>(ViewIds.hajord_norxax).text.toString())
        click(tim2, ViewIds.hajord_norxax)
        assertNull(dialog("nor_xax"))
        assertNull(dialog("nor_xax2"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("puler"))
    }

    @Test
    fun keptNameShownAgainAndBackgroundTouchDropsFocus() {
        GameState.selectedName = "Owls"
        // Set before opening so the dialog runs in touch mode, where the test expects the field to
        // hold focus along with the kept name.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val tim1 = openTim1()
        assertEquals("Owls", field(tim1).text.toString())
        assertTrue(field(tim1).hasFocus())
        val now = SystemClock.uptimeMillis()
        // A single down event on the dialog's root, with no up, is enough to clear the field's
        // focus.
        tim1.requireView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(field(tim1).hasFocus())
    }
}
