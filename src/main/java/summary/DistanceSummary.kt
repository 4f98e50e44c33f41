package summary

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.R

/**
 * The pumping timer's bottom bar: back, the title (e.g. "How is Mia today?"), the history, the
 * summary, the reminder dialog and the add-record editor. The system back pops the screen. Add is
 * off while the view model is busy ([hasActiveAlert], its busy flag).
 */
@Composable
fun DistanceSummary(
    title: String,
    emailBody: String,
    hasActiveAlert: Boolean,
    onNavigateUp: () -> Unit,
    onNavigateBack: () -> Unit,
    onHistory: () -> Unit,
    onSummary: () -> Unit,
    onAlertClick: () -> Unit,
    onChildClick: () -> Unit,
) {
    BackHandler(onBack = onNavigateBack)
    BottomAppBar {
        IconButton(onClick = onNavigateUp) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.navigate_up_description))
        }
        Column(Modifier.weight(1f)) {
            Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (emailBody.isNotEmpty()) Text(emailBody, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        IconButton(onClick = onHistory) { Icon(Icons.Filled.DateRange, stringResource(R.string.history)) }
        IconButton(onClick = onSummary) { Icon(Icons.Filled.Info, stringResource(R.string.summary)) }
        IconButton(onClick = onAlertClick) {
            Icon(Icons.Filled.Notifications, stringResource(R.string.reminder_icon_description))
        }
        IconButton(onClick = onChildClick, enabled = !hasActiveAlert) {
            Icon(Icons.Filled.Add, stringResource(R.string.add_record))
        }
    }
}
