package app.ui.screens3

import androidx.compose.runtime.Composable
import app.baby.ui.RecordViewModel
import app.timepicker.DateFieldState
import app.timer.ui.DurationDialog

/** The pumping editor's handler as its screen pieces build it: the action id first, then the model. */
fun VolumeActionHandler(actionId: Int, viewModel: RecordViewModel): VolumeActionHandler =
    VolumeActionHandler(viewModel, actionId)

/**
 * The duration picker of the pumping editor: [onDateChange] gets each edit, [onConfirm] the shown
 * duration, [onDismiss] closes it. The same dialog as the feeding editors' DurationDialog.
 */
@Composable
fun AppBarScaffold(
    state: DateFieldState,
    onDateChange: (DateFieldState) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (DateFieldState) -> Unit,
) = DurationDialog(fieldState = state, onConfirm = onConfirm, onDismiss = onDismiss, onValueChange = onDateChange)
