/*
 * Produces the content of one lazy-list item that shows feeding totals as a run of InfoCard
 * sections and item rows split by dividers. Each duration goes through AppUtils.formatDuration,
 * which returns a resource name and format arguments. The name is turned into a string resource id
 * from the current context and filled with those arguments, then usually slotted into a heading
 * template. Counts pass through the given NumberFormat, volumes are formatted bare and joined with
 * one unit label, and unitSettings.displaysAverage switches the average slot of each card on or
 * off.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.ui.InfoCard
import app.ui.dimens.ItemWidth
import app.util.TotalsKind
import feeding.FeedingSettings
import feeding.*
import app.filter.SummaryUIState
import app.profile.PreferenceStore
import app.util.AppUtils
import java.text.NumberFormat
import java.util.Locale

/**
 * Returns a lambda instead of emitting UI, so a caller can hand it to item(content = ...);
 * summary, format and settings are captured when it is built and read at each composition.
 */
fun TotalsSummaryItem(
    summary: FeedingSettings,
    numberFormat: NumberFormat,
    unitSettings: SummaryUIState
): @Composable LazyItemScope.() -> Unit = {
    val totalTimeTemplate = stringResource(2131821936)
    val totalTimeFormatted = AppUtils.formatDuration(summary.totalTime, TotalsKind.TOTALS)
    val totalTimeResolved = stringResource(
        AppUtils.getStringResourceId(LocalContext.current, totalTimeFormatted.resName),
        *totalTimeFormatted.args
    )
    val totalBottleTimeTemplate = stringResource(2131821934)
    val totalBottleTimeFormatted = AppUtils.formatDuration(summary.totalBottleTime, TotalsKind.TOTALS)
    val totalBottleTimeResolved = stringResource(
        AppUtils.getStringResourceId(LocalContext.current, totalBottleTimeFormatted.resName),
        *totalBottleTimeFormatted.args
    )
    val totalDurationTemplate = String.format(totalTimeTemplate, totalTimeResolved)
    val totalHeaderText = String.format(totalBottleTimeTemplate, totalBottleTimeResolved)

    val totalDurationText = numberFormat.format(summary.bottleCount)
    val longDurationText = numberFormat.format(summary.breastCount)
    val displaysAverage = unitSettings.displaysAverage

    InfoCard.InfoCardContent(
        titleRes = 2131821949,
        title = totalDurationTemplate,
        subtitle = totalHeaderText,
        average = longDurationText,
        value = totalDurationText,
        averageEnabled = displaysAverage
    )

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
    )

    val averageText = stringResource(2131821948)
    val averageTimeFormatted = AppUtils.formatDuration(summary.averageTime, TotalsKind.TOTALS)
    val averageTimeResolved = stringResource(
        AppUtils.getStringResourceId(LocalContext.current, averageTimeFormatted.resName),
        *averageTimeFormatted.args
    )
    val averageHeaderText = String.format(averageText, averageTimeResolved)

    val averageBottleCount = numberFormat.format(summary.dailyBottleCount)
    val averageBreastCount = numberFormat.format(summary.dailyBreastCount)

    InfoCard.InfoCardContent(
        titleRes = 2131821947,
        title = averageHeaderText,
        average = averageBreastCount,
        value = averageBottleCount,
        averageEnabled = unitSettings.displaysAverage
    )

    Row(
        modifier = Modifier
            .fillMaxSize()
            .height(ItemWidth),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // All three durations use TotalsKind.TOTALS, so the left, right and combined items share
        // one formatting style before each is resolved in its own item.
        val leftTimeFormatted = AppUtils.formatDuration(summary.leftTime, TotalsKind.TOTALS)
        val rightTimeFormatted = AppUtils.formatDuration(summary.rightTime, TotalsKind.TOTALS)
        val combinedTimeFormatted = AppUtils.formatDuration(summary.combinedTime, TotalsKind.TOTALS)

        // The value is the formatter's named resource filled with its arguments, looked up by name
        // at composition rather than by a fixed id.
        InfoCard.InfoItem(
            labelRes = 2131821938,
            value = stringResource(
                AppUtils.getStringResourceId(LocalContext.current, leftTimeFormatted.resName),
                *leftTimeFormatted.args
            )
        )

        // A 1 dp divider stretched to the row height, which the row fixes at ItemWidth, so each
        // separator spans the full row.
        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
        )

        // Resolved the same way as the left value, from its own formatted name and arguments.
        InfoCard.InfoItem(
            labelRes = 2131821944,
            value = stringResource(
                AppUtils.getStringResourceId(LocalContext.current, rightTimeFormatted.resName),
                *rightTimeFormatted.args
            )
        )

        // Separates the right and combined items.
        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
        )

        // Third and last item of this row; no divider follows it.
        InfoCard.InfoItem(
            labelRes = 2131821935,
            value = stringResource(
                AppUtils.getStringResourceId(LocalContext.current, combinedTimeFormatted.resName),
                *combinedTimeFormatted.args
            )
        )
    }

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
    )

    val bottleSessionsText = numberFormat.format(summary.bottleSessions)
    val breastSessionsText = numberFormat.format(summary.breastSessions)

    InfoCard.InfoCardContent(
        titleRes = 2131821946,
        average = breastSessionsText,
        value = bottleSessionsText,
        averageEnabled = unitSettings.displaysAverage
    )

    Row(
        modifier = Modifier
            .fillMaxSize()
            .height(ItemWidth),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Read once here for the preference lookup; the volume calls below read LocalContext again
        // and get the same context within this composition.
        val context = LocalContext.current
        // Creates the shared PreferenceStore when none is set yet, before the preference read
        // below.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        // Metric volume is the default everywhere except in the US
        val unitRes = if (
            PreferenceStore.getBooleanPreferenceOrDefault(
                context,
                "pref_is_metric_volume",
                Locale.getDefault().isO3Country != "USA"
            )
        ) 2131821920 else 2131821900
        // Resolved once and reused as the unit suffix of every volume in this row, so all volumes
        // show the same unit.
        val unitText = stringResource(unitRes)

        // The volumes are formatted without their unit, which follows once. Joins the number and the unit with one space, e.g. "120" and the unit text give "120 "
        // followed by that text.
        val totalVolumeText = String.format(
            "%s %s",
            AppUtils.formatVolume(summary.totalVolume, LocalContext.current, false),
            unitText
        )
        // The first and second volumes only appear inside the total item's details line.
        val firstVolumeText = String.format(
            "%s %s",
            AppUtils.formatVolume(summary.firstVolume, LocalContext.current, false),
            unitText
        )
        val secondVolumeText = String.format(
            "%s %s",
            AppUtils.formatVolume(summary.secondVolume, LocalContext.current, false),
            unitText
        )
        // The details template receives the first volume, then the second, as its two arguments,
        // while the value slot holds the total.
        InfoCard.InfoItem(
            labelRes = 2131821945,
            value = totalVolumeText,
            details = String.format(stringResource(2131821937), firstVolumeText, secondVolumeText)
        )

        // Same full-height divider as above, between the total item and the other-volume item.
        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
        )

        // Formatted like the other volumes but shown as its own item rather than inside the
        // total's details.
        val otherVolumeText = String.format(
            "%s %s",
            AppUtils.formatVolume(summary.otherVolume, LocalContext.current, false),
            unitText
        )
        // Last item of the volume row.
        InfoCard.InfoItem(
            labelRes = 2131821933,
            value = otherVolumeText
        )
    }

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
    )

    val sessionDurationText = numberFormat.format(summary.sessionDuration)
    val averageSessionDurationText = numberFormat.format(summary.averageSessionDuration)

    InfoCard.InfoCardContent(
        titleRes = 2131821950,
        average = averageSessionDurationText,
        value = sessionDurationText,
        averageEnabled = unitSettings.displaysAverage
    )

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
    )
}
