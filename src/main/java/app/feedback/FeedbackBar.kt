/*
 * Lays out a single bottom bar row with a shrinking title and four icon actions, each firing its
 * own callback, all of them switched off together by one busy flag.
 */
package app.feedback

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Star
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
 * The growth tracker's bottom bar: the title, then the info text, the chart, the history and the
 * growth report by e-mail. The actions are off while [isBusy].
 */
@Composable
fun FeedbackBar(
    title: String,
    isBusy: Boolean,
    onInfo: () -> Any,
    onChart: () -> Any,
    onHistory: () -> Any,
    onEmail: () -> Any,
) {
    BottomAppBar {
        // The weight gives the title all width the icons leave, so the buttons stay at the end and
        // a long title is cut to one line with an ellipsis.
        Text(title, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The callbacks return Any while onClick wants a Unit lambda, so each is wrapped and its
        // result dropped.
        IconButton(onClick = { onInfo() }, enabled = !isBusy) { Icon(Icons.Filled.Info, stringResource(R.string.content_desc_info)) }
        IconButton(onClick = { onChart() }, enabled = !isBusy) { Icon(Icons.Filled.Star, stringResource(R.string.units_growth_charts)) }
        IconButton(onClick = { onHistory() }, enabled = !isBusy) { Icon(Icons.Filled.DateRange, stringResource(R.string.history)) }
        IconButton(onClick = { onEmail() }, enabled = !isBusy) { Icon(Icons.Filled.Email, stringResource(R.string.action_export)) }
    }
}
