package lists

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.baby.feeding.FeedingRecordWithDevice
import app.baby.feeding.FoodReaction
import app.collection.getFeedingType
import app.collection.getTotalDuration
import app.timer.ui.ListRowComposables
import app.timer.ui.OpenItemByGuid
import app.util.AppUtils
import feeding.FeedingRecordUIState
import feeding.FeedingTrackerHistoryUIState
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The feeding history's list (app/timer/ui/RecordsScreen.kt): the records of the chosen period,
 * newest first (the view model keeps them to the period and to the chosen reaction, [reaction]),
 * a row each that opens the record's editor; each row shows the time since the feeding before it.
 * [kind] is the list's kind as the route passes it (14, the feeding history).
 */
fun RecordListContent(
    records: State<Map<LocalDate?, List<FeedingRecordWithDevice>>>,
    reaction: State<FeedingTrackerHistoryUIState>,
    navController: NavController,
    kind: Int,
): LazyListScope.() -> Unit = {
    val shown = records.value.values.flatten()
    val rows = shown.mapIndexed { index, item -> item.toRowState(shown.getOrNull(index + 1)) }
    items(rows, key = { it.guid }) { row ->
        ListRowComposables.renderRowItem(row, false, OpenItemByGuid(row, navController, kind))
    }
}

/** One row's display data; [previous] is the feeding before this one, for the interval. */
fun FeedingRecordWithDevice.toRowState(previous: FeedingRecordWithDevice?): FeedingRecordUIState {
    val date = record.date ?: LocalDateTime.now()
    val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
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
