/*
 * Renders a due-items summary row with a calendar icon on the left and a chevron on the right.
 * Between them is a column of fixed title, summary and tip strings around the caller's last-date
 * text. Tapping the chevron runs an action object built from the given item.
 */
package app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import agenda.ImageResult
import app.core.ActionLambda
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.PainterImage
import app.scope.TypographyLocal
import app.theme.AppColors

/**
 * lastDate is shown exactly as passed. The item is used only to build the chevron's click action,
 * not for any displayed text.
 */
@Composable
private fun ColumnScope.ItemCard(item: ImageResult, lastDate: String) {
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        PainterImage(
            painterResource(R.drawable.ic_baseline_calendar_today_24),
            stringResource(R.string.due_items_history),
            Modifier
                .padding(end = 12.dp)
                .size(34.dp),
            ColorsLocal.LocalAppColors.current.iconTint
        )
        // weight(1f) gives the text column all width left after both icons. That keeps the chevron
        // pinned to the row's end however long the text is.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                stringResource(R.string.home_due_title),
                style = TypographyLocal.LocalAppTypography.current.titleStyle
            )
            AppText(
                stringResource(R.string.home_due_summary),
                style = TypographyLocal.LocalAppTypography.current.subtitleStyle
            )
            AppText(
                lastDate,
                style = TypographyLocal.LocalAppTypography.current.bodyStyle
            )
            AppText(
                stringResource(R.string.home_due_tip),
                style = TypographyLocal.LocalAppTypography.current.labelStyle
            )
        }
        // Keyed on item, so the action object is rebuilt only when a different item arrives.
        // Across other recompositions, clickable keeps receiving the same onClick instance.
        val onClickLambda = remember(item) {
            ActionLambda(19, item)
        }
        // Modifier order matters here: size fixes a 32dp box, and the horizontal padding then
        // insets it. Because clickable comes after the padding, the touch area is the inner 24dp
        // by 32dp region.
        PainterImage(
            painterResource(R.drawable.ic_chevron_right),
            stringResource(R.string.open_history),
            Modifier
                .size(32.dp)
                .padding(horizontal = 4.dp)
                .clickable(onClick = onClickLambda),
            AppColors.tint()
        )
    }
}
