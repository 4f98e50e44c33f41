/*
 * Draws a table of entries: a header row of three bold labels, then one clickable row per entry,
 * each followed by a divider. Rows and header share the same horizontal padding and column weights
 * of 1, 1 and 1.1, so each label sits above its column. Each row column stacks a primary line over
 * an optional grey caption that shows only when its value is present.
 */
package app.screens3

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
import app.R
import app.format.FormatMode
import app.format.TotalsValues
import app.intent.EntryUiState
import androidx.compose.material3.Text as AppText
import app.scope.TypographyLocal as AppTypography
import androidx.compose.material3.Divider
import app.theme.AppColors
import app.util.AppUtils
import java.time.format.DateTimeFormatter

object EntryRows {
    @Composable
    fun EntryRow(
        uiState: EntryUiState,
        showDetail: Boolean,
        onClick: () -> Unit,
    ) {
        // The whole row is the click target. The 60dp minimum gives single-line rows a floor, and
        // rows with captions may grow past it.
        Row(
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .defaultMinSize(minHeight = 60.dp)
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Date column, weight 1 out of a total of 3.1, so roughly a third of the width.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The pattern MMM d uses the default locale, so 5 March prints as Mar 5 in
                // English. uiState.date must carry month and day fields, or format throws.
                AppText(
                    text = DateTimeFormatter.ofPattern("MMM d").format(uiState.date),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // When showDetail is false, this column holds the date alone.
                if (showDetail) {
                    AppText(
                        text = uiState.detail,
                        color = AppColors.secondaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.current.caption
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = uiState.summary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The caption appears only for non-null, positive amounts. A null, zero or
                // negative amount leaves the summary alone in this column.
                uiState.amount?.let { amount ->
                    if (amount > .0) {
                        val totals: TotalsValues = AppUtils.formatDuration(amount, FormatMode.TOTALS)
                        // The label key is mapped to a resource id through the context, and the
                        // format arguments are spread into stringResource. The resource's
                        // placeholders must therefore match formatArgs in count and type.
                        AppText(
                            text = stringResource(AppUtils.getStringResourceId(LocalContext.current, totals.labelKey), *totals.formatArgs),
                            color = AppColors.secondaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTypography.current.caption
                        )
                    }
                }
            }
            // Weight 1.1 makes this column slightly wider than the other two. The header's
            // quantity label uses the same weight, so the two line up.
            Column(
                modifier = Modifier.weight(1.1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {

                AppText(
                    text = uiState.item.name,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // Null and empty notes both show nothing, so the item name stands alone.
                uiState.note?.let { note ->
                    if (note.isNotEmpty()) {
                        AppText(
                            text = note,
                            color = AppColors.secondaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = AppTypography.current.caption
                        )
                    }
                }
            }
        }
        // Emitted after the Row, so each entry gets its own separator line beneath it.
        Divider(modifier = Modifier.fillMaxWidth())
    }

    @Composable
    fun EntryHeader() {
        // Not clickable and with no minimum height. Its padding matches EntryRow, so the labels
        // align with row content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The labels run date, note, quantity, and each uses the same weight as the matching
            // row column.
            AppText(
                stringResource(R.string.date),
                modifier = Modifier.weight(1f),
                color = AppColors.secondaryText,
                style = AppTypography.current.body1,
                fontWeight = FontWeight.Bold,
            )
            AppText(
                stringResource(R.string.note),
                modifier = Modifier.weight(1f),
                color = AppColors.secondaryText,
                style = AppTypography.current.body1,
                fontWeight = FontWeight.Bold,
            )
            AppText(
                stringResource(R.string.quantity),
                modifier = Modifier.weight(1.1f),
                color = AppColors.secondaryText,
                style = AppTypography.current.body1,
                fontWeight = FontWeight.Bold,
            )
        }
        // Separates the header from the first entry row.
        Divider(modifier = Modifier.fillMaxWidth())
    }
}
