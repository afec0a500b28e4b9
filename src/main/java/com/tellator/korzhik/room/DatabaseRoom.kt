/*
 * Keeps one lazily built Room database per process and hands out its DAO.
 */
package com.tellator.korzhik.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.dao.AppDao

/**
 * The question database "korzhik_db"; Room's builder loads DatabaseRoom_Impl for it.
 */
abstract class DatabaseRoom : RoomDatabase() {

    abstract fun korzhikDao(): AppDao

    companion object {
        @Volatile
        private var instance: DatabaseRoom? = null

        @JvmStatic
        fun getInstance(context: Context): DatabaseRoom =
            instance ?: synchronized(this) {
                // Checked again under the lock, so two threads that both saw null still build only
                // one database.
                instance ?: Room.databaseBuilder(context, DatabaseRoom::class.java, "korzhik_db")
                    .build()
                    .also { instance = it }
            }
    }
}
