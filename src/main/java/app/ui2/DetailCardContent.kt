/*
 * Lays out the text body of a summary card for one SummaryPeriod in a padded, full-width column. A
 * bold headline and its caption come first, followed by three label-and-value pairs for total
 * poops, total wets and chronics. RecordScreens builds every displayed string from item.summary,
 * and the constructor's title and subtitle only form the caption. The class holds no state of its
 * own, so each recomposition reads straight from item.
 */
package app.ui2

import app.baby.records.SummaryPeriod
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors

// Body of the summary card for one period.
class DetailCardContent (val item: SummaryPeriod, val title: String, val subtitle: String) {
    /**
     * As a member extension on ColumnScope, this can only be called where a DetailCardContent and
     * a ColumnScope are both receivers, for example with(card) { invoke() } inside a Column, and
     * it lays out its own nested Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(Modifier.padding(16.dp).fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(RecordScreens.titleText(item.summary), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Joins the two strings with " - ", so "A" and "B" show as "A - B" on one line, cut
            // with an ellipsis when too wide.
            Text(title + " - " + subtitle, style = MaterialTheme.typography.bodySmall, color = AppColors.secondaryText(), maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Each label is bold with 12dp above it to open a new group, and its value follows
            // with only 2dp. Labels are held to one line, but values have no line limit and may
            // wrap.
            Text(stringResource(R.string.total_poops), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(RecordScreens.totalPoopsText(item.summary), style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 2.dp))
            Text(stringResource(R.string.total_wets), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(RecordScreens.totalWetsText(item.summary), style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 2.dp))
            Text(stringResource(R.string.chronics), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(RecordScreens.chronicsText(item.summary), style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 2.dp))
        }
    }
}
