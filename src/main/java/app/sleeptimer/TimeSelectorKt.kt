/*
 * A time chip with an optional time-picker dialog and an alert hooked to a view model. While the
 * view model's alert state says open, SwitchScaffold is shown and its Boolean result goes to
 * onAlertAction. The picker state is seeded from the given date's hour and minute. A saveable flag
 * decides whether the picker dialog is shown, and that dialog hands the picker state, the flag,
 * onTimeSelected and the original date to InsetCard. Two small icon buttons below set that flag or
 * close the view model's dialog.
 */
package app.sleeptimer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.baby.ui.AlertDialogViewModel
import java.time.LocalDateTime
import app.ui.ChevronIcon

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun timeChip(
    date: LocalDateTime, viewModel: AlertDialogViewModel,
    onAlertAction: (Boolean) -> Unit,
    onTimeSelected: (LocalDateTime) -> Unit,
) {
    // Collecting the flow means each new alert state recomposes the chip and re-checks isOpen.
    val alertState by viewModel.alertStateFlow.collectAsState()
    if(alertState.isOpen) SwitchScaffold(viewModel, { onAlertAction(it) })
    // These remember calls have no keys, so they keep the first date's hour and minute even if a
    // later recomposition passes a different date.
    val remembered = remember { mutableIntStateOf(date.hour) }
    val providing = remember { mutableIntStateOf(date.minute) }
    // rememberSaveable lets the open or closed picker survive configuration changes. The hour and
    // minute held in plain remember do not.
    val showPicker = rememberSaveable { mutableStateOf(false) }
    val processed = rememberTimePickerState(initialHour = remembered.intValue, initialMinute = providing.intValue)
    // Dismissing by tapping outside or pressing back clears the flag, which removes the dialog on
    // the next composition.
    if (showPicker.value) BasicAlertDialog(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp)),
        onDismissRequest = { showPicker.value = false }, content = { InsetCard(processed, showPicker, onTimeSelected, date) },
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // This button only opens the picker; the chosen time is delivered from inside the dialog.
        IconButton(
            onClick = {
            showPicker.value = true
            },
            modifier = Modifier
                .size(34.dp),
            content = { ChevronIcon() },
        )
        // This button goes straight to the view model; the local picker flag is not touched.
        IconButton(
            onClick = { viewModel.closeDialog() },
            modifier = Modifier
                .size(34.dp),
            content = { ChevronIcon() },
        )
    }
}
