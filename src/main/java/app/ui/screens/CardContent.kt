/*
 * Draws one tappable card for a milestone group. On the left it shows the group's title, a label
 * built from the child's first name and gender, and a progress line. On the right it stacks the
 * in-range, early and late counts. Tapping anywhere in the row invokes the navigation callback.
 * The card's contents appear only when the item carries both a group and a summary.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.baby.records.RangeStatus
import app.baby.ui.ChildUiState
import app.baby.ui2.MilestoneGroupUiState
import app.scope.AppText
import app.scope.TypographyLocal
import app.theme.AppColors
import app.ui.screens.GroupComposables.StatusLabel

@Composable
fun ColumnScope.CardContent(
    callbacks: NavigateToGroupLambda,
    item: MilestoneGroupUiState,
    profile: ChildUiState
) {
    val typo = TypographyLocal.current
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .clickable(onClick = remember(callbacks) {
                { callbacks() }
            })
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Returning from the Row lambda on a null group or summary leaves the padded, clickable
        // Row in place with no children in it.
        val group = item.group ?: return@Row
        val summary = item.summary ?: return@Row

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                text = group.title,
                fontWeight = FontWeight.Bold,
                style = typo.titleStyle
            )

            AppText(
                text = group.formatLabel(profile.firstName, profile.gender, context),
                style = typo.subtitleStyle,
                modifier = Modifier.padding(
                    top = 4.dp
                )
            )

            // The format resource receives completed and then total as its two arguments, in that
            // order. A summary with 3 completed out of 5 therefore fills them as 3 and 5.
            AppText(
                text = String.format(
                    stringResource(R.string.format_progress),
                    summary.completed,
                    summary.total
                ),
                color = AppColors.secondaryText,
                style = typo.bodyStyle,
                modifier = Modifier.padding(top = 8.dp),
            )
        }

        // The start padding keeps the status column 16 dp away from the weighted text column,
        // which takes all the remaining width.
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusLabel(
                RangeStatus.IN_RANGE,
                summary.inRange
            )
            StatusLabel(
                RangeStatus.EARLY,
                summary.early
            )
            StatusLabel(
                RangeStatus.LATE,
                summary.late
            )
        }
    }
}
