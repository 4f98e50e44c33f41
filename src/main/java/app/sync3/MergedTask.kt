/*
 * Gives one object several unrelated roles: each constructor sets kind and fills the shared
 * payload and extra fields, and each method casts those fields back to what its matching
 * constructor stored. get and toString branch on kind, but the other methods cast without checking
 * it, so callers must pair each method with the constructor that fits, such as addParam with kind
 * 12 or linkToAnchor with kind 3.
 */
package app.sync3

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomSQLiteQuery
import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.compose.ui.unit.Dp
import androidx.work.impl.WorkDatabase_Impl
import com.obreno.apps.baby.model.BabyDatabase
import converters.DateConverter
import devices.DeviceFactory
import app.db.DbQueryUtil
import services.MetaService
import stats.RecordCounts
import storage.ChannelLogger
import app.database.Device
import storage.LogChannel
import storage.MetaRecord
import sync.MetaKey
import sync.SyncSettings
import app.baby.feeding.C_2
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

/**
 * The other kinds that R8 had merged into SyncTask with it (ConstraintLayout anchors, the
 * typeface and telemetry providers, WorkManager's dependency query, curve25519 partial points,
 * a toString helper); no sync job uses them.
 */
class MergedTask : d2.b_2 {
    /**
     * Chooses the branch that get and toString take; the constructors set 0, 3, 4, 6, 11 or 12, or
     * the number passed in.
     */
    @JvmField
    var kind: Int = 0
    @JvmField
    var payload: Any? = null
    @JvmField
    var extra: Any? = null

    constructor(extra: T1.m_2, payload: ArrayList<*>) {
        this.kind = 6
        this.payload = payload
        this.extra = extra
    }

    /**
     * Kind 12 starts an empty list for addParam; toString then prints extra's simple class name
     * around the entries, e.g. addParam(3, "id") and addParam(null, "tag") give Foo{id=3,
     * tag=null} when extra is a Foo.
     */
    constructor(extra: Any?) {
        this.kind = 12
        this.extra = extra
        this.payload = ArrayList<String>()
    }

    constructor(builder: s2.b_2, key: q2.f_2) {
        this.kind = 11
        this.extra = "ClientTelemetry.API"
        this.payload = builder
    }

    /**
     * Kind 9 gives the C_2 and ten-slot LongArray that setFromPartial writes into.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                this.payload = C_2()
                this.extra = LongArray(10)
            }
        }
    }

    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.payload = database
        this.extra = o3.h(database, 25)
    }

    /**
     * Kind 4 leaves payload null, so toString prints "[ ] null" unless payload is set later.
     */
    constructor(extra: R.e_2) {
        this.kind = 4
        this.extra = extra
    }

    /**
     * Index 0 gives "top" and 1 gives "bottom"; any other index logs an error and keeps "top".
     * This name, kept as extra, is the key that linkToAnchor stores under in the container.
     */
    constructor(index: Int, container: U.g_2) {
        this.kind = 3
        this.payload = container
        var anchorName = "top"
        if (index != 0) {
            if (index != 1) {
                Log.e("CCL", "horizontalAnchorIndexToAnchorName: Unknown horizontal index")
            } else {
                anchorName = "bottom"
            }
        }
        this.extra = anchorName
    }

    constructor(partial: z1.p_2) : this(9) {
        setFromPartial(this, partial)
    }

    /**
     * Needs payload to be a mutable list of strings, as the kind-12 constructor makes; each call
     * appends one entry, duplicates included.
     */
    fun addParam(value: Any?, name: String) {
        ("${name}=${value}").let { (this.payload as MutableList<String>).add(it) }
    }

    /**
     * Posts to the Handler in extra, so the task runs on that handler's thread; a zero callback.b
     * posts a task built with callback.a, any other value one built with b.
     */
    fun postTypefaceResult(callback: androidx.core.provider.f_2) {
        val latch = this.extra as Handler
        val result = this.payload as androidx.core.provider.i_2
        if (callback.b == 0) {
            latch.post(A1.i_2(14, result, callback.a))
        } else {
            latch.post(androidx.core.provider.a_2(result, callback.b, 0))
        }
    }

    /**
     * Kind 8 builds its value from the Context in payload's i and from what extra's get returns;
     * every other kind takes the else branch, which expects a c2.e_2 payload and an o5.a_2 extra.
     */
    override fun get(): Any {
        return when (this.kind) {
            8 -> {
                val e8 = this.payload as G.e_2
                val h2 = this.extra as c2.e_2
                val e8Get = e8.i as Context
                val h2Get = h2.get() as c2.d_2
                c2.f_2(e8Get, h2Get)
            }
            else -> {
                i2.h(
                    n2.i_2(20),
                    V2.e_2(20),
                    i2.a_2.f,
                    (this.payload as c2.e_2).get() as i2.j_2,
                    this.extra as o5.a_2
                )
            }
        }
    }

    /**
     * Returns the work_spec_id of each dependency row whose prerequisite is prerequisiteId, in
     * cursor order: specs A and B waiting on P give [A, B] for "P", and none gives an empty list.
     */
    fun getDependentIds(prerequisiteId: String): ArrayList<String> {
        val db = this.payload as WorkDatabase_Impl
        val sql = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        sql.bindString(1, prerequisiteId)
        db.b()
        val cursor = DbQueryUtil.query(db, sql, false)
        return try {
            val out = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) out.add(cursor.getString(0))
            out
        } finally {
            // The finally closes the cursor and returns the query to Room's pool even when a read
            // throws.
            cursor.close()
            sql.release()
        }
    }


    override fun toString(): String {
        return when (this.kind) {
            4 -> {
                val variable = this.payload as R.f_2?
                var text = "[ "
                if (variable != null) {
                    for (index in 0 until 9) {
                        text = text + (this.payload as R.f_2).p[index] + " "
                    }
                }
                text + "] " + (this.payload as R.f_2?)
            }
            12 -> {
                val builder = StringBuilder(100)
                builder.append(extra!!.javaClass.simpleName)
                builder.append('{')
                val params = this.payload as ArrayList<*>
                val size = params.size
                for (index in 0 until size) {
                    builder.append(params[index] as String)
                    // The separator goes only between entries, so a single entry prints without
                    // one and an empty list gives Foo{}.
                    if (index < size - 1) {
                        builder.append(", ")
                    }
                }
                builder.append('}').toString()
            }
            else -> super.toString()
        }
    }

    companion object {

        // Bit 2 of mask selects the default margin; the gone margin is always zero.
        @JvmStatic
        fun linkToAnchor(
            patchTask: MergedTask,
            anchor: Q.e_2,
            margin: Float,
            mask: Int,
        ) : Unit {
            // For example mask 3 has the bit of value 2 set and turns margin into 0, while mask 1
            // keeps the margin passed in.
            var marginValue = margin
            if ((mask and 2) != 0) {
                marginValue = Dp(0f).value
            }
            val goneMargin = Dp(0f).value
            val top = "top"
            val bottom = "bottom"
            var anchorStr = top
            when (anchor.b) {
                0 -> anchorStr = top
                1 -> anchorStr = bottom
                else -> Log.e("CCL", "horizontalAnchorIndexToAnchorName: Unknown horizontal index")
            }
            // Builds four entries in order (anchor.a as text, the side, the margin, the gone
            // margin) and stores them under extra's name in payload's container, so patchTask must
            // be a kind-3 instance.
            val anchorArray = U.a_2(CharArray(0))
            anchorArray.m(U.i_2.m((anchor.a).toString()))
            anchorArray.m(U.i_2.m(anchorStr))
            anchorArray.m(U.e_2(marginValue))
            anchorArray.m(U.e_2(goneMargin))
            (patchTask.payload as U.g_2).B(patchTask.extra as String, anchorArray)
        }

        // Multiplies the coordinates of the partial point into this task's coordinates.
        @JvmStatic
        fun setFromPartial(patchTask: MergedTask, result: z1.p_2) {

            // payload must be the C_2 and extra the ten-slot array that the kind-9 constructor
            // makes; each f3.c_2.g call takes one of them first, then two arrays from result's C_2
            // or its j array.
            val patchStrengthBoundaryI = patchTask.payload!!

            f3.c_2.g((patchStrengthBoundaryI as C_2).a as LongArray, (result.i as C_2).a as LongArray, result.j as LongArray)
            f3.c_2.g((patchStrengthBoundaryI as C_2).b as LongArray, (result.i as C_2).b as LongArray, (result.i as C_2).c as LongArray)
            f3.c_2.g((patchStrengthBoundaryI as C_2).c as LongArray, (result.i as C_2).c as LongArray, result.j as LongArray)
            f3.c_2.g((patchTask.extra!! as LongArray), (result.i as C_2).a as LongArray, (result.i as C_2).b as LongArray)
        }
    }
}
