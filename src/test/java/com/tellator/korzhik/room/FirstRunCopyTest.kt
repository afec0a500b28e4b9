/*
 * Starts MainActivity over a stale korzhik_db file with no database asset available. The test
 * expects the file removed and not replaced, copied_db_1.95 left false, and the activity still
 * running. Room then builds the empty schema in that place. Because the flag was never set, a
 * second start clears the file again.
 */
package com.tellator.korzhik.room

import android.content.Context
import androidx.room.Room
import com.tellator.korzhik.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FirstRunCopyTest {

    @Test
    fun firstStartClearsTheOldFileAndAFailedCopyIsTriedAgainOnTheEmptySchema() {
        // Gives every data source a 250 ms duration, so the media players MainActivity creates can
        // be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(250, 0) }
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("korzhik_shared_pref_pro", Context.MODE_PRIVATE)
        // mkdirs because the databases folder may not exist yet; the text only makes the file
        // present.
        val file = context.getDatabasePath("korzhik_db").apply { parentFile!!.mkdirs(); writeText("old") }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(file.exists()) // no asset ships, so nothing is copied in its place
        assertFalse(prefs.getBoolean("copied_db_1.95", false))
        assertFalse(activity.isFinishing)

        // the database Room builds there is the empty schema
        val room = Room.databaseBuilder(activity, DatabaseRoom::class.java, "korzhik_db").build()
        // Room refuses queries on the main thread, so the DAO runs on a worker thread.
        val sizes = Executors.newSingleThreadExecutor().submit<List<Int>> {
            val dao = room.korzhikDao()
            listOf(dao.getAllBlibelAmachkot().size, dao.listMegamindRU().size, dao.getParadoksListEN().size)
        }.get()
        assertEquals(listOf(0, 0, 0), sizes)
        room.close()

        // the copy failed, so a later start clears the file and tries again
        file.writeText("old")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(file.exists())
        assertFalse(prefs.getBoolean("copied_db_1.95", false))
    }
}
