/*
 * Builds, but does not run, a column-scope content lambda that lays out the volume settings for
 * one feeding edit state inside a padded, top-start column, with its callbacks bound to the given
 * record view model.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import feeding.FeedingDetailEditUiState
import app.baby.ui.RecordViewModel

fun CardContent(
    uiState: FeedingDetailEditUiState,
    viewModel: RecordViewModel
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Event kind 0 writes typed amount text into the view model's detail state.
        VolumeSettingsContent(
            uiState,
            false,
            EventHandler(viewModel, 0),
            StateUpdateAction(viewModel, 2),
            StateUpdateAction(viewModel, 3)
        )
    }
}
