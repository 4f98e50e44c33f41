/*
 * Draws the feeding screen's bottom app bar in a fixed left-to-right order and passes each click
 * straight to its callback; the bar holds no state of its own.
 */
package app.common.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R

/**
 * The feeding screen's bottom bar: back, the title, settings, the add button (off while a timer
 * runs or a paywall check is busy) and the options menu.
 */
@Composable
fun FeedingBottomBar(
    title: String,
    isTimerRunning: Boolean,
    isActionEnabled: Boolean,
    onBack: () -> Unit,
    onSettings: () -> Unit,
    onAddClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    BottomAppBar {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.navigate_up_description))
        }
        // Weight 1f gives the title all the leftover width, which pushes the settings, add and
        // menu buttons to the end.
        Text(title, Modifier.weight(1f))
        IconButton(onClick = onSettings) { Icon(Icons.Filled.Settings, stringResource(R.string.settings)) }
        // The button is enabled only when isActionEnabled is true and isTimerRunning is false; a
        // disabled IconButton ignores taps, so onAddClick does not fire then.
        IconButton(onClick = onAddClick, enabled = isActionEnabled && !isTimerRunning) {
            Icon(Icons.Filled.Add, stringResource(R.string.add_record))
        }
        IconButton(onClick = onMenuClick) { Icon(Icons.Filled.MoreVert, stringResource(R.string.options)) }
    }
}
