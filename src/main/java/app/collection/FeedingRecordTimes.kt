/*
 * Tracks a feeding's timers. Each of the left side, the right side and the bottle keeps an
 * accumulated duration in seconds, plus a start time while it runs. The getters add the time since
 * that start to the stored total only when the record is in progress and that timer is not paused,
 * and getTotalDuration sums the three. Starting one side first folds the other side's running time
 * into its stored duration. resetRecordTimes folds in all three before clearing the start times,
 * so elapsed time is neither lost nor counted twice.
 */
package app.collection

import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingType
import java.time.Duration
import java.time.LocalDateTime

/**
 * Any of the three bottle fields makes this a bottle feed even when foodName is set. SOLID needs
 * foodName with no bottle fields.
 */
fun getFeedingType(
    feedingRecord: FeedingRecord,
): FeedingType =
    if (
        feedingRecord.bottleStartDate != null ||
        feedingRecord.bottleDuration != null ||
        feedingRecord.bottleMetricAmount != null
    ) {
        FeedingType.BOTTLE
    } else if (
        feedingRecord.bottleStartDate == null &&
        feedingRecord.bottleDuration == null &&
        feedingRecord.bottleMetricAmount == null &&
        feedingRecord.foodName == null
    ) {
        FeedingType.BREAST
    } else FeedingType.SOLID

fun getBottleDuration(
    activeRecord: FeedingRecord
) = if (activeRecord.inProgress == true && activeRecord.bottlePaused != true) {
    calculateDuration(activeRecord.bottleStartDate, activeRecord.bottleDuration)
} else {
    activeRecord.bottleDuration ?: 0.0
}

fun getLeftDuration(
    activeRecord: FeedingRecord
) = if (activeRecord.inProgress == true && activeRecord.leftPaused != true) {
    calculateDuration(activeRecord.leftStartDate, activeRecord.leftDuration)
} else {
    activeRecord.leftDuration ?: 0.0
}

fun getRightDuration(
    activeRecord: FeedingRecord
) = if (activeRecord.inProgress == true && activeRecord.rightPaused != true) {
    calculateDuration(activeRecord.rightStartDate, activeRecord.rightDuration)
} else {
    activeRecord.rightDuration ?: 0.0
}

fun getTotalDuration(
    activeRecord: FeedingRecord
): Double {
    return getLeftDuration(activeRecord) +
            getRightDuration(activeRecord) +
            getBottleDuration(activeRecord)
}

// Accumulated seconds plus the whole seconds elapsed since start
fun calculateDuration(start: LocalDateTime?, accumulated: Double?): Double {
    val now = LocalDateTime.now()
    // A null start measures from now to now, so only the accumulated value counts.
    val duration = Duration.between(start ?: now, now)
    // Integer division drops partial seconds: 2,500 ms adds 2 s, so 30.0 accumulated gives 32.0.
    val elapsedSeconds = (duration.toMillis() / 1000).toDouble()
    return (accumulated ?: 0.0) + elapsedSeconds
}

fun resetRecordTimes(
    activeRecord: FeedingRecord,
) {
    val leftSeconds = getLeftDuration(activeRecord)
    // Only a positive total is written back, so a timer that never ran keeps a null duration
    // instead of 0.0.
    if (leftSeconds > 0) {
        activeRecord.leftDuration = leftSeconds
    }
    val rightSeconds = getRightDuration(activeRecord)
    if (rightSeconds > 0) {
        activeRecord.rightDuration = rightSeconds
    }
    val bottleSeconds = getBottleDuration(activeRecord)
    if (bottleSeconds > 0) {
        activeRecord.bottleDuration = bottleSeconds
    }
    // The totals above must be read while inProgress and the start dates are still set. After this
    // point the getters return only the stored durations.
    activeRecord.lastUpdated = LocalDateTime.now()
    activeRecord.leftStartDate = null
    activeRecord.rightStartDate = null
    activeRecord.bottleStartDate = null
    activeRecord.inProgress = false
    activeRecord.leftPaused = null
    activeRecord.rightPaused = null
}

fun startLeftTimer(
    activeRecord: FeedingRecord
) {
    val localDateTime = LocalDateTime.now()
    // The date is set only on the first start, so switching sides keeps the original start.
    if (activeRecord.date == null) {
        activeRecord.date = localDateTime
    }
    // The right side's running time is saved before its start date is cleared, so switching to the
    // left keeps what the right side had built up.
    val rightSeconds = getRightDuration(activeRecord)
    if (rightSeconds > 0) {
        activeRecord.rightDuration = rightSeconds
    }
    activeRecord.rightStartDate = null
    activeRecord.leftStartDate = localDateTime
    activeRecord.inProgress = true
    activeRecord.leftPaused = null
    activeRecord.rightPaused = null
    activeRecord.usedLeftSide = true
    activeRecord.usedRightSide = null
}

fun startRightTimer(
    activeRecord: FeedingRecord
) {
    val localDateTime = LocalDateTime.now()
    if (activeRecord.date == null) {
        activeRecord.date = localDateTime
    }
    val leftSeconds = getLeftDuration(activeRecord)
    if (leftSeconds > 0) {
        activeRecord.leftDuration = leftSeconds
    }
    activeRecord.leftStartDate = null
    activeRecord.rightStartDate = localDateTime
    activeRecord.inProgress = true
    activeRecord.leftPaused = null
    activeRecord.rightPaused = null
    activeRecord.usedRightSide = true
    activeRecord.usedLeftSide = null
}
