/*
 * Folds feeding records into per-day totals without mutation: each addRecord call returns a copy
 * with one more record counted, so a caller builds a day's summary by chaining calls from the
 * default empty instance. Each record is counted under one of three types by ordinal, while its
 * bottle amounts, breast side counts and duration are added whatever its type.
 */
package feeding

import app.baby.feeding.FeedingRecord
import app.collection.getFeedingType
import app.collection.getTotalDuration

data class FeedingDaySummary(
    val breastCount: Int = 0,
    val bottleCount: Int = 0,
    val solidCount: Int = 0,
    val leftCount: Int = 0,
    val rightCount: Int = 0,
    val bothCount: Int = 0,
    val amount: Double = 0.0,
    val bottleBreastAmount: Double = 0.0,
    val bottleFormulaAmount: Double = 0.0,
    val bottleOtherAmount: Double = 0.0,
    val duration: Double = 0.0
) {

    /**
     * Declared in the body rather than the constructor, so it is left out of equals and copy and
     * is recomputed for each new instance; e.g. 3 breast, 2 bottle and 1 solid give 6.
     */
    val total: Int = breastCount + bottleCount + solidCount

    fun addRecord(record: FeedingRecord): FeedingDaySummary {
        val amount = record.bottleMetricAmount ?: 0.0
        // The amount splits by the milk flags: with both flags true it goes to breast and formula
        // alike, e.g. 120 adds 120 to each, and only when neither flag is true does it go to
        // other.
        val breastAmount = if (record.bottleBreastMilkUsed == true) amount else 0.0
        val formulaAmount = if (record.bottleFormulaMilkUsed == true) amount else 0.0
        val bottleOtherAmount =
            if (record.bottleBreastMilkUsed != true && record.bottleFormulaMilkUsed != true) amount else 0.0

        // Missing or NaN durations count as absent
        val leftDuration = if (record.leftDuration != null && !record.leftDuration!!.isNaN()) record.leftDuration else null
        val rightDuration = if (record.rightDuration != null && !record.rightDuration!!.isNaN()) record.rightDuration else null
        // At most one side counter rises per record: both durations present gives bothCount 1 and
        // no left or right, one present gives that side 1, and none present gives nothing.
        val leftCount = if (leftDuration != null && rightDuration != null) 0 else if (leftDuration != null) 1 else 0
        val rightCount = if (leftDuration != null && rightDuration != null) 0 else if (rightDuration != null) 1 else 0
        val bothCount = if (leftDuration != null && rightDuration != null) 1 else 0

        // Ordinals 0, 1 and 2 pick the count to raise; any other ordinal throws
        // NoWhenBranchMatchedException.
        val feedingType = getFeedingType(record).ordinal
        return when (feedingType) {
            0 -> copy(
                breastCount = breastCount + 1,
                leftCount = this.leftCount + leftCount,
                rightCount = this.rightCount + rightCount,
                bothCount = this.bothCount + bothCount,
                amount = this.amount + amount,
                bottleBreastAmount = this.bottleBreastAmount + breastAmount,
                bottleFormulaAmount = this.bottleFormulaAmount + formulaAmount,
                bottleOtherAmount = this.bottleOtherAmount + bottleOtherAmount,
                duration = this.duration + getTotalDuration(record)
            )

            1 -> copy(
                bottleCount = bottleCount + 1,
                leftCount = this.leftCount + leftCount,
                rightCount = this.rightCount + rightCount,
                bothCount = this.bothCount + bothCount,
                amount = this.amount + amount,
                bottleBreastAmount = this.bottleBreastAmount + breastAmount,
                bottleFormulaAmount = this.bottleFormulaAmount + formulaAmount,
                bottleOtherAmount = this.bottleOtherAmount + bottleOtherAmount,
                duration = this.duration + getTotalDuration(record)
            )

            2 -> copy(
                solidCount = solidCount + 1,
                leftCount = this.leftCount + leftCount,
                rightCount = this.rightCount + rightCount,
                bothCount = this.bothCount + bothCount,
                amount = this.amount + amount,
                bottleBreastAmount = this.bottleBreastAmount + breastAmount,
                bottleFormulaAmount = this.bottleFormulaAmount + formulaAmount,
                bottleOtherAmount = this.bottleOtherAmount + bottleOtherAmount,
                duration = this.duration + getTotalDuration(record)
            )

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
