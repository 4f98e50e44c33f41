/*
 * Renders a table of growth records. HeaderRow draws four column titles from string resources, and
 * StatsSection draws one clickable row per record with the same four equally weighted columns and
 * 6dp spacing, so values line up under the titles. Each row formats measurements through AppUtils
 * with the current Context and percentiles with the locale's percent format, putting placeholder
 * text in place of missing values. Both composables end with a full-width Divider.
 */
package app.compose.content

import app.theme.AppColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.R
import app.growth.GrowthRecordUIState
import app.util.AppUtils
import java.text.NumberFormat
import java.time.format.DateTimeFormatter

@Composable
fun StatsSection(
    uiState: GrowthRecordUIState,
    showDeviceName: Boolean,
    onClick: () -> Unit
) {
    // Percent formatting multiplies by 100, so a percentile stored as 0.42 shows as "42%" in an
    // English locale.
    val percentFormat = NumberFormat.getPercentInstance()
    // takeIf drops NaN before formatting, so a null or NaN weight percentile shows the
    // growth_not_found string rather than a formatted NaN. The height and head percentiles below
    // fall back to a dash placeholder instead.
    val weightPercentile = uiState.weightPercentile?.takeIf { !it.isNaN() }
        ?.let { percentFormat.format(it) } ?: stringResource(R.string.growth_not_found)
    val heightPercentile = uiState.heightPercentile?.takeIf { !it.isNaN() }
        ?.let { percentFormat.format(it) } ?: "––"
    val headPercentile = uiState.headPercentile?.takeIf { !it.isNaN() }
        ?.let { percentFormat.format(it) } ?: "––"

    // Read once here and passed to the AppUtils formatters, which need a Context to produce the
    // measurement text.
    val context = LocalContext.current
    val weight = uiState.weight?.let { AppUtils.formatWeight(it, context) } ?: "––"
    val height = uiState.height?.let { AppUtils.formatHeight(it, context) } ?: "––"
    // Head size goes through the same length formatter as height. A null value shows the dash
    // placeholder.
    val head = uiState.head?.let { AppUtils.formatHeight(it, context) } ?: "––"

    // clickable comes before padding in the chain, so the whole padded area reacts to taps. The
    // 60dp minimum height keeps rows a steady height when the device name line is hidden.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        modifier = Modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 60.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // Each of the four columns has weight(1f), so each gets a quarter of the free width,
        // matching the four weighted titles in HeaderRow.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier.weight(1f)
        ) {
            // The "MMM d" pattern follows the default locale and has no year, e.g. "Mar 5". format
            // throws if uiState.date lacks month or day fields.
            Text(
                text = DateTimeFormatter.ofPattern("MMM d")
                    .format(uiState.date),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The device name appears as a second, smaller line only when the caller asks for it.
            if (showDeviceName) {
                Text(
                    text = uiState.deviceName,
                    color = AppColors.secondaryText(),
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // Weight column: the formatted value on top and its percentile below in smaller,
        // secondary-coloured text.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = weight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = weightPercentile,
                color = AppColors.secondaryText(),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Height column, laid out the same way as the weight column.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = height,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = heightPercentile,
                color = AppColors.secondaryText(),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Head column, laid out the same way. This is the last of the four cells.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = head,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = headPercentile,
                color = AppColors.secondaryText(),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
    // Drawn after every row, so successive records are separated by a line.
    Divider(modifier = Modifier.fillMaxWidth())
}

/**
 * Column titles for the StatsSection rows. The padding, spacing and weights match those rows, but
 * this row is not clickable and has no minimum height.
 */
@Composable
fun HeaderRow() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(
            text = stringResource(R.string.str_date),
            color = AppColors.secondaryText(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = stringResource(R.string.title_weight),
            color = AppColors.secondaryText(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = stringResource(R.string.growth_height),
            color = AppColors.secondaryText(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = stringResource(R.string.growth_head),
            color = AppColors.secondaryText(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.weight(1f)
        )
    }
    // Separates the titles from the first record row.
    Divider(modifier = Modifier.fillMaxWidth())
}
