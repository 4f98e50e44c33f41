/*
 * Holds one pumping entry's amounts, duration, side flags and start time on top of RemoteRecord's
 * shared fields, and moves them in and out of a plist map and a CSV row. toPlist writes only the
 * fields that are set, each under its companion key. updateFromPlist reads the same keys back, but
 * only after the base class reports that it applied the update. The column-name properties are
 * aliases that read and write the same backing fields, so both names always hold one value.
 */
package app.baby.feeding

import android.content.Context
import app.database.Gender
import app.report.Reportable
import app.photo.RemoteRecord
import app.util.AppUtils
import app.db.DbQueryUtil
import app.chart.ChartMath
import app.plist.ValueReader
import java.time.LocalDateTime

/**
 * Pumping record.
 * Fields p7 (amount), p8 (leftAmount), p9 (rightAmount), p1 (duration),
 * p2 (isLeft), p3 (isRight), p4 (isSplit), p5 (isBottle), p6 (start time).
 */
class PumpingRecord(childGuid: String?, parentGuid: String?) : RemoteRecord(childGuid, parentGuid),
    Reportable {

    @JvmField var amount: Double? = null
    @JvmField var leftAmount: Double? = null
    @JvmField var rightAmount: Double? = null
    @JvmField var duration: Double? = null
    @JvmField var isLeft: Boolean? = null
    @JvmField var isRight: Boolean? = null
    @JvmField var isSplit: Boolean? = null
    @JvmField var isBottle: Boolean? = null
    @JvmField var startTime: LocalDateTime? = null

    // The table's column names for the fields above, as the insert adapter binds them.
    var inProgress: Boolean? get() = isSplit; set(value) { isSplit = value }
    var lastRestartDate: LocalDateTime? get() = startTime; set(value) { startTime = value }
    var leftUsed: Boolean? get() = isLeft; set(value) { isLeft = value }
    var paused: Boolean? get() = isBottle; set(value) { isBottle = value }
    var rightUsed: Boolean? get() = isRight; set(value) { isRight = value }

    /**
     * Starts from the base map and adds a key only for a non-null field, so a cleared field is
     * left out rather than stored as null; startTime is converted with AppUtils.toDate first.
     */
    override fun toPlist(): HashMap<String, Any> {
        return super.toPlist().apply {
            amount?.let { this[PLIST_KEY_AMOUNT] = it }
            leftAmount?.let { this[PLIST_KEY_LEFT_AMOUNT] = it }
            rightAmount?.let { this[PLIST_KEY_RIGHT_AMOUNT] = it }
            duration?.let { this[PLIST_KEY_DURATION] = it }
            isLeft?.let { this[PLIST_KEY_IS_LEFT] = it }
            isRight?.let { this[PLIST_KEY_IS_RIGHT] = it }
            isSplit?.let { this[PLIST_KEY_IS_SPLIT] = it }
            isBottle?.let { this[PLIST_KEY_IS_BOTTLE] = it }
            startTime?.let { this[PLIST_KEY_START_TIME] = AppUtils.toDate(it) }
        }
    }

    override fun updateFromPlist(reader: ValueReader, trusting: Boolean): Boolean {
        // The base fields are applied first; when that reports no update, none of the pumping
        // fields change and false is returned.
        val updated = super.updateFromPlist(reader, false)
        if (updated) {
            // amount keeps its previous value when the read yields null, whereas every field below
            // is overwritten, null included.
            amount = reader.readDouble(PLIST_KEY_AMOUNT) ?: amount
            leftAmount = reader.readDouble(PLIST_KEY_LEFT_AMOUNT)
            rightAmount = reader.readDouble(PLIST_KEY_RIGHT_AMOUNT)
            duration = reader.readDouble(PLIST_KEY_DURATION)
            isLeft = reader.readBoolean(PLIST_KEY_IS_LEFT)
            isRight = reader.readBoolean(PLIST_KEY_IS_RIGHT)
            isSplit = reader.readBoolean(PLIST_KEY_IS_SPLIT)
            isBottle = reader.readBoolean(PLIST_KEY_IS_BOTTLE)
            startTime = reader.readDate(PLIST_KEY_START_TIME)
        }
        return updated
    }

    override fun csvColumns(context: Context, gender: Gender): List<Any> {
        // The total depends on ChartMath.isSplit: a split entry with leftAmount 60.0 and
        // rightAmount null totals 60.0, and a non-split entry with no amount totals 0.0.
        val total = if (ChartMath.isSplit(this)) {
            (leftAmount?.toDouble() ?: 0.0) + (rightAmount ?: 0.0)
        } else {
            amount ?: 0.0
        }
        // After the scheduled-time entries: duration or "", the formatted volume, the left and
        // right flags with null as false, then notes or "".
        return DbQueryUtil.asList(this.date) + listOf(
            duration ?: "",
            AppUtils.formatVolume(total, context, true),
            isLeft == true,
            isRight == true,
            notes ?: ""
        )
    }

    /**
     * toPlist and updateFromPlist share these keys, so renaming one stops plists written with the
     * old key from being read back.
     */
    companion object {
        const val PLIST_KEY_AMOUNT: String = "p7"
        const val PLIST_KEY_LEFT_AMOUNT: String = "p8"
        const val PLIST_KEY_RIGHT_AMOUNT: String = "p9"
        const val PLIST_KEY_DURATION: String = "p1"
        const val PLIST_KEY_IS_LEFT: String = "p2"
        const val PLIST_KEY_IS_RIGHT: String = "p3"
        const val PLIST_KEY_IS_SPLIT: String = "p4"
        const val PLIST_KEY_IS_BOTTLE: String = "p5"
        const val PLIST_KEY_START_TIME: String = "p6"
    }
}
