/*
 * Draws a table of activity records. drawColumnHeaders emits a header row with Date, Time and Name
 * labels, and drawItemRow emits one tappable row per record. Both split the width into three
 * columns weighted 1, 1 and 1.1, so headers line up with the row cells only while these weights
 * match in both functions. Each cell has a primary line, and sometimes a smaller secondary-colored
 * line: the device name, the formatted duration or the notes. A full-width divider follows the
 * header and every row.
 */
package app.screens2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.baby.activity.ActivityRecordUIState
import app.theme.AppColors
import app.util.AppUtils
import app.util.TotalsKind
import java.time.format.DateTimeFormatter

object SummaryRows {
/**
 * Draws one record as three columns: the date with an optional device name, the start time with an
 * optional duration, and the name with optional notes. onItemClick runs when any part of the row
 * is tapped.
 */
@Composable
fun drawItemRow(
    item: ActivityRecordUIState,
    deviceSpecific: Boolean,
    onItemClick: () -> Unit
) {
    // clickable comes before padding, so the padded area is tappable too. The 60dp minimum height
    // keeps rows without secondary lines tall enough to tap.
    val rowModifier = Modifier
        .clickable(onClick = onItemClick)
        .fillMaxWidth()
        .defaultMinSize(minHeight = 60.dp)
        .padding(horizontal = 16.dp, vertical = 8.dp)

    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Column 1
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // "MMM d" gives the short month and day, for example "Mar 5", using the default
            // locale. item.date must carry month and day fields, or format throws.
            val dateString = DateTimeFormatter.ofPattern("MMM d").format(item.date)
            Text(
                text = dateString,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The device name line appears only when the caller asks for device-specific rows.
            if (deviceSpecific) {
                Text(
                    text = item.deviceName,
                    color = AppColors.secondary,
                    style = MaterialTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Column 2
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.startTime,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            val duration = item.duration
            // Zero, negative and null durations show no second line in this column.
            if (duration != null && duration > 0) {
                // The result's first value is looked up as a string resource id, and its second
                // value is spread as that resource's format arguments.
                val durationString = AppUtils.formatDuration(duration, app.util.TotalsKind.TOTALS)
                val context = LocalContext.current
                Text(
                    text = stringResource(
                        AppUtils.getStringResourceId(context, durationString.first),
                        *durationString.second
                    ),
                    color = AppColors.secondary,
                    style = MaterialTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Column 3
        Column(
            modifier = Modifier.weight(1.1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            val notes = item.notes
            // Skips both null and empty notes, so no blank secondary line is drawn.
            if (!notes.isNullOrEmpty()) {
                Text(
                    text = notes,
                    color = AppColors.secondary,
                    style = MaterialTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
    // The divider sits outside the clickable Row, so it is not part of the tap area.
    Divider(modifier = Modifier.fillMaxWidth())
}

@Composable
fun drawColumnHeaders() {
    // Uses the same horizontal padding as item rows so that header labels start where row cells
    // start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.date),
            color = AppColors.secondary,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = stringResource(id = R.string.time),
            color = AppColors.secondary,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        // The 1.1 weight must match the third column in drawItemRow to stay aligned.
        Text(
            text = stringResource(id = R.string.name),
            color = AppColors.secondary,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1.1f)
        )
    }
    // Separates the header from the first item row.
    Divider(modifier = Modifier.fillMaxWidth())
}
}
