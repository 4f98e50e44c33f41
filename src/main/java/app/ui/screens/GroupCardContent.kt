/*
 * Renders the body of an age-group card: a title row with a formatted label, three statistic
 * blocks for the in-range, early and late counts, and a caption giving completed over total. The
 * onOpen handler is attached to the whole column, so tapping anywhere in the card calls it. All
 * values come from the group, child state and summary held by the instance.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.baby.records.MilestoneSummary
import app.baby.records.RangeStatus
import app.baby.records.TitledItem
import app.baby.ui.ChildUiState
import app.scope.AppText
import app.scope.Render
import app.scope.TypographyLocal
import app.theme.AppColors

class GroupCardContent(
    val onOpen: () -> Unit,
    val group: TitledItem,
    val info: ChildUiState,
    val stats: MilestoneSummary
) {
    @Composable
    fun ColumnScope.content() {
        // Clickable is applied before padding, so the 16 dp inset is inside the touch area.
        val modifier = Modifier
            .clickable(onClick = onOpen)
            .fillMaxHeight()
            .padding(16.dp)
        // SpaceBetween spreads the title, statistics and caption over the full height that
        // fillMaxHeight claims.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val titleValue = group.title
            val titledValue = titleValue
            val contextIsInspection = LocalContext.current
            // The label comes from the group's formatLabel with the child's label, its argument
            // and the current context, and is shown next to the title.
            TitledInfoRow(
                titledValue,
                group.formatLabel(
                    info.label,
                    info.labelArg,
                    contextIsInspection
                )
            )
            val rowModifier = Modifier.fillMaxWidth()
            val arrangement = Arrangement.SpaceAround
            Row(
                modifier = rowModifier,
                horizontalArrangement = arrangement,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each block pairs one RangeStatus with its count from the summary; call order
                // here sets the left-to-right order in the row.
                StatisticBlock(
                    status = RangeStatus.IN_RANGE,
                    count = stats.inRange
                )
                val status = RangeStatus.EARLY
                val count = stats.early
                StatisticBlock(status, count)
                val statusLate = RangeStatus.LATE
                val countLate = stats.late
                StatisticBlock(statusLate, countLate)
            }
            val formatString = stringResource(2131821160)
            // Arguments go in as completed first, then total; with 3 and 10, the resource's first
            // placeholder gets 3 and the second gets 10.
            val formatted = String.format(
                formatString,
                stats.completed,
                stats.total
            )
            AppText.Render(
                formatted,
                Modifier.padding(top = 4.dp),
                AppColors.mutedText(),
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                TypographyLocal.current.caption
            )
        }
    }
}
