package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.diaper.DiaperSectionUIState
import app.ui.detail.ItemRow
import app.history.HistoryFilter

/**
 * The diaper history's list (app/ui/detail/ListScreen.kt): a sticky header per day, then a row per
 * diaper (UiStateRows' ItemRow: date, time, type and condition, the device when [filter] asks for it)
 * that opens its editor.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
fun LazyListScope.ListBuilderContent(sections: List<DiaperSectionUIState>, filter: HistoryFilter, navController: NavHostController) {
    sections.forEach { section ->
        stickyHeader(key = section.date) {
            Text(
                section.dateString,
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
            )
        }
        items(section.toEntries(), key = { it.guid }) { entry ->
            ItemRow(entry, filter.showsDevice) { navController.navigate("diaper_tracker_edit_record?guid=${entry.guid}") }
        }
    }
}
