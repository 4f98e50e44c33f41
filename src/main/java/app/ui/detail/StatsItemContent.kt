/*
 * Lays out the diaper totals for a summary. A card shows total diapers and feed volume. Below it,
 * a row holds wet, poopy and empty counts with their averages, followed by cards for the most and
 * least popular hour, separated by dividers. Every number goes through the NumberFormat passed in.
 * state.showDetails switches the first card's background and whether the averages break onto a new
 * line.
 */
package app.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.scope.AppText
import app.alarm.ui.InfoCard
import app.diaper.TotalsUiState
import app.filter.SummaryUIState
import app.ui.components.RowHeight
import java.text.NumberFormat

@Composable
fun StatsItemContent(
    stats: TotalsUiState,
    numberFormat: NumberFormat,
    state: SummaryUIState,
) {
    // When feedMl is exactly 0.0 the card gets null and shows no feed text. Otherwise the feed_ml
    // resource is filled in with String.format, using the default locale.
    val total =
        if (stats.feedMl == 0.0) null else String.format(
            stringResource(
                R.string.feed_ml
            ), stats.feedMl
        )
    // Formatting follows the given format's locale; for example, 1234 becomes "1,234" with a US
    // English number instance.
    val diapers =
        numberFormat.format(stats.totalDiapers)
    InfoCard(
        description = R.string.total_diapers,
        total = total,
        count = diapers,
        useTransparentBackground = state.showDetails
    )

    // The row fills the width but is capped at RowHeight. SpaceEvenly spreads the three counts and
    // the two dividers between them across the row.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .height(RowHeight),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        val numPees =
            numberFormat.format(stats.wetDiapers)
        // An average of 0.0 becomes null, so the cell shows only the count. A default number
        // instance keeps at most three fraction digits, so 2.3333 shows as "2.333".
        val numPeesSubtext =
            if (stats.wetDiapersAverage == 0.0) null else numberFormat.format(stats.wetDiapersAverage)
        AppText(
            annotatedStringResId = R.string.number_wet_diapers,
            count = numPees,
            subtext = numPeesSubtext,
            forceNewline = state.showDetails && numPeesSubtext != null,
        )

        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
        )

        val numPoopies =
            numberFormat.format(stats.poopyDiapers)
        // The poopy cell follows the same rule: a 0.0 average gives no subtext and no forced
        // newline.
        val numPoopiesSubtext =
            if (stats.poopyDiapersAverage == 0.0) null else numberFormat.format(stats.poopyDiapersAverage)

        AppText(
            annotatedStringResId = R.string.number_poopy_diapers,
            count = numPoopies,
            subtext = numPoopiesSubtext,
            forceNewline = state.showDetails && numPoopiesSubtext != null,
        )

        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
        )

        val emptyDiapers =
            numberFormat.format(stats.emptyDiapers)
        // The empty cell follows the same rule: the average is dropped when it is exactly 0.0.
        val emptyDiapersSubtext =
            if (stats.emptyDiapersAverage == 0.0) null else numberFormat.format(stats.emptyDiapersAverage)
        AppText(
            annotatedStringResId = R.string.number_empty_diapers,
            count = emptyDiapers,
            subtext = emptyDiapersSubtext,
            forceNewline = state.showDetails && emptyDiapersSubtext != null,
        )
    }

    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
    )
    // The hour goes through the same number format, so 14 shows as "14" and no time-of-day
    // formatting is applied.
    val mostPopularHourValue =
        numberFormat.format(stats.mostPopularHour)
    InfoCard(
        description = R.string.most_popular_hour,
        count = mostPopularHourValue,
        useTransparentBackground = false
    )
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
    )
    val leastPopularHourValue =
        numberFormat.format(stats.leastPopularHour)
    InfoCard(
        description = R.string.least_popular_hour,
        count = leastPopularHourValue,
        useTransparentBackground = false
    )
    // A trailing divider closes the block, so the last card is separated from whatever the parent
    // places after it.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
    )
}
