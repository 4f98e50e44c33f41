/*
 * Builds the trends screen: a health summary for one child, a centred title, and a horizontally
 * scrolling row with one card per illness period. TrendsScreen collects the view model's UI state
 * and child state as Compose state, so the screen recomposes whenever either flow emits.
 * DetailsSummary shows four label/value pairs only when state.summary is non-null. Composable
 * helpers build each value from the summary's lists, and an empty result shows a dash placeholder.
 * PeriodHeader turns each period into a card whose only content is its formatted date range.
 */
package app.ui2

import agenda.HealthTrackerTrendsUIState
import agenda.HealthTrackerTrendsViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import android.util.Log
import app.baby.records.PeriodSummary
import app.baby.records.SummaryPeriod
import app.diary.TrendItem
import app.baby.ui.ChildUiState
import app.util.AppUtils
import androidx.compose.material3.Card as AppCard
import androidx.compose.material3.HorizontalDivider as AppDivider
import app.scope.AppText
import app.theme.AppTheme
import app.scope.ColorsLocal as LocalAppColors
import app.scope.J3_2 as LocalAppShapes
import app.scope.TypographyLocal as LocalAppTypography
import app.theme.primaryTextColor
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun DetailsSummary(
    state: HealthTrackerTrendsUIState,
    child: ChildUiState
) {
    val modifier = Modifier
        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
        .fillMaxWidth()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title sits on the left, and SpaceBetween pushes the child's name to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = stringResource(R.string.health_tracker_your_health_summary),
                modifier = Modifier.padding(bottom = 12.dp),
                style = AppTheme.typography.titleStyle,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppText(
                text = child.firstName,
                modifier = Modifier.padding(bottom = 6.dp),
                style = AppTheme.typography.bodyStyle,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // With a null summary, only the header row and the divider are drawn, and no labels or
        // placeholders appear.
        state.summary?.let {
            AppText(
                text = stringResource(R.string.health_tracker_diagnoses_line),
                color = AppTheme.colors.text,
                style = AppTheme.typography.labelStyle,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Values may wrap to two lines before being cut off with an ellipsis; labels stay on
            // one line.
            AppText(
                text = diagnosesText(it),
                modifier = Modifier.padding(top = 2.dp),
                style = AppTheme.typography.valueStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            AppText(
                text = stringResource(R.string.health_tracker_symptoms_line),
                modifier = Modifier.padding(top = 14.dp),
                color = AppTheme.colors.text,
                style = AppTheme.typography.labelStyle,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            AppText(
                text = symptomsText(it),
                modifier = Modifier.padding(top = 2.dp),
                style = AppTheme.typography.valueStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            AppText(
                text = stringResource(R.string.health_tracker_temperatures_line),
                modifier = Modifier.padding(top = 14.dp),
                color = AppTheme.colors.text,
                style = AppTheme.typography.labelStyle,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            AppText(
                text = temperaturesText(it),
                modifier = Modifier.padding(top = 2.dp),
                style = AppTheme.typography.valueStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            AppText(
                text = stringResource(R.string.health_tracker_medications_line),
                modifier = Modifier.padding(top = 14.dp),
                color = AppTheme.colors.text,
                style = AppTheme.typography.labelStyle,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            AppText(
                text = medicationsText(it),
                modifier = Modifier.padding(top = 2.dp),
                style = AppTheme.typography.valueStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The divider is drawn whether or not a summary exists, separating this block from the
        // trends title.
        AppDivider()
    }
}

@Composable
fun TrendsScreen(
    viewModel: HealthTrackerTrendsViewModel
) {
    // collectAsState with no initial value needs a StateFlow, whose current value is used on the
    // first frame.
    val state  by viewModel.uiState.collectAsState()
    // childState needs an explicit initial value, so a default ChildUiState is shown until the
    // flow first emits.
    val child by viewModel.childState.collectAsState(initial = ChildUiState())
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.background)
            .wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DetailsSummary(
            state = state, child = child)
        AppText(
            text = stringResource(R.string.health_tracker_bottom_nav_trends),
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            color = primaryTextColor(),
            style = LocalAppTypography.current.bodyStyle,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // weight(1f) gives the row all height left after the summary and title, which each card's
        // fillMaxHeight then takes up.
        LazyRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each period of illness is drawn as one card in the row.
            items(state.events) {
                PeriodHeader(it)
            }
        }
    }
}

@Composable
fun PeriodHeader(period: SummaryPeriod) {
    // The medium date style of the device locale is used, so the date text changes with the
    // language settings.
    val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    val start = formatter.format(period.startDate)
    // endDate is treated as exclusive: one day is removed, so a period whose endDate falls on day
    // 10 shows day 9 as its last day.
    val end = formatter.format(period.endDate.minusDays(1))

    // Padding comes after width, so of the 340 dp slot, 16 dp per side is spacing and the visible
    // card is 308 dp wide.
    AppCard(
        modifier = Modifier
            .width(340.dp)
            .fillMaxHeight()
            .padding(16.dp),
        shape = LocalAppShapes.current.card,
        content = {
            SectionContent(period, start, end)
        }
    )
}

/**
 * showEmptyLabel picks between a localized no-diagnoses string and the dash. DetailsSummary uses
 * the default, so it gets the dash.
 */
@Composable
fun diagnosesText(summary: PeriodSummary, showEmptyLabel: Boolean = false): String {
    // Every element must be a TrendItem for the cast to succeed. Labels are joined with a comma
    // and space, so the labels A and B give "A, B".
    val text = summary.diagnoses.map { (it as TrendItem).label }.joinToString(", ")
    Log.d("SUMMARY", text)
    // Placeholder shown when there are no diagnoses
    val emptyText = if (showEmptyLabel) stringResource(R.string.health_tracker_no_diagnoses) else "––"
    // ifEmpty also catches lists whose labels all join to an empty string, such as a single blank
    // label.
    return text.ifEmpty { emptyText }
}

@Composable
fun medicationsText(summary: PeriodSummary): String {
    // This is the same label join as for diagnoses, with a fixed dash placeholder and no logging.
    val text = summary.medications.map { (it as TrendItem).label }.joinToString(", ")
    return text.ifEmpty { "––" }
}

@Composable
fun symptomsText(summary: PeriodSummary): String {
    // Each symptom shows its value in parentheses before its label, so a value of 3 with the label
    // Cough gives "(3) Cough".
    val text = summary.symptoms.map { it as TrendItem }.map { "(" + it.value + ") " + it.label }.joinToString(", ")
    return text.ifEmpty { "––" }
}

@Composable
fun temperaturesText(summary: PeriodSummary): String {
    // maxTemp is formatted through AppUtils with the current context only when present.
    val maxTemp = summary.temperatures.maxTemp?.let {
        AppUtils.toTemperatureString(it, LocalContext.current)
    }
    val feverDays = summary.temperatures.feverDays
    // The fever text appears only when feverDays is above zero. Zero or a negative count shows the
    // dash even if a maximum temperature exists.
    return if (feverDays > 0) {
        // The resource string receives feverDays first and maxTemp second, so its placeholders
        // must follow that order.
        String.format(stringResource(R.string.health_tracker_fever_duration), feverDays, maxTemp)
    } else {
        "––"
    }
}

@Composable
fun SectionContent(
    range: SummaryPeriod,
    startText: String,
    endText: String
) {
    // The two preformatted dates are joined with a spaced hyphen as the card's single line of
    // text.
    AppText(
        text = "$startText - $endText",
        style = LocalAppTypography.current.bodyStyle
    )
}
