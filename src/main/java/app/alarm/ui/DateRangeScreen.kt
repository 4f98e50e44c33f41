/*
 * Draws a period selector above a row that shows the current date range from a SummaryUIState.
 * Picking a segment sends its index to onSelect, and the arrow buttons call onPrevious and onNext.
 * Both the range text and the arrows depend on uiState.period: the 24-hour view hides the arrows
 * and formats times of day, while other periods format a day range or a single date. The
 * formatters are rebuilt on every composition.
 */
package app.alarm.ui

import android.icu.text.DateIntervalFormat
import android.icu.text.DateIntervalInfo
import android.icu.util.Calendar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.baby.ui.ChartPeriod
import app.filter.SummaryUIState
import app.util.AppUtils
import app.scope.j0_2
import app.scope.t5_2
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

@Composable
fun DateRangeScreen(
    uiState: SummaryUIState,
    onSelect: (Int) -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
) {
    // Medium localized date, used only when the period is not 24 hours and no interval is present.
    val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    // The custom pattern covers ranges whose largest differing field is the day, so a range within
    // one month names the month and year once.
    val dateIntervalFormat =
        DateIntervalFormat.getInstance("yMMMd").apply {
            val intervalInfo =
                DateIntervalInfo(Locale.getDefault()).apply {
                    setIntervalPattern("yMMMd", Calendar.DATE, "MMM d - d, y")
                }
            dateIntervalInfo = intervalInfo
        }
    // Formatter used only for the 24-hour view, where the range includes hours and minutes.
    val dateTimeIntervalFormat =
        DateIntervalFormat.getInstance("MMMdjm").apply {
            val intervalInfo =
                DateIntervalInfo(Locale.getDefault()).apply {
                    setIntervalPattern("MMMd", Calendar.DATE, "MMM d HH:mm ~ HH:mm")
                }
            dateIntervalInfo = intervalInfo
        }
    // Each period's labelKey is turned into a resource id through AppUtils and then resolved, so
    // the labels keep the order of periods().
    val periodLabels =
        uiState.view.periods().map { stringResource(AppUtils.getStringResourceId(LocalContext.current, it.labelKey)) }

    Column(
        modifier =
            Modifier
                .wrapContentSize(align = Alignment.Center)
                .fillMaxWidth()
                .padding(16.dp, 8.dp, 16.dp, 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        segmentedControl(
            modifier = Modifier.padding(bottom = 4.dp),
            labels = periodLabels,
            selectedIndex = uiState.periodIndex,
            colorSegmentBorder = j0_2.a.current.a,
            onItemSelection = onSelect,
        )
        val period = uiState.period
        val dateRangeText = uiState.dateInterval
        val date = uiState.date
        Row(
            modifier = Modifier.fillMaxWidth().height(44.dp),
            horizontalArrangement = if (period == ChartPeriod.TWENTYFOURHOURS) Arrangement.Center else Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Going back is not offered in the 24-hour view.
            if (period != ChartPeriod.TWENTYFOURHOURS) {
                IconButton(
                    onClick = onPrevious,
                    content = DateNavigationIcons.previous,
                )
            }
            // The 24-hour view always formats the interval. Other periods use the interval when it
            // is present and fall back to the single date when it is null.
            val rangeText =
                if (period == ChartPeriod.TWENTYFOURHOURS) {
                    dateTimeIntervalFormat.format(dateRangeText)
                } else if (dateRangeText != null) {
                    dateIntervalFormat.format(dateRangeText)
                } else {
                    formatter.format(date)
                }
            // weight(1f) lets the text fill the width left between the arrows, wrapping to at most
            // two lines.
            Text(
                text = rangeText,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = t5_2.a.current.j,
            )
            if (period != ChartPeriod.TWENTYFOURHOURS) {
                // Moving forward is only allowed while the following period has already begun.
                val isNextEnabled = !(period.next(date.atStartOfDay()) > LocalDateTime.now())
                IconButton(
                    onClick = onNext,
                    enabled = isNextEnabled,
                    content = DateNavigationIcons.next,
                )
            }
        }
    }
}
