/*
 * Draws the period selector and the date-range header of a summary screen from a SummaryUIState
 * and sends arrow taps to a SummaryViewModel. On every composition, DateRangeContent builds three
 * formatters and turns each period's label key into a localized string. It then passes those
 * labels, uiState.periodIndex and a MultiLambda built from 15, the view model and the state to
 * segmentedControl. Below that, a row shows the text from formatDateRange. For periods other than
 * TWENTYFOURHOURS, the row adds back and forward arrows that run RefreshAction in mode 0 or 1.
 */
package app.alarm.ui

import android.content.Context
import android.icu.text.DateIntervalFormat
import android.icu.text.DateIntervalInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.baby.ui.ChartPeriod
import app.filter.SummaryUIState
import app.filter.SummaryViewModel
import app.ui.MultiLambda
import app.util.AppUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

object DateRangeSection {

    @Composable
    fun DateRangeContent(viewModel: SummaryViewModel, uiState: SummaryUIState) {
        // Used only when the period is not TWENTYFOURHOURS and dateInterval is null; it formats
        // the single date in the locale's medium style.
        val dateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        // Range format for non-24-hour periods. Field 5 is ICU Calendar.DATE, so ranges that
        // differ only in the day of the month print the month and year once and both days.
        val dateIntervalFormat3 = DateIntervalFormat.getInstance("yMMMd")
        val dateIntervalInfo = DateIntervalInfo(Locale.getDefault())
        dateIntervalInfo.setIntervalPattern("yMMMd", 5, "MMM d - d, y")
        dateIntervalFormat3.setDateIntervalInfo(dateIntervalInfo)
        // Month, day and time-of-day skeleton used for TWENTYFOURHOURS. Its day-difference pattern
        // is set to fallback, which shows one date and two times.
        val dateIntervalFormat4 = DateIntervalFormat.getInstance("MMMdjm")
        val fallback = "MMM d HH:mm ~ HH:mm"
        val info = DateIntervalInfo(Locale.getDefault())
        info.setIntervalPattern("MMMd", 5, fallback)
        dateIntervalFormat4.setDateIntervalInfo(info)
        // Localized label for every selectable period.
        val list = uiState.view.periods()
        // Sizes the list to the period count when periods() returns a Collection; otherwise it
        // starts with capacity 10.
        val list2 = ArrayList<String>(if (list is Collection<*>) list.size else 10)
        val it = list.iterator()
        while (it.hasNext()) {
            val localContext = it.next().labelKey
            val context = LocalContext.current
            // getStringResourceId turns the labelKey into a resource id using the current Context.
            // Labels keep the order that periods() returns.
            val str = stringResource(AppUtils.getStringResourceId(context, localContext))
            list2.add(str)
        }
        val modifierFillMaxWidth = Modifier.wrapContentSize().fillMaxWidth()
        val modifier = modifierFillMaxWidth.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        val arrangementTop = Arrangement.Top
        val androidAlignment2 = Alignment.Start
        Column(modifier, arrangementTop, androidAlignment2) {
            val modifierPadding = Modifier
            val modifierPadding2 = modifierPadding.padding(bottom = 4.dp)
            val color = MaterialTheme.colorScheme.primary
            val lambdaMultiLambda = MultiLambda(15, viewModel, uiState)
            segmentedControl(modifierPadding2, list2, emptyList(), uiState.periodIndex, color, lambdaMultiLambda)
            val modifierFillMaxWidth2 = Modifier.fillMaxWidth().height(44.dp)
            val twentyfourhours = ChartPeriod.TWENTYFOURHOURS
            // With TWENTYFOURHOURS, the row centers one title and has no arrows. Otherwise
            // SpaceBetween pushes the arrows to the edges, with the weighted text between them.
            Row(
                modifierFillMaxWidth2,
                if (uiState.period == twentyfourhours) Arrangement.Center else Arrangement.SpaceBetween,
                Alignment.CenterVertically
            ) {
                if (uiState.period == twentyfourhours) {
                    val str7 = formatDateRange(
                        uiState
                        , dateIntervalFormat4
                        , dateIntervalFormat3
                        , dateTimeFormatter
                    )
                    val centerAlign = TextAlign.Center
                    val bold = FontWeight.Bold
                    Text(str7, Modifier.weight(1.0f), fontWeight = bold, textAlign = centerAlign,
                        style = MaterialTheme.typography.titleMedium)
                } else {
                    val period9 = uiState.period
                    // The back arrow is never disabled. Mode 0 moves the view model's anchor to
                    // the previous period.
                    IconButton(RefreshAction(viewModel, 0)) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null) }
                    val str8 = formatDateRange(uiState, dateIntervalFormat4, dateIntervalFormat3, dateTimeFormatter)
                    val centerAlign2 = TextAlign.Center
                    val bold2 = FontWeight.Bold
                    // The text is capped at two lines inside the 44 dp row, and its weight of 1
                    // takes the width the arrows leave.
                    Text(str8, Modifier.weight(1.0f), fontWeight = bold2, textAlign = centerAlign2,
                        maxLines = 2, style = MaterialTheme.typography.titleMedium)
                    val range = uiState.date
                    val startOfDay = range.atStartOfDay()
                    val dateTime = LocalDateTime.now()
                    // next is applied to the start of uiState.date. If it returns tomorrow at
                    // 00:00, that is after now and the arrow is disabled. A next start equal to
                    // now still leaves it enabled.
                    val nextStart = period9.next(startOfDay)
                    // Moving forward is only allowed while the next period does not start in the future.
                    val enabled = !(nextStart.compareTo(dateTime) > 0)
                    IconButton(RefreshAction(viewModel, 1), enabled = enabled) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) }
                }
            }
        }
    }

    @JvmStatic
    fun formatDateRange(uiState: SummaryUIState, fullFormat: DateIntervalFormat, rangeFormat: android.icu.text.DateIntervalFormat, formatter: DateTimeFormatter): String {
        // fullFormat receives the MMMdjm formatter and is used only for TWENTYFOURHOURS. Other
        // periods use rangeFormat on dateInterval, or formatter on uiState.date when dateInterval
        // is null.
        return if (uiState.period == ChartPeriod.TWENTYFOURHOURS) {
            val dateInterval = uiState.dateInterval
            fullFormat.format(dateInterval)
        } else {
            val dateInterval2 = uiState.dateInterval
            if (dateInterval2 != null) {
                rangeFormat.format(dateInterval2)
            } else {
                val date = uiState.date
                formatter.format(date)
            }
        }
    }
}
