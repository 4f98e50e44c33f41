/*
 * Builds the feeding history table: a header row and one clickable row per record, each followed
 * by a full-width divider. The header and the rows use the same cell weights (1, 1.5 and 2), the
 * same 6 dp spacing and the same 16 dp horizontal padding, so each label sits over its cell.
 * renderRowItem fills its three cells with DateLabel, renderDetails and renderTitleColumn, in that
 * order. renderTitleColumn picks its content by the record's feeding type. All values come from
 * FeedingRecordUiState or string resources, and no composable here keeps state of its own.
 */
package app.timer.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.DateLabel
import app.alarm.ui.InfoIcon
import app.alarm.ui.TotalsText
import app.baby.feeding.FeedingType
import app.baby.feeding.FoodReaction
import app.profile.PreferenceStore
import app.scope.AppText
import app.scope.ColorsLocal
import androidx.compose.material3.Divider
import app.scope.PainterImage
import app.scope.TypographyLocal
import app.theme.AppColors
import app.util.AppUtils
import feeding.FeedingRecordUiState
import java.util.Locale

/** The feeding history's column header and record rows. */
object ListRowComposables {

// ─── Column header ────────────────────────────────────────────────────────────

/**
 * Renders the column header row, followed by a divider.
 */
@Composable
fun renderColumnHeader() {
    // The weights, spacing and padding here must stay equal to the ones in renderRowItem, or the
    // header labels drift away from their cells.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Weights add up to 4.5. On a 360 dp wide screen, 32 dp of padding and two 6 dp gaps leave
        // 316 dp. That gives this cell about 70 dp, the status cell about 105 dp and the details
        // cell about 140 dp.
        AppText(
            text = stringResource(R.string.time),
            modifier = Modifier.weight(1f),
            color = AppColors.secondaryTextColor(),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.titleSmall
        )
        AppText(
            text = stringResource(R.string.status),
            modifier = Modifier.weight(1.5f),
            color = AppColors.secondaryTextColor(),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.titleSmall
        )
        AppText(
            text = stringResource(R.string.details),
            modifier = Modifier.weight(2f),
            color = AppColors.secondaryTextColor(),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.titleSmall
        )
    }
    Divider(
        modifier = Modifier.fillMaxWidth()
    )
}

// ─── Row item ─────────────────────────────────────────────────────────────────

/**
 * Renders a single feeding record row, followed by a divider.
 * Tapping the row invokes [onClick].
 */
@Composable
fun renderRowItem(
    uiState: FeedingRecordUiState,
    isDeleted: Boolean,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the padded area also reacts to taps. The 60 dp minimum
    // height keeps one-line rows as tall as two-line ones.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .defaultMinSize(minHeight = 60.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // 1. Date, plus the device name when the flag is set
        DateLabel(uiState.date, if (isDeleted) uiState.deviceName else null, modifier = Modifier.weight(1f))
        // 2. Start time and interval
        renderDetails(uiState, modifier = Modifier.weight(1.5f))
        // 3. Duration (not shown for solids) and the type-specific details
        Row(
            modifier = Modifier.weight(2f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A total is shown only for non-solid records with a positive duration. For example, a
            // bottle record with duration 0 shows just its amount block.
            if (uiState.type != FeedingType.SOLID && uiState.duration > 0) {
                TotalsText(uiState.duration)
            }
            // The bare Modifier gives this column only the width it needs, which leaves the rest
            // of the cell for the spacer below.
            renderTitleColumn(uiState, Modifier)
            // 4. Notes indicator
            if (uiState.notes != null) {
                // The weighted spacer takes the leftover width in the details cell and pushes the
                // icon to its right edge. Any non-null notes value shows the icon, even an empty
                // one.
                Spacer(Modifier.weight(1f))
                InfoIcon()
            }
        }
    }

    // Every row ends with its own divider, so a list of n rows draws n dividers under the header's
    // one.
    Divider(
        modifier = Modifier.fillMaxWidth()
    )
}

// ─── Helpers ──────────────────────────────────────────────────────────────────

/** Start time and, when present, the interval text below it. */
@Composable
fun renderDetails(uiState: FeedingRecordUiState, modifier: Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The start time is kept to one unwrapped line and ellipsized, so a long value cannot
            // push the row taller.
            AppText(
                text = uiState.startTime,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // When interval is null, only the start time is shown and the column stays one line
            // high.
            uiState.interval?.let { interval ->
                val timeAgoString = stringResource(R.string.x_ago_time_interval)
                // The resource id is looked up at runtime from the name that interval carries, so
                // that name must match a string resource in the app.
                val timeResId = AppUtils.getStringResourceId(
                    LocalContext.current,
                    interval.resourceName
                )
                // Formatting happens in two steps. First the looked-up string is filled with
                // formatArgs through stringResource. Then that result is placed into the
                // x_ago_time_interval template with String.format, which uses the default locale.
                val formattedTime = String.format(timeAgoString, stringResource(timeResId, *interval.formatArgs))
                AppText(
                    text = formattedTime,
                    color = AppColors.secondaryTextColor(),
                    style = TypographyLocal.current.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}

/** Per-type details: left/right nursing durations, bottle amount, or solid food name and quantity. */
@Composable
fun renderTitleColumn(uiState: FeedingRecordUiState, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only BREAST, BOTTLE and SOLID draw anything. Any other type leaves this column empty, so
        // the row shows only its duration.
        when (uiState.type) {
            // Breast records take two lines, left then right, and each has an uppercased label in
            // the primary color before its duration.
            FeedingType.BREAST -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = stringResource(R.string.left).uppercase(),
                        color = ColorsLocal.current.primary,
                        fontWeight = FontWeight.Bold
                    )
                    // TotalsText receives leftDuration and rightDuration separately, so each
                    // side's total appears on its own line.
                    TotalsText(uiState.leftDuration)
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = stringResource(R.string.right).uppercase(),
                        color = ColorsLocal.current.primary,
                        fontWeight = FontWeight.Bold
                    )
                    TotalsText(uiState.rightDuration)
                }
            }

            // Bottle records show an icon next to a column holding the amount with its unit and an
            // optional milk-type subtitle.
            FeedingType.BOTTLE -> {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // offset moves only where the 22 dp icon is drawn, not its layout slot. The
                    // icon is therefore drawn 7 dp further left, while the text column still
                    // starts right after the icon's original 22 dp.
                    PainterImage(
                        painter = painterResource(R.drawable.ic_bottle),
                        contentDescription = stringResource(R.string.amount),
                        modifier = Modifier
                            .size(22.dp)
                            .offset(x = (-7).dp),
                        tint = ColorsLocal.current.primary
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val context = LocalContext.current
                        val amountText = AppUtils.formatAmount(uiState.amount, context, false)
                        // The stored preference wins when it is set. When it is unset, the default
                        // depends on the locale's three-letter country code: "USA" gives false and
                        // so ounces, while "GBR" gives true and so millilitres.
                        val metricVolume = PreferenceStore.getInstance().getBooleanPreferenceOrDefault(
                            context,
                            "pref_is_metric_volume",
                            Locale.getDefault().isO3Country != "USA"
                        )
                        // Only the unit label is chosen here. The number comes from formatAmount
                        // and is printed as "<amount> <unit>".
                        val volUnit = stringResource(if (metricVolume) R.string.ml else R.string.oz)
                        AppText(
                            text = String.format("%s %s", amountText, volUnit),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                        // isBreastMilk is checked first, so a record flagged as both shows the
                        // breast milk label. A record flagged as neither shows no subtitle line.
                        val subtitleRes: Int? = if (uiState.isBreastMilk) {
                            R.string.breast_milk
                        } else if (uiState.isFormula) {
                            R.string.formula
                        } else {
                            null
                        }
                        subtitleRes?.let {
                            AppText(
                                text = stringResource(it),
                                color = AppColors.secondaryTextColor(),
                                style = TypographyLocal.current.bodySmall,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // Solid records show a food icon with the food text and, below it, an optional
            // reaction label, spaced 12 dp apart.
            FeedingType.SOLID -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PainterImage(
                        painter = painterResource(R.drawable.ic_food),
                        contentDescription = stringResource(R.string.food_item),
                        modifier = Modifier.size(22.dp),
                        tint = ColorsLocal.current.primary
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val name = uiState.foodName
                        val qty = uiState.foodQuantity
                        // With a quantity, the text becomes "name qty". For example, name "Banana"
                        // and qty "2" give "Banana 2". A null name then leaves a leading space.
                        // Without a quantity, the text is the name, or empty when the name is also
                        // null.
                        val foodDisplay = if (qty != null) String.format("%s %s", name ?: "", qty) else name ?: ""
                        AppText(
                            text = foodDisplay,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                        // A reaction of NONE shows no second line. Any other value shows the label
                        // from its labelRes.
                        if (uiState.foodReaction != FoodReaction.NONE) {
                            AppText(
                                text = stringResource(uiState.foodReaction.labelRes),
                                color = AppColors.secondaryTextColor(),
                                style = TypographyLocal.current.bodySmall,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

/** The history's column header (time, status, details). */
@Composable
fun renderHeaderRow() = renderColumnHeader()
}
