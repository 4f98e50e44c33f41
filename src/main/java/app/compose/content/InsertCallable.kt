/*
 * Draws the growth history list as Material 3 rows: ListHeader once above, then one
 * GrowthRecordRow per record, whose measurement cells come from valueCell. The header and the row
 * each split their width into four equally weighted columns, so the titles sit over the time,
 * weight, height and head cells. Changing the count or order of columns in one needs the same
 * change in the other.
 */
package app.compose.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.growth.GrowthRecordUIState
import app.util.AppUtils.formatHeight
import app.util.AppUtils.formatWeight
import java.text.NumberFormat
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The growth history's rows: the column header over the list, and one measurement per row (its
 * time, then weight, height and head circumference in the unit settings, each with its
 * percentile), the device and the notes below it.
 */
object InsertCallable {

    @Composable
    fun ListHeader() {
        Row(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // The title order must match the row's cells: time, weight, height, head.
            for (title in listOf(R.string.csv_date, R.string.csv_weight, R.string.csv_height, R.string.csv_head)) {
                Text(
                    stringResource(title),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                )
            }
        }
    }

    /** One measurement; a missing value shows a dash, a missing percentile nothing. */
    @Composable
    fun GrowthRecordRow(record: GrowthRecordUIState, showDeviceName: Boolean, onClick: () -> Unit) {
        // formatWeight and formatHeight take a Context, read here from the composition.
        val context = LocalContext.current
        Column(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Row(Modifier.fillMaxWidth()) {
                // Only the time of day is printed, in the locale's short style; record.date must
                // carry time fields, or format throws DateTimeException.
                Text(
                    DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(record.date),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                valueCell(record.weight?.let { formatWeight(it, context) }, record.weightPercentile)
                valueCell(record.height?.let { formatHeight(it, context) }, record.heightPercentile)
                // Head circumference uses the same length formatter as height.
                valueCell(record.head?.let { formatHeight(it, context) }, record.headPercentile)
            }
            if (showDeviceName) {
                Text(
                    record.deviceName,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Null, empty or whitespace-only notes add no line.
            record.notes?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.bodySmall)
            }
        }
        // The divider sits outside the clickable Column, so tapping it does not call onClick.
        HorizontalDivider()
    }

    /**
     * This is a RowScope extension so that weight(1f) can give each cell an equal share of the
     * row.
     */
    @Composable
    private fun RowScope.valueCell(value: String?, percentile: Double?) {
        Column(Modifier.weight(1f)) {
            Text(value ?: "––", style = MaterialTheme.typography.bodyMedium)
            // The percent formatter multiplies by 100 and by default shows no decimals, so 0.873
            // prints as 87% in an English locale; a NaN percentile shows nothing.
            if (value != null && percentile != null && !percentile.isNaN()) {
                Text(
                    NumberFormat.getPercentInstance().format(percentile),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
