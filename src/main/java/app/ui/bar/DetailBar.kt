/*
 * Draws a tracker's bottom bar from its parameters alone. It keeps no state, and each icon button
 * only forwards its tap to the matching callback. The title and the day share one weighted column,
 * so they fill whatever width the icon buttons leave.
 */
package app.ui.bar

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * A tracker's bottom bar: back, the title over the day shown, the history, summary, settings and the add
 * button (off while a timer runs or a paywall check is busy).
 */
@Composable
fun DetailBar(
    title: String,
    date: LocalDate,
    isTimerRunning: Boolean,
    isBusy: Boolean,
    onBack: () -> Unit,
    onHistory: () -> Unit,
    onSummary: () -> Unit,
    onSettings: () -> Unit,
    onAdd: () -> Unit,
) {
    // The bar's content is a row, so the children appear left to right in the order they are
    // written here.
    BottomAppBar {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.navigate_up_description))
        }
        Column(Modifier.weight(1f)) {
            Text(title)
            // The date is formatted in the default locale's medium date style on each
            // recomposition, and shows only the day, not a time.
            Text(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date), style = MaterialTheme.typography.bodySmall)
        }
        IconButton(onClick = onHistory) { Icon(Icons.Filled.DateRange, stringResource(R.string.history)) }
        IconButton(onClick = onSummary) { Icon(Icons.Filled.Info, stringResource(R.string.summary)) }
        IconButton(onClick = onSettings) { Icon(Icons.Filled.Settings, stringResource(R.string.settings)) }
        // Add is enabled only when both flags are false. With isTimerRunning false and isBusy
        // true, for example, the button is disabled and onAdd cannot fire.
        IconButton(onClick = onAdd, enabled = !isTimerRunning && !isBusy) {
            Icon(Icons.Filled.Add, stringResource(R.string.add_record))
        }
    }
}
