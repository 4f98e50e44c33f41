/*
 * Fills a summary card with a child's latest activity. The top row shows the child's first name
 * and an icon button that calls the optional dispatch callback. Below it, an activity block
 * appears only when the record has a name. That block shows a label, the name with an optional
 * duration, the start time and a relative date. The outer column has a fixed height and uses
 * SpaceBetween, so the title row stays at the top and the activity block fills the space below it.
 */
package app.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.alarm.ui.DateStyle
import app.alarm.ui.EmptyContent
import app.alarm.ui.TimeTexts
import app.baby.activity.ActivityRecordUIState
import app.baby.ui.ChildUiState
import app.json.decoding.DispatchLambda
import app.util.TotalsKind
import app.util.AppUtils

/**
 * Must be called inside a ColumnScope, such as a card's content. The record supplies the activity
 * fields and the child state supplies only the first name.
 */
@Composable
fun ColumnScope.SummaryCardContent(
    item: ActivityRecordUIState,
    appState: ChildUiState,
    dispatch: DispatchLambda?
) {
    // The fixed height keeps cards the same size whether or not the activity block is shown.
    val cardHeight = 220.dp
    val titlePadding = 16.dp

    Column(
        modifier = Modifier
            .padding(titlePadding)
            .height(cardHeight),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {

        // Title row with the action button at its end
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name whatever width the button leaves, so a long name is cut to
            // one ellipsized line instead of pushing the button out of the row.
            Text(
                text = appState.firstName,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Keying remember on dispatch keeps the same click lambda across recompositions until
            // dispatch changes. When dispatch is null, a click does nothing.
            val onIconClick: () -> Unit = remember(dispatch) { { dispatch?.invoke() } }
            IconButton(
                modifier = Modifier.height(48.dp),
                onClick = onIconClick
            ) { EmptyContent() }
        }

        // Data Text Block
        if (item.name.isNotEmpty()) {
            // fillMaxSize takes the rest of the fixed-height card, and the bottom padding keeps
            // the last text off the card's edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.last_activity),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )

                val context = LocalContext.current
                val duration = item.duration
                // Duration is appended only when it is non-null and positive. For example, name
                // "Nap" with duration 0 or null shows just "Nap", while a positive duration shows
                // "Nap • " followed by the formatted duration.
                val headerText = if (duration != null && duration > 0) {
                    // Formats the duration in TOTALS style, then resolves it to text with the
                    // current context so localized resources can be used.
                    val durationText = AppUtils.formatDuration(duration, TotalsKind.TOTALS).format(
                        context = context
                    )

                    "${item.name} • $durationText"
                } else {
                    item.name
                }
                Text(
                    text = headerText,
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                )
                // The start time is shown as the record already holds it, with no formatting here.
                Text(
                    text = item.startTime,
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                )
                // Draws the record's date through the shared relative-date helper in its small
                // style. The third argument is passed positionally as false.
                TimeTexts.relativeDateText(
                    date = item.date,
                    dateStyle = DateStyle.SMALL,
                    false
                )
            }
        }
    }
}
