/*
 * Builds the rows of a pumping-record table. TableHeader sets column weights of 1, 1.3 and 2.2,
 * and ClickableRow reuses the same weights so its date, start time and totals line up under the
 * headings. ClickableRow puts the amount into its totals column through DistanceSummary. Both row
 * functions draw a full-width Divider right after their Row, so the divider becomes a sibling
 * below the row.
 */
package app.ui.screens3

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
import app.R
import app.alarm.ui.DateLabel
import app.alarm.ui.InfoIcon
import app.alarm.ui.TotalsText
import app.pumping.PumpingRecordUIState
import app.profile.PreferenceStore
import app.theme.AppColors
import app.util.AppUtils.formatAmount
import app.util.AppUtils.formatVolume
import java.util.Locale

/**
 * Shows the amount in one of two layouts, chosen by isDoublePumpMode.
 */
@Composable
fun DistanceSummary(
    uiState: PumpingRecordUIState,
    modifier: Modifier
) = Column(
    modifier,
    verticalArrangement = Arrangement.spacedBy(2.dp)
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        if (uiState.isDoublePumpMode) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The combined left plus right amount is formatted by formatVolume. The secondary
                // line below it breaks that total down by side.
                Text(
                    text = formatVolume(
                        uiState.leftAmount + uiState.rightAmount,
                        LocalContext.current,
                        true
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The format resource is filled with two arguments, in order: the left amount,
                // then the right amount.
                Text(
                    text = String.format(
                        stringResource(R.string.format_left_right_amount),
                        formatAmount(uiState.leftAmount, LocalContext.current, true),
                        formatAmount(uiState.rightAmount, LocalContext.current, true),
                    ),
                    color = AppColors.secondaryText(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The number is formatted without a unit here. The unit label is added by the Text
                // below.
                val value = formatAmount(uiState.amount, LocalContext.current, false)
                // Shared preference store, created on first use
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore(28)
                }
                // The check above assigns an instance when none exists, so the non-null assertion
                // holds at this point.
                val preferenceStore = PreferenceStore.instance!!
                // The unit comes from the pref_is_metric_volume preference. When the preference is
                // unset, it defaults to true unless the default locale's three-letter country code
                // is "USA". So a US locale defaults to volume_oz, and any other locale defaults to
                // volume_ml.
                Text(
                    text = String.format(
                        "%s %s",
                        value,
                        stringResource(
                            if (preferenceStore.getBooleanPreferenceOrDefault(
                                    LocalContext.current,
                                    "pref_is_metric_volume",
                                    Locale.getDefault().isO3Country != "USA"
                                )
                            ) R.string.volume_ml
                            else R.string.volume_oz
                        )
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Both sides used gives the "left and right" label, only one side gives that
                // side's label, and neither gives null.
                val text = if (uiState.isLeftUsed && uiState.isRightUsed) stringResource(R.string.pumping_left_and_right)
                else if (uiState.isLeftUsed) stringResource(R.string.pumping_left_only)
                else if (uiState.isRightUsed) stringResource(R.string.pumping_right_only)
                else null
                // When no side is flagged, the secondary line is omitted and only the amount is
                // shown.
                if (text != null) {
                    Text(text = text, color = AppColors.secondaryText(), maxLines = 1, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * The whole row is clickable and at least 60dp tall. It is followed by a Divider, added through
 * also.
 */
@Composable
fun ClickableRow(
    uiState: PumpingRecordUIState,
    showDevice: Boolean,
    onClick: () -> Unit
) = Row(
    Modifier
        .clickable(onClick = onClick)
        .fillMaxWidth()
        .defaultMinSize(minHeight = 60.dp)
        .padding(horizontal = 16.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // The device name is passed only when showDevice is true. Otherwise DateLabel gets null.
    DateLabel(uiState.date, if (showDevice) uiState.deviceName else null, Modifier.weight(1f))
    // Weight 1.3 matches the start-time heading in TableHeader.
    Column(modifier = Modifier.weight(1.3f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = uiState.startTime, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
    // Weight 2.2 matches the totals heading. The duration and the amount share this space, with
    // 16dp between them.
    Row(modifier = Modifier
        .weight(2.2f)
        .fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        TotalsText(uiState.duration)
        // SpaceBetween pushes the info icon to the far end of the totals column, away from the
        // amount.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            DistanceSummary(uiState, modifier = Modifier)
            // The icon depends only on notes being non-null, so an empty notes string still shows
            // it.
            if (uiState.notes != null) {
                InfoIcon()
            }
        }
    }
}
.also {
    Divider(modifier = Modifier.fillMaxWidth())
}

/**
 * Draws the column headings with the same padding and spacing as ClickableRow, then a Divider
 * below them.
 */
@Composable
fun TableHeader() = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // The three weights here (1, 1.3, 2.2) must stay equal to ClickableRow's, or the headings
    // drift out of line with the row cells.
    Text(text = stringResource(R.string.label_date), modifier = Modifier.weight(1f), color = AppColors.secondaryText(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    Text(text = stringResource(R.string.heading_start_time), modifier = Modifier.weight(1.3f), color = AppColors.secondaryText(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    Text(text = stringResource(R.string.heading_totals), modifier = Modifier.weight(2.2f), color = AppColors.secondaryText(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
}.also {
    Divider(modifier = Modifier.fillMaxWidth())
}
