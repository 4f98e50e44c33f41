/*
 * Builds a card header for a child's latest growth record: the child's name, an optional
 * date-and-age line, an optional preterm line, and an add button that runs the supplied onClick,
 * followed by the record's own details. The three constructor values are held by the instance and
 * read each time invoke composes, so callers render the card by calling the instance like a
 * composable function.
 */
package app.compose.content

import app.theme.AppColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.R
import app.baby.ui.ChildUiState
import app.growth.LastGrowthRecordState
import app.json.decoding.DispatchLambda
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class ReportCardContent(
    private val report: LastGrowthRecordState,
    private val onClick: () -> Unit,
    private val item: ChildUiState
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(16.dp)
        ) {
            // SpaceBetween plus the weighted text column below pushes the add button to the row's
            // end edge, whatever the name's length.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                // weight(1f) lets the text column take all width the button leaves free, so a long
                // first name is cut with an ellipsis instead of shoving the button away.
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = item.firstName,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The date line is left out entirely when the record has no date. When
                    // present, the date uses the locale's MEDIUM style and is joined to the
                    // child's age with a bullet.
                    if (report.date != null) {
                        val dateStr = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(report.date)
                        Text(
                            text = "$dateStr • ${item.age.format(LocalContext.current)}",
                            color = AppColors.secondaryText(),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // Only preterm children get this line. The resource string is a format pattern
                    // that receives daysEarly as its argument.
                    if (item.isPreterm) {
                        Text(
                            text = String.format(
                                stringResource(R.string.babyReportDaysEarly),
                                item.daysEarly
                            ),
                            color = AppColors.secondaryText(),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // The 48dp height keeps a fixed touch target for the button that triggers onClick.
                IconButton(
                    onClick = onClick,
                    modifier = Modifier.height(48.dp)
                ) {
                    Icon(Icons.Filled.Add, stringResource(R.string.add_icon))
                }
            }

            // Called after the header row, so anything it emits sits below the header inside the
            // same 16dp-padded column.
            report.detailsContent()
        }
    }
}
