/*
 * Holds no state of its own. The coroutine scope, the SheetState kept in the field named
 * repository, and the presenter are only handed to SheetAction with kind 7, which becomes the
 * close button's click handler. All layout is fixed: the widths fill the sheet and the padding and
 * spacing are constant dp values.
 */
package app.ui2

import actions.SheetAction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentEditViewModel
import kotlinx.coroutines.CoroutineScope

/** The medication editor's dosage-unit sheet header (its drag handle): the title and a close button. */
@OptIn(ExperimentalMaterial3Api::class)
class ScreenLayoutLambda(
    val state: CoroutineScope,
    val repository: SheetState,
    val presenter: AppointmentEditViewModel
) {
    @Composable
    operator fun invoke() {
            // Outer column: drag handle, header row, spacer and divider.
            val columnModifier = Modifier.fillMaxWidth()
            Column(columnModifier, Arrangement.Top, Alignment.CenterHorizontally) {
            BottomSheetDefaults.DragHandle()

            // Header row: title and icon button.
            val rowModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            // SpaceBetween pushes the title to the start and the button to the end. The 8 dp end
            // padding on the title keeps long text off the button.
            Row(rowModifier, Arrangement.SpaceBetween, Alignment.CenterVertically) {
            val titleModifier = Modifier.padding(end = 8.dp)
            val title = stringResource(2131821266)
            Text(title, titleModifier, style = MaterialTheme.typography.titleMedium)
            // A new SheetAction is built on every composition. What kind 7 does on click is
            // decided inside SheetAction, and the icon content comes from
            // HeaderContents.headerIcon.
            IconButton(onClick = SheetAction(state, repository, presenter, 7), content = HeaderContents.headerIcon)
            }
            Spacer(Modifier.height(10.dp))
            HorizontalDivider()
            }
    }
}
