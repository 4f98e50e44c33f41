/*
 * Builds an h2.k_2 whenever get() is called. Five fields are resolved through o5.a_2.get(),
 * schedulerProvider through H_2.get(), and context through its i property, and each result is cast
 * to the type h2.k_2 takes. All seven fields must be set before get() runs, since every cast is
 * non-null and a null or mismatched value makes it throw.
 */
package app.sync

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase

import android.content.Context
import android.database.Cursor
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import converters.SQLiteUtils
import data.AppLogger
import app.database.BabyDao
import app.database.Child
import app.database.Device
import data.EntityInsertAdapter
import devices.RecordMapper
import plist.PlistReader
import app.profile.PreferenceStore
import app.baby.records.DevelopmentalRecord
import java.util.concurrent.Executor

class BabyRepositoryImpl : d2.b_2<Any> {
    @JvmField var context: Any? = null
    @JvmField var database: Any? = null
    @JvmField var babyDao: Any? = null
    @JvmField var schedulerProvider: Any? = null
    @JvmField var syncedChildren: Any? = null
    @JvmField var logger: Any? = null
    @JvmField var metricsStoreProvider: Any? = null

    /**
     * Nothing is cached, so each call resolves the providers again and returns a new h2.k_2.
     */
    override fun get(): Any {
        val contextObj = (context as G.e_2).i as Context
        val registryObj = (database as o5.a_2<*>).get() as c2.f_2
        val eventStoreObj = (babyDao as o5.a_2<*>).get() as i2.d_2
        val schedulerObj = (schedulerProvider as app.baby.feeding.H_2).get() as h2.d_2
        val executorObj = (syncedChildren as o5.a_2<*>).get() as Executor
        val guardObj = (logger as o5.a_2<*>).get() as j2.c_2
        // Both of these objects are built fresh, with argument 20, on every call and are not
        // shared between results.
        val firstClock = n2.i_2(20)
        val secondClock = V2.e_2(20)
        val metricsStoreObj = (metricsStoreProvider as o5.a_2<*>).get() as i2.c_2

        // The arguments are positional, so their order must match the h2.k_2 constructor's
        // parameter order.
        return h2.k_2(
            contextObj,
            registryObj,
            eventStoreObj,
            schedulerObj,
            executorObj,
            guardObj,
            firstClock,
            secondClock,
            metricsStoreObj
        )
    }
}
