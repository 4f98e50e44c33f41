package app.alarm.ui

import android.icu.text.DateIntervalFormat
import android.icu.text.DateIntervalInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * A history's range bar (the diaper history calls it DateRangeScreen): the period selector over
 * the current range with previous and next arrows (none for the 24-hour period; next only while
 * the next period has begun). Formats as DateRangeSection.
 */
@Composable
fun DateRangeScreen(uiState: SummaryUIState, onSelect: (Int) -> Unit, onPrevious: () -> Unit, onNext: () -> Unit) {
    val rangeFormat = DateIntervalFormat.getInstance("yMMMd").apply {
        dateIntervalInfo = DateIntervalInfo(Locale.getDefault()).apply { setIntervalPattern("yMMMd", 5, "MMM d - d, y") }
    }
    val hoursFormat = DateIntervalFormat.getInstance("MMMdjm").apply {
        dateIntervalInfo = DateIntervalInfo(Locale.getDefault()).apply { setIntervalPattern("MMMd", 5, "MMM d HH:mm ~ HH:mm") }
    }
    val context = LocalContext.current
    val labels = uiState.view.periods().map { stringResource(AppUtils.getStringResourceId(context, it.labelKey)) }
    Column(Modifier.fillMaxWidth().padding(16.dp, 8.dp, 16.dp, 8.dp)) {
        segmentedControl(Modifier.padding(bottom = 4.dp), labels, emptyList(), uiState.periodIndex, MaterialTheme.colorScheme.primary, onSelect)
        val hours = uiState.period == ChartPeriod.TWENTYFOURHOURS
        Row(
            Modifier.fillMaxWidth().height(44.dp),
            if (hours) Arrangement.Center else Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            if (!hours) IconButton(onPrevious) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null) }
            Text(
                DateRangeSection.formatDateRange(uiState, hoursFormat, rangeFormat, DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, maxLines = 2,
                style = MaterialTheme.typography.titleMedium,
            )
            if (!hours) {
                val nextStart = uiState.period.next(uiState.date.atStartOfDay())
                IconButton(onNext, enabled = nextStart <= LocalDateTime.now()) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) }
            }
        }
    }
}
