package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.baby.feeding.SleepRecordWithDevice
import app.baby.ui.EmptyItemState
import java.time.Duration
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The sleep history's list (app/ui/datetime/ListScreen.kt): the completed sleeps that start within
 * [range], a row each (start, end, duration) that opens its editor. A sleep starts at its date and
 * ends at its startTime (the field the sleep timer's endDate writes).
 */
fun ListBuilderContent(records: List<SleepRecordWithDevice>, range: EmptyItemState, navController: NavHostController): LazyListScope.() -> Unit = {
    val shown = records.filter { r ->
        val start = r.record.date
        start != null && (range.from == null || start >= range.from) && (range.to == null || start < range.to)
    }
    val format = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
    items(shown, key = { it.record.guid }) { item ->
        val start = item.record.date
        val end = item.record.startTime
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.fillMaxWidth()
                .clickable { navController.navigate("sleep_tracker_edit_record?guid=${item.record.guid}") }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Text(listOfNotNull(start, end).joinToString(" - ") { format.format(it) }, Modifier.weight(1f))
            val minutes = if (start != null && end != null) Duration.between(start, end).toMinutes() else 0
            Text("%d:%02d".format(minutes / 60, minutes % 60))
        }
        HorizontalDivider()
    }
}
