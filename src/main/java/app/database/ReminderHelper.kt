/*
 * Backs ReminderAlert database access. It converts Category and IntervalOption to and from the
 * upper-case strings stored in the table, and builds a Room query Flow by alert type. The four
 * untyped slots hold either arbitrary values or, from the database constructor, the database
 * followed by its adapters. database and loadByAlertType both cast first back to
 * BabyDatabase_Impl.
 */
package app.database

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import app.baby.ui.Category
import app.baby.ui.IntervalOption
import com.obreno.apps.baby.model.BabyDatabase_Impl

open class ReminderHelper {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /** The ReminderAlert DAO of [database]: its insert, delete (kind 0) and update (kind 1) adapters. */
    constructor(database: BabyDatabase_Impl) {
        first = database
        second = ReminderAlertInsertAdapter(this, database)
        third = ReminderAlertMutationAdapter(this, database, 0)
        fourth = ReminderAlertMutationAdapter(this, database, 1)
    }

    /**
     * Fails with a cast error when first holds null, as it does after the no-argument constructor,
     * or holds another type.
     */
    val database: BabyDatabase_Impl get() = first as BabyDatabase_Impl

    /**
     * Exact, case-sensitive inverse of intervalToString; any other text throws
     * IllegalArgumentException.
     */
    fun intervalFromString(value: String): IntervalOption {
        return when (value) {
            "CUSTOM" -> IntervalOption.CUSTOM
            "ONE" -> IntervalOption.ONE
            "TWO" -> IntervalOption.TWO
            "THREE" -> IntervalOption.THREE
            "FOUR" -> IntervalOption.FOUR
            "FIVE" -> IntervalOption.FIVE
            "SIX" -> IntervalOption.SIX
            "EIGHT" -> IntervalOption.EIGHT
            "TWELVE" -> IntervalOption.TWELVE
            "TWENTY_FOUR" -> IntervalOption.TWENTY_FOUR
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }
    }

    companion object {
    @JvmStatic
    fun alertTypeToString(type: Category): String {
        return when (type) {
            Category.FEEDING -> "FEEDING"
            Category.SLEEP -> "SLEEP"
            Category.PUMPING -> "PUMPING"
            Category.MEDICATION -> "MEDICATION"
            else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $type")
        }
    }
    }

    fun intervalToString(interval: IntervalOption): String {
        return when (interval) {
            IntervalOption.CUSTOM -> "CUSTOM"
            IntervalOption.ONE -> "ONE"
            IntervalOption.TWO -> "TWO"
            IntervalOption.THREE -> "THREE"
            IntervalOption.FOUR -> "FOUR"
            IntervalOption.FIVE -> "FIVE"
            IntervalOption.SIX -> "SIX"
            IntervalOption.EIGHT -> "EIGHT"
            IntervalOption.TWELVE -> "TWELVE"
            IntervalOption.TWENTY_FOUR -> "TWENTY_FOUR"
        }
    }
    /**
     * Binds the category string to the single placeholder. Room's createFlow runs the query
     * outside a transaction, runs it again whenever the ReminderAlert table changes, and hands
     * each result to ReminderAlertLoader.
     */
    fun loadByAlertType(type: Category): kotlinx.coroutines.flow.Flow<ReminderAlert?> {
        val _sql = "SELECT * FROM ReminderAlert WHERE alertType = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        _statement.bindString(_argIndex, alertTypeToString(type))
        return CoroutinesRoom.createFlow(
            first as BabyDatabase_Impl,
            false,
            arrayOf("ReminderAlert"),
            ReminderAlertLoader(this, _statement)
        )
    }

    constructor()

}
