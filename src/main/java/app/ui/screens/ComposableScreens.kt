/*
 * Renders the milestone history of one group. HistoryScreen collects the child, entries, summary,
 * group and dialog flows from a HistoryViewState. It then shows a row of StatItem counts, a
 * divider, and one HistoryCard per entry in a lazy list. Each card sends two different actions
 * back up: a row tap navigates with the milestone id, and an icon tap passes the milestone to the
 * state's onMilestoneClick.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.InfoIcon
import app.baby.records.RangeStatus
import app.baby.ui.ChildUiState
import app.baby.ui2.HistoryViewState
import app.baby.ui2.MilestoneUiState
import app.scope.AppText
import app.scope.ClickableSurface
import app.scope.TypographyLocal
import app.scope.VectorImage
import app.baby.ui2.MilestoneClick as MultiLambda
import app.util.AppUtils
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import app.db.DbQueryUtil
import app.theme.AppColors
import androidx.navigation.NavHostController as J_2
import R0.o_2

/** The milestone group screen and its parts (routes call them as ComposableScreens.X). */
object ComposableScreens {

@Composable
fun HistoryScreen(
    navController: J_2,
    state: HistoryViewState
) {
    // The initial values let the first frame draw before any flow emits: a default ChildUiState,
    // an empty entry list and a null summary. As a result, the screen starts with no stats row and
    // no cards.
    val childState = state.childFlow.collectAsState(initial = ChildUiState())
    val entries = state.entriesFlow.collectAsState(initial = listOf())
    val summary = state.summaryFlow.collectAsState(initial = null).value
    // Collecting without an initial value compiles only for a StateFlow, so the group is read
    // straight from its current value. A null group hides the whole list, even when there are
    // entries.
    val group = state.groupFlow.collectAsState().value.group
    val dialog = state.dialogFlow.collectAsState()

    // Whenever a recomposition sees the dialog state as visible, the dismissDialog call is handed
    // to DbQueryUtil.runOnce instead of being made directly.
    if (dialog.value.isVisible) {
        DbQueryUtil.runOnce {
            state.dismissDialog()
        }
    }

    Column(
        modifier=Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null summary drops the counts row, but the divider below is still drawn.
        if (summary != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StatItem(
                    status = RangeStatus.IN_RANGE,
                    count = summary.inRange
                )
                StatItem(
                    status = RangeStatus.EARLY,
                    count = summary.early
                )
                StatItem(
                    status = RangeStatus.LATE,
                    count = summary.late
                )
            }
        }
        app.scope.Divider(
            modifier = Modifier
                .padding(top = 12.dp)
        )
        if (group != null) {
            LazyColumn (content = {
                items(entries.value) {
                    HistoryCard(it, childState.value, state::onMilestoneClick, navController)
                }
            })
        }
    }
}

/**
 * Shows one status as a bold, single-line label from its string resource, above its count drawn in
 * the status colour. For example, LATE with a count of 2 shows the late label over a 2 in the late
 * colour.
 */
@Composable
fun StatItem(
    status: RangeStatus, count: Int
) {
    val typo = TypographyLocal.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        AppText(
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            text = stringResource(status.labelRes),
            style = typo.labelStyle
        )
        AppText(
            text = count.toString(),
            modifier = Modifier.padding(top = 4.dp),
            fontWeight = FontWeight.Bold,
            color = status.color,
            style = typo.valueStyle
        )
    }
}

@Composable
fun HistoryCard(
    milestone: MilestoneUiState,
    child: ChildUiState,
    dialogCall: MultiLambda,
    navController: o_2
) {
    val typo = TypographyLocal.current

    // The clickable is applied before the padding, so the padded edges are also part of the
    // navigation tap target.
    val modifier = Modifier
        .clickable {
            navController.navigateToDialoge(milestone.id)
        }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 6.dp,
                end = 16.dp,
                top = 12.dp,
                bottom = 12.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The icon has its own clickable surface, so a tap on it goes to dialogCall with the whole
        // milestone rather than to the row's navigation click.
        ClickableSurface(
            onClick = { dialogCall(milestone) }
        ) {
            // A completed milestone shows the check drawable and any other milestone shows the
            // empty checkbox. Both are tinted with the milestone's status colour.
            VectorImage(
                icon = if (milestone.isCompleted)
                    ImageVector.vectorResource(R.drawable.ic_check)
                else
                    ImageVector.vectorResource(R.drawable.ic_checkbox),
                description = stringResource(R.string.completed),
                modifier = Modifier.size(36.dp),
                tint = milestone.status.color
            )
        }
        Column (
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                AppUtils
                    .applyBabyName(milestone.milestone.title, child.firstName, child.gender)
            )
            // Date and age line only when both are known
            val age = milestone.age
            if (age != null) {
                val date = milestone.date
                if (date != null) {
                    // The line joins the date in the locale's medium style, a bullet separator,
                    // and the age formatted with the current context.
                    AppText(
                        text = DateTimeFormatter
                            .ofLocalizedDate(FormatStyle.MEDIUM)
                            .format(date)
                                    + " \u2022 "
                                    + age.format(LocalContext.current),
                        color = AppColors.secondaryText,
                        style = typo.bodyStyle)
                }
            }
        }
        // Any non-null notes value shows the info icon; the notes' content is not checked.
        if (milestone.notes != null) {
            InfoIcon()
        }
    }
}
}
