package app.nav

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.InfoIcon
import app.sleep.SleepRecordUIState
import app.util.AppUtils
import java.time.Duration
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The time format of the sleep history rows. */
internal object RecordsRowsDefaults {
    val timeFormat: DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
}

/** The rows of the sleep history (ItemsLambda's sleep kind). */
object RecordRows {
    /**
     * One sleep: its start and end times, how long it lasted, the time awake before it when an
     * earlier sleep is known, the device's name when [showDetails] is set, and the notes icon when
     * it has notes. The whole row opens the record's editor through [onClick].
     */
    @Composable
    fun DateTimeItem(item: SleepRecordUIState, showDetails: Boolean, onClick: () -> Unit) {
        val context = LocalContext.current
        val time = RecordsRowsDefaults.timeFormat
        Row(
            Modifier
                .clickable(onClick = onClick)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 60.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text("${item.date.format(time)} – ${item.endDate.format(time)}", maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (showDetails) {
                    Text(item.deviceName, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                val slept = Duration.between(item.date, item.endDate)
                Text(AppUtils.formatElapsedTime(if (slept.isNegative) Duration.ZERO else slept, null, 0L, false).format(context))
                item.awakeDuration?.let {
                    Text(stringResource(R.string.sleep_awake_before, it.format(context)), style = MaterialTheme.typography.bodySmall)
                }
            }
            if (item.notes != null) {
                InfoIcon()
            }
        }
        HorizontalDivider(Modifier.fillMaxWidth())
    }
}
