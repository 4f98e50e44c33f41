/*
 * Composable building blocks for a home screen. They draw diaper, feeding and sleep day summaries,
 * a recent-activity list, and a detailed entry card whose lower rows change with isActive. Each
 * function only reads its parameters and emits layout. The one piece of remembered state is the
 * pulse transition inside renderEntryRow. renderItemList hands each ListItem to
 * renderLabeledEntry. renderEntryRow and renderLabeledEntry emit several sibling nodes straight
 * into the caller's scope, so the caller's container decides how those pieces stack.
 */
package app.ui.home

import app.theme.AppColors
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.DateStyle
import app.alarm.ui.TimeTexts
import app.baby.viewmodel.EntryType
import app.baby.viewmodel.ListItem
import app.baby.viewmodel.RecentSleepSummary
import app.ui.ChevronIcon
import org.apache.commons.lang3.time.DurationFormatUtils
import app.diaper.DiaperDaySummary
import app.util.AppUtils
import feeding.FeedingDaySummary
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Shows the soiled count large on the left, a thin divider, then one secondary line such as "3
 * <wet> • 1 <poopy> • 2 <mixed>" for wet = 3, poopy = 1, mixed = 2.
 */
@Composable
fun renderSummaryRow(summary: DiaperDaySummary) {
    // IntrinsicSize.Min gives the row the tallest child's intrinsic height, so the divider's
    // fillMaxHeight stretches only to the text height instead of to the full available height.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Left side: 1 large bold text
        Text(
            summary.soiled.toString(), style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold, maxLines = 1
        )

        // Vertical Divider
        Divider(modifier = Modifier
            .fillMaxHeight()
            .width(1.dp))

        // Right side: counts on one line
        val wetLabel = stringResource(app.R.string.wet)
        val poopyLabel = stringResource(app.R.string.poopy)
        val mixedLabel = stringResource(app.R.string.mixed)
        // The counts and labels form a single string shown on one line, so a narrow screen cuts
        // the end off with an ellipsis rather than wrapping.
        val line = buildString {
            append(summary.wet)
            append(" ")
            append(wetLabel)
            append(" \u2022 ")
            append(summary.poopy)
            append(" ")
            append(poopyLabel)
            append(" \u2022 ")
            append(summary.mixed)
            append(" ")
            append(mixedLabel)
        }
        Text(line, color = AppColors.textSecondary, fontWeight = FontWeight.Bold,  style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis )
    }
}


/**
 * Shows the feeding total on the left and two lines on the right: the breast count, then the
 * bottle count joined to the formatted amount, e.g. "<bottle>: 2 • <amount>".
 */
@Composable
fun renderDetailRow(summary: FeedingDaySummary) {

        Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Left side: 1 large bold text
        Text(
            summary.total.toString(),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )

        // Vertical Divider
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
        )

        // Right side: text list in 2 lines
        val breastFeed = stringResource(R.string.breast_feed)
        val bottleFeed = stringResource(id = R.string.bottle_feed)
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "$breastFeed: ${summary.breastCount}",
                color = AppColors.textSecondary, fontWeight = FontWeight.Bold,  style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis 
            )
            val context = LocalContext.current
            // The amount text comes from AppUtils.formatVolume, which receives the composition's
            // Context and a third argument of true.
            val amount = AppUtils.formatVolume(summary.amount, context, true)
            Text(
                text = "$bottleFeed".plus(": ${summary.bottleCount}").plus(" \u2022 ").plus(amount),
                color = AppColors.textSecondary, fontWeight = FontWeight.Bold,  style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis 
            )
        }
    }
}


/**
 * Draws a header with an icon, the recent-activity title and a chevron, then one
 * renderLabeledEntry per item in list order; an empty list leaves just the header.
 */
@Composable
fun renderItemList(itemList: ArrayList<ListItem>, showDetail: Boolean) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        )
        {
            // Left icon
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_baby_bottle_outline),
                contentDescription = stringResource(R.string.task),
                modifier = Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.primary
            )


            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(
                    stringResource(R.string.recent_activity), style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold, modifier = Modifier.alignByBaseline(),
                )

            }
            // The weighted spacer takes the leftover width, which pushes the chevron to the far
            // end of the header row.
            Spacer(Modifier.weight(1f))

            // Right section: arrow
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_forward_24),
                contentDescription = stringResource(R.string.view),
                modifier = Modifier.size(28.dp),
                tint = AppColors.textSecondary
            )

        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            itemList.forEach { item ->
                renderLabeledEntry(
                    titleRes = item.type.labelRes(),
                    value = item.label,
                    detail = item.detail.takeIf { showDetail },
                    time = item.time
                )
            }
        }


    }
}

/**
 * Draws one entry card: a title row, a middle row and a date/tag line that all change with
 * isActive, an optional note row, a divider, and finally the caller's action content.
 */
@Composable
fun renderEntryRow(

    isActive: Boolean,
    showSleep: Boolean,
    type: EntryType,
    statusRes: Int?,
    label: String?,
    time: LocalDateTime,
    duration: Double?,
    tag: String?,
    footnote: String?,
    action: @Composable () -> Unit
) {


    Row(

        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(
                id = when (type) {
                    EntryType.DIAPER -> R.drawable.ic_baby_diaper
                    EntryType.SLEEP -> R.drawable.ic_nightlight

                    EntryType.MEDICINE, EntryType.SYMPTOM, EntryType.TEMPERATURE, EntryType.FEEDING,
                    EntryType.BREAST_FEEDING,
                    EntryType.BOTTLE_FEEDING -> R.drawable.ic_baby_bottle_outline
                    EntryType.PUMPING -> R.drawable.icon_breast_pump

                    EntryType.ACTIVITY -> R.drawable.ic_materials_cup
                    EntryType.GROWTH -> R.drawable.ic_growth
                }
            ),
            contentDescription = stringResource(R.string.task),
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(
                stringResource(type.labelRes()),
                color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold, modifier = Modifier.alignByBaseline()
            )
            // The status text appears only when a resource id is given; a null statusRes leaves
            // only the type label.
            statusRes?.let {
                Text(
                    stringResource(it),
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppColors.textSecondary,
                    modifier = Modifier.alignByBaseline()
                )
            }

            // The transition is created on every composition, even when isActive is false, but its
            // value is read only by the active marker below.
            val pulseDelta = rememberInfiniteTransition()

            // With the default restart mode, alpha climbs from 0.5 to 1 over 1000 ms and then
            // jumps back to 0.5, which gives a repeating fade-in pulse.
            val alpha = pulseDelta.animateFloat(
                initialValue = 0.5f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable<Float>(
                    tween(1000)
                )
            )

            if (isActive){
                // While active, a 12 dp green chevron is drawn with the pulsing alpha next to the
                // labels.
                Canvas(
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .size(12.dp)
                        .alpha(alpha.value),

                    ) {
                    ChevronIcon.apply { drawChevron(tint = Color.Green, )  }
                }
            }

        }
        Spacer(Modifier.weight(1f))

        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_forward_24),
            contentDescription = stringResource(R.string.view),
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.primary
        )

    }


    // For an active entry, the middle row shows the start time in the locale's short time format;
    // the right side depends on showSleep.
    if (isActive) {
        val startedText = stringResource(app.R.string.started)
        val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = "$startedText: ${formatter.format(time)}",
                style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 3.dp), maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // When showSleep is false, TimeTexts.elapsedTimeText renders from time. When it is
            // true, the stored duration is shown, and nothing appears on the right if duration is
            // null.
            if (!showSleep) TimeTexts.elapsedTimeText(
                time,
                showRow = true)
            else {
                duration?.let {
                    // Duration is in seconds; toLong drops any fraction before the value becomes
                    // milliseconds. 4000 s is above 3600, so it uses "HH:mm:ss" and gives
                    // "01:06:40". Exactly 3600 s uses "mm:ss", and DurationFormatUtils folds the
                    // hours into minutes, giving "60:00".
                    Text(
                        text = DurationFormatUtils.formatDuration(
                            duration.toLong() * 1000.toLong(),
                            if (it > 3600)
                                "HH:mm:ss"
                            else "mm:ss",
                        )!!,
                        style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis 
                    )
                }

            }

        }
    } else {
        // For an inactive entry, the optional label sits on the left and the optional duration on
        // the right, with the same seconds formatting and the same 3600-second threshold as the
        // active branch.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom

        ) {
            label?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 3.dp), maxLines = 1, overflow = TextOverflow.Ellipsis 
                )
            }

            duration?.apply {
                Text(
                    text = DurationFormatUtils.formatDuration(
                        this.toLong() * 1000.toLong(),
                        if (this > 3600)
                            "HH:mm:ss"
                        else "mm:ss",
                    )!!,
                    style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 2.dp), maxLines = 1, overflow = TextOverflow.Ellipsis 
                )
            }
        }
    }

    // Inactive entries get a date line with the relative date followed by " • tag". Active entries
    // show only the tag, without the bullet, because their start time already appears above.
    if (!isActive) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            TimeTexts.relativeDateText(time, DateStyle.HOME, false)
            tag?.let {
                Text(
                    text = " \u2022 $it",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis 
                )
            }

        }
    }
    else tag?.let { Text(color = AppColors.textSecondary, text = it  , style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis) }


    // The note row appears only when footnote is neither null nor empty, and the text is limited
    // to two lines.
    if (footnote
            ?.isNotEmpty() == true
    ) Row(
        modifier = Modifier
            .padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_comments),
            contentDescription = stringResource(R.string.baby_notes),
            modifier = Modifier.size(14.dp),
            tint = MaterialTheme.colorScheme.onBackground
        )
        footnote
            ?.let { Text(style = MaterialTheme.typography.bodyMedium, text = it, maxLines = 2, overflow = TextOverflow.Ellipsis ) }


    }

    // The divider closes the card, and action() is emitted after it, so the caller's content lands
    // below the divider.
    Divider(
        color = MaterialTheme.colorScheme.outline,
        modifier =  Modifier.padding(vertical = 12.dp)
    )
    action()
}

/**
 * Emits a title and value column and then a date row as siblings. The value is always shown; the
 * detail suffix appears only when detail is non-null.
 */
@Composable
fun renderLabeledEntry(
    titleRes: Int,
    value: String,
    detail: String?,
    time: LocalDateTime
) {
    // Заголовок
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(titleRes),
            color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis 
        )

        Text(
            value, style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis 
        )
    }

    // Под строка: дата • тег
    Row(
        modifier = Modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {


        // Uses the same relative-date call and DateStyle.HOME as the inactive branch of
        // renderEntryRow, so both lists show dates the same way.
        TimeTexts.relativeDateText(time, DateStyle.HOME, false)

        detail?.let {
            Text(
                text = " \u2022 $it",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis  )
        }
    }
}

/**
 * Shows the total sleep time on the left and the nap count on the right, split by a divider
 * stretched to the text height.
 */
@Composable
fun renderCountRow(summary: RecentSleepSummary) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {

            // The string resource id is found at runtime from summary.totalSleepTime.key through
            // AppUtils.getStringResourceId. The spread operator passes the args array as the
            // format arguments.
            Text(stringResource(
                AppUtils.getStringResourceId(
                LocalContext.current,
                summary.totalSleepTime.key
            ), *summary.totalSleepTime.args),style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, maxLines = 1)
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
        )
              // nap_formatter is filled with napCount through String.format, which uses the
              // default locale for any locale-sensitive formatting.
              Text(
                  text =  String.format(stringResource(R.string.nap_formatter),summary.napCount) , color = AppColors.textSecondary,fontWeight = FontWeight.Bold,style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis 
              )


    }
}
