/*
 * Composes the pumping summary inside a lazy item. A count card with a totals subtitle comes
 * first, then three blocks for the left side, the right side and both sides. Each block is a
 * total-volume card followed by a row of mode, average and day-average cells split by vertical
 * dividers, and horizontal dividers separate the blocks.
 */
package app.ui.screens3

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util.TotalsKind
import app.pumping.PumpingStats
import app.alarm.ui.InfoCard
import app.ui.cards.InfoCell
import app.ui.dimens.ItemWidth
import androidx.compose.material3.Divider
import app.ui.widgets.VerticalDivider
import app.util.AppUtils
import java.text.NumberFormat

/**
 * Must run inside a LazyItemScope; the caller supplies the context used for string lookup and
 * volume formatting, and a NumberFormat used only for the count.
 */
@Composable
fun LazyItemScope.SummaryItemContent(
    summary: PumpingStats,
    context: Context,
    numberFormat: NumberFormat,
) {
    // The label's string resource is looked up by name and filled with its own format arguments
    val totalsLabel = AppUtils.modeLabel(summary.totals, TotalsKind.TOTALS)
    val totalsText = stringResource(
        AppUtils.stringId(context, totalsLabel.resourceName),
        *totalsLabel.formatArgs
    )
    // totalsText is put into the totals_format string through String.format, which uses the
    // default locale.
    InfoCard(
        label = R.string.total_count,
        subtitle = stringResource(R.string.totals_format).format(totalsText),
        value = numberFormat.format(summary.count),
        highlighted = false
    )
    Divider(Modifier.fillMaxWidth())
    // The left block uses the plain total_volume label, while the right and both blocks have
    // labels of their own.
    InfoCard(
        label = R.string.total_volume,
        value = AppUtils.formatVolume(summary.leftTotal, context, true),
        highlighted = false
    )
    // fillMaxSize followed by height(ItemWidth) lets the row fill the width while its height stays
    // fixed at ItemWidth; SpaceEvenly spreads the three cells and the two dividers.
    Row(
        modifier = Modifier.fillMaxSize().height(ItemWidth),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        InfoCell(
            label = R.string.mode,
            value = AppUtils.formatVolume(summary.leftMode, context, true)
        )

        // fillMaxHeight stretches this 1 dp divider to the fixed height of the row.
        VerticalDivider(Modifier.width(1.dp).fillMaxHeight())

        InfoCell(
            label = R.string.average,
            value = AppUtils.formatVolume(summary.leftAverage, context, true)
        )

        VerticalDivider(Modifier.width(1.dp).fillMaxHeight())

        InfoCell(
            label = R.string.day_average,
            value = AppUtils.formatVolume(summary.leftDayAverage, context, true),
        )
    }
    Divider(Modifier.fillMaxWidth())
    // The right block mirrors the left one field for field, so the three blocks must be kept in
    // step when a statistic is added.
    InfoCard(
        label = R.string.total_volume_right,
        value = AppUtils.formatVolume(summary.rightTotal, context, true),
        highlighted = false
    )

    Row(
        modifier = Modifier.fillMaxSize().height(ItemWidth),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        InfoCell(
            label = R.string.mode,
            value = AppUtils.formatVolume(summary.rightMode, context, true)
        )

        VerticalDivider(Modifier.width(1.dp).fillMaxHeight())

        InfoCell(
            label = R.string.average,
            value = AppUtils.formatVolume(summary.rightAverage, context, true),
        )

        VerticalDivider(Modifier.width(1.dp).fillMaxHeight())

        InfoCell(
            label = R.string.day_average,
            value = AppUtils.formatVolume(summary.rightDayAverage, context, true)
        )
    }

    Divider(Modifier.fillMaxWidth())

    // The combined block for both sides uses the same layout.
    InfoCard(
        label = R.string.total_volume_both,
        value = AppUtils.formatVolume(summary.bothTotal, context, true),
        highlighted = false,
    )

    Row(
        modifier = Modifier.fillMaxSize().height(ItemWidth),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        InfoCell(
            label = R.string.mode,
            value = AppUtils.formatVolume(summary.bothMode, context, true)
        )
        VerticalDivider(Modifier.width(1.dp).fillMaxHeight())
        InfoCell(
            label = R.string.average,
            value = AppUtils.formatVolume(summary.bothAverage, context, true),
        )

        VerticalDivider(Modifier.width(1.dp).fillMaxHeight())

        InfoCell(
            label = R.string.day_average,
            value = AppUtils.formatVolume(summary.bothDayAverage, context, true)
        )
    }

    // A closing divider ends the card, so every block has a divider above it and below it.
    Divider(Modifier.fillMaxWidth())
}
