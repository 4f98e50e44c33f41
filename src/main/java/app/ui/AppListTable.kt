/*
 * Lays out one row per activity record, showing its name and start time. A row tap opens the
 * record, and a button deletes it. isEnabled switches off both the row click and the delete button
 * together.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.baby.activity.ActivityRecordUIState

/** A table of activity rows (name and start time), each with a delete button while [isEnabled]. */
@Composable
fun AppListTable(
    items: List<ActivityRecordUIState>,
    isEnabled: Boolean,
    onItemClick: (ActivityRecordUIState) -> Unit,
    onDelete: (ActivityRecordUIState) -> Unit,
) {
    // No Column wraps the rows, so they stack only inside the caller's layout. They are all
    // composed at once, with no lazy scrolling.
    items.forEach { item ->
        Row(
            Modifier.fillMaxWidth().clickable(enabled = isEnabled) { onItemClick(item) }.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Name and start time share the width left of the delete button equally, and startTime
            // is shown as the ready-made string the state holds.
            Text(item.name, Modifier.weight(1f))
            Text(item.startTime, Modifier.weight(1f))
            TextButton(onClick = { onDelete(item) }, enabled = isEnabled) { Text(stringResource(R.string.delete)) }
        }
    }
}
