/*
 * Turns one feeding record and its Device into the state of a display row, formatting its date and
 * times with localized styles. The feeding type and total duration come from the collection
 * helpers, and the interval is measured from the previous feeding's date.
 */
package app.baby.feeding

import app.collection.getFeedingType
import app.collection.getTotalDuration
import app.util.AppUtils
import feeding.FeedingRecordUIState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * One feeding row's display data (the feeding history's rows, ForecastMapper's feedings); [previous] is
 * the feeding before this one, for the interval.
 */
fun FeedingRecordWithDevice.toCacheControl(previous: FeedingRecordWithDevice?): FeedingRecordUIState {
    // A record without a date falls back to the current moment, so its row is sectioned under
    // today and its interval runs up to now.
    val date = record.date ?: LocalDateTime.now()
    // One short localized time formatter serves both the start and the end time.
    val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    // Absent values get defaults: amount 0.0, the milk flags false unless true, an unknown
    // reaction code NONE, and the interval null when there is no previous feeding or it has no
    // date.
    return FeedingRecordUIState(
        guid = record.guid,
        type = getFeedingType(record),
        sectionDate = date.toLocalDate(),
        date = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date),
        deviceName = device?.name ?: "",
        startTime = time.format(date),
        endTime = record.endDate?.let { time.format(it) } ?: "",
        leftDuration = record.leftDuration,
        rightDuration = record.rightDuration,
        duration = getTotalDuration(record),
        amount = record.bottleMetricAmount ?: 0.0,
        breastMilkUsed = record.bottleBreastMilkUsed == true,
        formulaMilkUsed = record.bottleFormulaMilkUsed == true,
        foodName = record.foodName,
        foodQuantity = record.foodQuantity,
        foodReaction = FoodReaction.values().firstOrNull { it.code == record.foodReaction } ?: FoodReaction.NONE,
        notes = record.notes,
        interval = previous?.record?.date?.let { AppUtils.formatElapsedBetween(it, date, true) },
    )
}
