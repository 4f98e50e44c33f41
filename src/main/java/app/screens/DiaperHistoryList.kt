package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.baby.feeding.nameRes
import app.diaper.DiaperSectionUIState
import app.history.HistoryFilter

/**
 * The diaper history's list (app/ui/detail/ListScreen.kt): a sticky header per day, then a row per
 * diaper (time, type, the device when [filter] asks for it) that opens its editor.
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
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxWidth()
                    .clickable { navController.navigate("diaper_tracker_edit_record?guid=${entry.guid}") }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                Text(entry.startTime)
                Text(stringResource(entry.type.nameRes), Modifier.weight(1f))
                if (filter.showsDevice) Text(entry.deviceName, style = MaterialTheme.typography.bodySmall)
            }
            HorizontalDivider()
        }
    }
}
