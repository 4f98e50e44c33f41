/*
 * Holds three composables that share one pattern. Each keeps a millisecond or date value in
 * remembered state and starts a LaunchedEffect that hands that state to a helper coroutine. Each
 * then renders the current value as one ellipsized line of text. The countdown and the elapsed
 * timer format milliseconds with DurationFormatUtils. The relative date turns a resource key and
 * its arguments from AppUtils into a localized string.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.TypographyLocal
import app.theme.AppColors
import app.util.AppUtils
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.apache.commons.lang3.time.DurationFormatUtils

/** The time texts: a countdown, the time since a date in words, and a running elapsed time. */
object TimeTexts {
    /**
     * When large is true the text uses titleMedium in onSurfaceVariant; otherwise it uses
     * displaySmall in the default color. Both use the same mm:ss string.
     */
    @Composable
    fun countdownText(large: Boolean = false, duration: () -> Number) {
        // Whole seconds are taken before converting to milliseconds
        val initialMillis = duration().toDouble().toLong() * 1000
        // Uses the same conversion, deferred so that each call reads duration again. For example,
        // 2.9 gives 2000 ms and 90 gives 90000 ms. The lambda is rebuilt only for a new duration
        // instance.
        val durationMillis = remember(duration) { { duration().toDouble().toLong() * 1000 } }
        // Seeded once with the first reading, so recomposition does not reset it.
        val countdown = remember { mutableStateOf(initialMillis) }
        // The running effect sees the newest durationMillis lambda without restarting when
        // duration changes.
        val countdownUpdated = rememberUpdatedState(durationMillis)

        // The effect restarts only when the whole-second initial value changes, because the 1000L
        // key is constant.
        LaunchedEffect(initialMillis, 1000L) {
            PollingCoroutine(countdown, countdownUpdated, intervalMillis = 1000L)
        }

        // The pattern has no hour field, so minutes are not capped at 59. For example, 90000 ms
        // shows 01:30 and 3,600,000 ms shows 60:00.
        val formatted = DurationFormatUtils.formatDuration(countdown.value, "mm:ss")

        if (large) {
            Text(
                text = formatted,
                style = TypographyLocal.current.titleMedium,
                color = ColorsLocal.current.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            Text(
                text = formatted,
                style = TypographyLocal.current.displaySmall,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @Composable
    fun relativeDateText(date: LocalDateTime, dateStyle: DateStyle = DateStyle.NORMAL, showDay: Boolean = false) {
        // now starts equal to date, so the first text describes a zero gap.
        val now = remember { mutableStateOf(date) }
        // Keyed on now.value, so each new value written to now relaunches ClockUpdater.
        LaunchedEffect(now.value) { ClockUpdater(now) }
        // AppUtils returns a string-resource name and its format arguments. The name is resolved
        // to an id at runtime, and the arguments are spread into stringResource.
        val (key, args) = AppUtils.formatElapsedBetween(date, now.value, true)
        val context = LocalContext.current
        val resId = AppUtils.getStringResourceId(context, key)
        var resource = stringResource(resId, *args)
        if (showDay) {
            // In an English locale the prefix reads like Mar 05 at 09:30PM, followed by a comma
            // and the relative text.
            val formatter = DateTimeFormatter.ofPattern("MMM dd 'at' hh:mma")
            val datePart = formatter.format(date)
            resource = "$datePart, $resource"
        }
        // NORMAL uses labelLarge in the default color. TOOLTIP and INFO share bodyMedium in the
        // secondary text color and differ only by TOOLTIP's 4 dp top padding. NONE draws nothing,
        // although the string is still built.
        when (dateStyle) {
            DateStyle.NORMAL -> Text(
                text = resource,
                style = TypographyLocal.current.labelLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            DateStyle.TOOLTIP -> Text(
                text = resource,
                modifier = Modifier.padding(top = 4.dp),
                color = AppColors.secondaryTextColor(),
                style = TypographyLocal.current.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            DateStyle.INFO -> Text(
                text = resource,
                color = AppColors.secondaryTextColor(),
                style = TypographyLocal.current.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            DateStyle.NONE -> {}
        }
    }

    @Composable
    fun elapsedTimeText(date: LocalDateTime, showRow: Boolean = false) {
        // Milliseconds from date to the wall clock at first composition. A future date makes this
        // negative, and both format calls clamp it to zero.
        val used = remember { mutableStateOf(Duration.between(date, LocalDateTime.now()).toMillis()) }
        // Keyed on used.value, so every new value relaunches ElapsedTimeUpdater with the same
        // date.
        LaunchedEffect(used.value) { ElapsedTimeUpdater(date, used) }
        // With showRow the text is a bottom-aligned mm:ss in titleLarge; otherwise it is HH:mm:ss
        // in displaySmall. For example, 3,725,000 ms shows 62:05 in the first form and 01:02:05 in
        // the second.
        if (showRow) {
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                val text = DurationFormatUtils.formatDuration(used.value.coerceAtLeast(0L), "mm:ss")
                Text(
                    text = text,
                    style = TypographyLocal.current.titleLarge,
                    color = ColorsLocal.current.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            val text = DurationFormatUtils.formatDuration(used.value.coerceAtLeast(0L), "HH:mm:ss")
            Text(
                text = text,
                style = TypographyLocal.current.displaySmall,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
