/*
 * Renders one list entry by choosing a composable from the integer tag and reading its data from
 * an untyped payload. Most tags give the section's dateString to DateHeaderBar.DateHeader with no
 * second line. The MeasurementSection, VolumeSection and SessionSection tags also fill a localized
 * format string with that day's totals. Tag 1 shows a card, and tag 6 shows an option row with the
 * app's version. The default branch formats a DaySection's date and resolves a keyed string
 * resource.
 */
package app.alarm.ui

import app.options.OptionRows
import app.cards.Cards
import app.ui.home.ActionLambda as CardAction
import app.baby.viewmodel.BabyViewModel as OverviewItem
import app.options.OptionCallbacks
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import agenda.HealthSectionUiState as ExerciseSection
import app.activity.ActivitySectionUiState as NoteSection
import app.agenda.HealthTypeSection as ExerciseTypeSection
import app.diaper.DiaperSectionUIState as MeasurementSection
import app.immunization.ImmunizationSectionState as RecordSection
import app.intent.MoodSectionUiState as TimelineSection
import app.pumping.PumpingSectionUIState as SessionSection
import app.growth.GrowthSectionUIState as JournalSection
import app.sleep.SleepSection as DaySection
import feeding.FeedingSectionUIState as VolumeSection
import app.util.AppUtils as Formats
import app.util.TotalsKind as TotalsMode
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Arrays

/**
 * The sticky headers of the history lists (ListBuilderContent), chosen by [tag]. The library cases
 * and the app cases that nothing built constructs stand in LibraryListItemCases.kt.
 */
class ListItemContent(
    val tag: Int,
    val payload: Any,
) {
    /**
     * The payload is cast to the type each tag expects, and a mismatched payload throws
     * ClassCastException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Any tag without its own branch, including 0, 7, 10, 11, 13 and 14, falls to the else
        // branch and must carry a DaySection payload.
        when (tag) {
            1 -> {
                // The payload is wrapped in a CardAction together with the constant 1, and that
                // action is what the card receives.
                Cards.Card(CardAction(payload as OverviewItem, 1))
            }

            2 -> {
                DateHeaderBar.DateHeader((payload as JournalSection).dateString, null)
            }

            3 -> {
                DateHeaderBar.DateHeader((payload as ExerciseSection).dateString, null)
            }

            4 -> {
                // The title depends on the ordinal of the section's type: each ordinal from 0 to 3
                // maps to its own string, and any higher ordinal throws
                // NoWhenBranchMatchedException.
                val id =
                    when ((payload as ExerciseTypeSection).type.ordinal) {
                        0 -> 2131821213

                        1 -> 2131821219

                        2 -> 2131821224

                        3 -> 2131821225

                        else -> throw NoWhenBranchMatchedException()
                    }
                DateHeaderBar.DateHeader(stringResource(id), null)
            }

            5 -> {
                DateHeaderBar.DateHeader((payload as RecordSection).dateString, null)
            }

            6 -> {
                // Flag 0 requests the plain package info for the app's own package. The row's text
                // is the version name, a space, then the long version code in parentheses.
                val context = payload as Context
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                OptionRows.OptionRow(
                    2131821696,
                    null,
                    packageInfo.versionName + " (" + packageInfo.longVersionCode +
                        ")",
                    null,
                    OptionCallbacks.none,
                )
            }

            8 -> {
                DateHeaderBar.DateHeader((payload as NoteSection).dateString, null)
            }

            9 -> {
                val section = payload as MeasurementSection
                val title = section.dateString
                // The context is read from the composition, so the format string comes from the
                // current context's resources.
                val context = LocalContext.current
                // The format receives the day's wet, poopy, mixed and dry counts in that order.
                // summarize() is called once for each argument.
                val format = context.resources.getString(2131821864)
                DateHeaderBar.DateHeader(
                    title,
                    String.format(
                        format,
                        section.summarize().wet,
                        section.summarize().poopy,
                        section.summarize().mixed,
                        section.summarize().dry,
                    ),
                )
            }

            12 -> {
                val section = payload as VolumeSection
                val title = section.dateString
                val context = LocalContext.current
                val format = context.resources.getString(2131821918)
                // The volume in the app's unit (ml, or oz where the volume setting is not metric).
                val volumeText = Formats.formatVolume(section.amount, context, true)
                // The duration is formatted in TotalsMode.TOTALS and only then turned into text
                // with the context.
                val durationText = Formats.formatDuration(section.duration, TotalsMode.TOTALS).asString(context)
                // The format receives the feedings, breast feedings, bottles, volume text and
                // duration text, in that order.
                DateHeaderBar.DateHeader(
                    title,
                    String.format(
                        format,
                        section.total,
                        section.breast,
                        section.bottle,
                        volumeText,
                        durationText,
                    ),
                )
            }

            15 -> {
                DateHeaderBar.DateHeader((payload as TimelineSection).dateString, null)
            }

            16 -> {
                val section = payload as SessionSection
                val title = section.dateString
                val context = LocalContext.current
                val format = context.resources.getString(2131821980)
                // The volume in the app's unit, with the unit appended.
                val volumeText = Formats.formatVolume(section.amount, context, true)
                // Only the session count and the volume text are passed to the format.
                DateHeaderBar.DateHeader(
                    title,
                    String.format(format, section.total, volumeText),
                )
            }

            else -> {
                val section = payload as DaySection
                // The date uses the medium localized style of the default locale.
                val dateText = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(section.date)
                val label = section.total
                val key = label.key
                // The label's key is turned into a resource id through the context, so a key with
                // no matching resource depends on how Formats.getStringResourceId handles it.
                val stringId = Formats.getStringResourceId(LocalContext.current, key)
                val args = label.args
                DateHeaderBar.DateHeader(
                    dateText,
                    stringResource(stringId, *Arrays.copyOf(args, args.size)),
                )
            }
        }
    }
}
