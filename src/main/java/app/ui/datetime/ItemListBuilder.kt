/*
 * Builds the sleep summary section of a lazy list as one item. It shows three info cards (a time
 * window with the average duration, the daytime average with a nap count, and the night average
 * with wake-ups), then a row with the maximum and minimum durations, with dividers between them.
 * Each duration shown comes from a pair in SleepSummaryUIState. The pair's first part is resolved
 * to a string resource id through the context, and its second part supplies the format arguments.
 */
package app.ui.datetime

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.InfoCard
import app.alarm.ui.SummaryStat
import app.sleep.SleepSummaryUIState
import app.util.AppUtils.getStringResourceId
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * As a (LazyListScope) -> Unit, an instance can be passed straight in as LazyColumn content.
 * highlighted sets every card's checked state and also picks the wording for the night card's
 * wake-ups.
 */
class ItemListBuilder(
    private val title: String,
    private val details: SleepSummaryUIState,
    private val context: Context,
    private val highlighted: Boolean,
    private val label: String,
    private val startDate: String,
    private val endDate: String,
    private val value: String,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Everything sits in a single item, so the whole summary composes and scrolls as one block
        // instead of lazily, card by card.
        scope.item {
            // This is the start of today plus seven hours, so the short localized format gives,
            // for example, "7:00 AM" in a US locale.
            val now = LocalDate.now().atStartOfDay().plusHours(7)
            val start = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(now)
            // It is built from the same instant as start, so the card title reads, for example,
            // "7:00 AM - 7:00 AM".
            val end = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                .format(LocalDate.now().atStartOfDay().plusHours(7))
            // The spread operator passes the pair's argument array as separate format arguments,
            // and title fills the average-duration subtitle.
            InfoCard(
                title = "$start - $end",
                drawableId = R.drawable.ic_sleep,
                subTitle = stringResource(R.string.average_duration_title, title),
                value = stringResource(
                    getStringResourceId(context, details.averageDuration24.first),
                    *details.averageDuration24.second
                ),
                isChecked = highlighted
            )
            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            InfoCard(
                drawableId = R.drawable.ic_calander,
                subTitle = stringResource(R.string.avg_per_day_time, label),
                supportingText = stringResource(R.string.naps, details.averageNaps24),
                value = stringResource(
                    getStringResourceId(context, details.averageDayDurationPerDay.first),
                    *details.averageDayDurationPerDay.second
                ),
                isChecked = highlighted
            )
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
            // It uses the same subtitle resource as the daytime card, but fills it with value
            // instead of label, and builds its title from startDate and endDate.
            InfoCard(
                title = stringResource(R.string.dateRangeShortText, startDate, endDate),
                drawableId = R.drawable.ic_moon,
                subTitle = stringResource(R.string.avg_per_day_time, value),
                supportingText = stringResource(
                    if (highlighted) R.string.times_awake else R.string.times_hmm,
                    details.averageWakeUps24
                ),
                value = stringResource(
                    getStringResourceId(context, details.averageNightDurationPerDay.first),
                    *details.averageNightDurationPerDay.second
                ),
                isChecked = highlighted
            )
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
            // SpaceEvenly spreads the two stats on either side of a 1 dp divider that fills the
            // row's height.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .height(ItemWidth),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SummaryStat(
                    titleRes = R.string.max_duration_title,
                    value = stringResource(
                        getStringResourceId(context, details.maxDuration.first),
                        *details.maxDuration.second
                    )
                )
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                )
                SummaryStat(
                    titleRes = R.string.min_duration_title,
                    value = stringResource(
                        getStringResourceId(context, details.minDuration.first),
                        *details.minDuration.second
                    )
                )
            }
            // A closing divider sets the section apart from whatever follows it in the list.
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
        }
    }
}
