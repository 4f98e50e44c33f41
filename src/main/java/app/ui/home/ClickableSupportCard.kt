/*
 * Wraps one list entry in a full-width, padded, clickable column that passes the entry's fields on
 * to renderEntryRow. The constructor fixes the click handler, entry, selection state and style
 * lambda, and invoke draws them inside a given ColumnScope.
 */
package app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.baby.viewmodel.ListItem
import app.baby.ui.SelectionState
import app.ui.ActionDispatchLambda

class ClickableSupportCard(
    private val onClick: () -> Unit,
    private val item: ListItem,
    private val selection: SelectionState,
    private val style: ActionDispatchLambda
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // clickable is applied before padding, so the 16 dp padding lies inside the touch area and
        // taps on that margin still call onClick.
        Column(
            modifier = Modifier
                .clickable(onClick = onClick)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The note goes in only when showNotes is set; otherwise null takes its place, so
            // hiding notes leaves the item itself unchanged.
            renderEntryRow(
                item.highlighted,
                item.title,
                item.type,
                item.time,
                item.endTime,
                item.duration,
                item.amount,
                if (selection.showNotes) item.note else null,
                item.details,
                style
            )
        }
    }
}
