package app.compose.content

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.growth.GrowthRecordUIState
import app.navigation2.NavRoutes
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The growth history's list: each day (newest first) under a sticky header with its date, then
 * that day's measurements; a row opens its record in the editor (growth_edit_record?guid=). The
 * device is named under each row when the records come from more than one device.
 */
@OptIn(ExperimentalFoundationApi::class)
fun growthHistoryList(
    sections: Map<LocalDate, List<GrowthRecordUIState>>,
    navController: NavController,
): LazyListScope.() -> Unit = {
    val showDeviceName = sections.values.flatten().distinctBy { it.deviceName }.size > 1
    for ((day, records) in sections) {
        stickyHeader {
            Text(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(day),
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
            )
        }
        items(records) { record ->
            InsertCallable.GrowthRecordRow(record, showDeviceName) {
                navController.navigate(NavRoutes.growthEditRoute.buildQueryString(mapOf("guid" to record.guid)))
            }
        }
    }
}
