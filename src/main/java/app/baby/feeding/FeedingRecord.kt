package app.baby.feeding

import android.content.Context
import app.database.Gender
import app.db.DbQueryUtil
import app.photo.RemoteRecord
import app.report.Reportable
import app.util.AppUtils
import java.time.LocalDateTime

/**
 * A feeding: breast (left and right timers), bottle (breast milk and/or formula, amount and timer)
 * or solid food (name, quantity, reaction). Table FeedingRecord; the timer fields are kept while
 * inProgress is set.
 */
class FeedingRecord(childGUID: String?, deviceGUID: String?) : RemoteRecord(childGUID, deviceGUID), Reportable {
    @JvmField var bottleBreastMilkUsed: Boolean? = null
    @JvmField var bottleDuration: Double? = null
    @JvmField var bottleFormulaMilkUsed: Boolean? = null
    @JvmField var bottleMetricAmount: Double? = null
    @JvmField var bottlePaused: Boolean? = null
    @JvmField var bottleStartDate: LocalDateTime? = null
    @JvmField var endDate: LocalDateTime? = null
    @JvmField var foodName: String? = null
    @JvmField var foodQuantity: String? = null
    @JvmField var foodReaction: Int? = null
    @JvmField var inProgress: Boolean? = null
    @JvmField var leftDuration: Double? = null
    @JvmField var leftPaused: Boolean? = null
    @JvmField var leftStartDate: LocalDateTime? = null
    @JvmField var rightDuration: Double? = null
    @JvmField var rightPaused: Boolean? = null
    @JvmField var rightStartDate: LocalDateTime? = null
    @JvmField var usedLeftSide: Boolean? = null
    @JvmField var usedRightSide: Boolean? = null

    /** Folds the running timers into their durations and stops them (app.collection.resetRecordTimes). */
    fun updateDuration() = app.collection.resetRecordTimes(this)

    /**
     * The export's row (CsvExporter's feeding columns): date and time, left, right and bottle
     * durations, the bottle's amount in the volume unit, breast milk and formula used, the food, its
     * quantity and the reaction, then notes. What a feeding does not hold is "".
     */
    override fun csvColumns(context: Context, gender: Gender): List<Any?> =
        DbQueryUtil.asList(date) + listOf(
            leftDuration ?: "",
            rightDuration ?: "",
            bottleDuration ?: "",
            bottleMetricAmount?.let { AppUtils.formatVolume(it, context, true) } ?: "",
            bottleBreastMilkUsed ?: "",
            bottleFormulaMilkUsed ?: "",
            foodName ?: "",
            foodQuantity ?: "",
            FoodReaction.values().firstOrNull { it.code == foodReaction }?.let { context.getString(it.labelRes) } ?: "",
            notes ?: "",
        )
}
