/*
 * Draws the rows of an immunization history list: a header naming the two columns, and one
 * clickable row per record. Each header and row is followed by a full-width divider. Both use the
 * same horizontal padding, spacing and 1:2 column weights, so the header labels line up over the
 * date and vaccine columns of every row.
 */
package app.ui.screens2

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.immunization.ImmunizationRecordUiState
import app.theme.AppColors
import app.scope.AppText
import androidx.compose.material3.Divider
import app.scope.TypographyLocal
import java.time.format.DateTimeFormatter

object TransactionComponents {
    /**
     * The whole row is the click target and is at least 60dp tall, so short rows still keep a
     * usable tap height. The left column holds the date and an optional device name. The right
     * column holds the vaccine names and optional notes.
     */
    @Composable
    fun TransactionRow(uiState: ImmunizationRecordUiState, showDeviceName: Boolean, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .clickable (onClick = onClick)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 60.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weights 1f and 2f, the date column gets one third and the vaccine column two
            // thirds of the width left after the 6dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The pattern MMM d gives an abbreviated month and the day with no year. The month
                // name comes from the default locale.
                val date = uiState.date.format(DateTimeFormatter.ofPattern("MMM d"))
                AppText(
                    text = date,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The device name line appears only when the caller asks for it. Otherwise the
                // column holds the date alone.
                if (showDeviceName) AppText(
                    text = uiState.deviceName,
                    color = AppColors.secondaryText(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TypographyLocal.current.smallText
                )
            }
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = uiState.typeNames,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Notes render only when present and non-empty, so a blank notes value adds no
                // empty line.
                if (uiState.notes?.isNotEmpty() == true) {
                    AppText(
                        text = uiState.notes,
                        color = AppColors.secondaryText(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TypographyLocal.current.smallText
                    )
                }
            }
        }
        // The divider is emitted after the Row into the caller's layout, so each record ends with
        // its own separator.
        Divider(modifier = Modifier.fillMaxWidth())
    }
    
    @Composable
    fun SummaryHeader() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // when is a Kotlin keyword, so the resource name needs backticks.
            AppText(
                text = stringResource(id = R.string.`when`),
                modifier = Modifier.weight(1f),
                color = AppColors.secondaryText(),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.labelText
            )
            // Weight 2f matches the vaccine column of TransactionRow.
            AppText(
                text = stringResource(id = R.string.vaccines),
                modifier = Modifier.weight(2f),
                color = AppColors.secondaryText(),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.labelText
            )
        }
        // This divider separates the header from the first record row.
        Divider(modifier = Modifier.fillMaxWidth())
    }
}
