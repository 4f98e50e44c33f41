package app.alarm.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import app.calendar.DaySection
import app.cards.CardAction
import app.cards.Cards
import app.exercises.ExerciseSection
import app.exercises.ExerciseTypeSection
import app.format.TotalsMode
import app.journal.JournalSection
import app.measurements.MeasurementEntry
import app.measurements.MeasurementSection
import app.measurementui.MeasurementCards
import app.notes.NoteSection
import app.options.OptionAction
import app.options.OptionCallbacks
import app.options.OptionRows
import app.overview.OverviewItem
import app.prefs.Preferences
import app.records.RecordSection
import app.sessions.SessionSection
import app.backup.SettingsViewModel
import app.timeline.TimelineSection
import app.util.Formats
import app.volume.VolumeInput
import app.volume.VolumeSection
import java.text.NumberFormat
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Arrays
import java.util.Locale
import kotlin.jvm.internal.Lambda
import app.scope.C1_2
import app.scope.D1_2
import app.scope.F4_2

/** Lambda bodies for several screens, chosen by [tag]. */
class ListItemContent(
    val tag: Int,
    val payload: Any,
) : Lambda<Any?>(3),
    Function3<Any?, Any?, Any?, Any?> {
    /**
     * The arguments are cast to the types each tag expects, and a mismatched payload or argument
     * throws ClassCastException. Tag 13 returns a layout result and tag 14 returns its payload;
     * every other tag returns Unit.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (tag) {
            0 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                // This skip test is shared by the composable tags. The body is skipped only when
                // the flags masked with 0x51 equal 16 and the composer allows skipping.
                if ((value and 0x51) != 16 || !composer.skipping) {
                    C1_2.b(payload as D1_2, null, null, null, null, false, null, composer, 0)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            1 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    Cards.Card(CardAction(payload as OverviewItem, 1), composer, 0)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            2 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    SectionHeaders.SectionHeader((payload as JournalSection).title, null, composer, 0, 2)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            3 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    SectionHeaders.SectionHeader((payload as ExerciseSection).title, null, composer, 0, 2)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            4 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    val id =
                        when ((payload as ExerciseTypeSection).type.ordinal) {
                            0 -> 2131821213

                            1 -> 2131821219

                            2 -> 2131821224

                            3 -> 2131821225

                            else -> throw NoWhenBranchMatchedException()
                        }
                    SectionHeaders.SectionHeader(stringResource(id, composer, 0), null, composer, 0, 2)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            5 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    SectionHeaders.SectionHeader((payload as RecordSection).title, null, composer, 0, 2)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            6 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    val context = payload as Context
                    // Package info is read on every recomposition of this row. The text is
                    // versionName followed by the long version code in parentheses, for example
                    // "2.1 (57)". A null versionName prints as "null".
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    OptionRows.OptionRow(
                        2131821696,
                        null,
                        packageInfo.versionName + " (" + packageInfo.longVersionCode +
                            ")",
                        null,
                        OptionCallbacks.none,
                        composer,
                        24582,
                        10,
                    )
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            7 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    OptionRows.OptionRow(
                        2131821685,
                        null,
                        null,
                        null,
                        OptionAction(payload as SettingsViewModel, 2),
                        composer,
                        6,
                        14,
                    )
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            8 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    SectionHeaders.SectionHeader((payload as NoteSection).title, null, composer, 0, 2)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            9 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    val section = payload as MeasurementSection
                    val title = section.title
                    val context = composer.consume(LocalContext)
                    // The format receives total, minimum, maximum and average in that order.
                    // summary() is called once for each argument.
                    val format = context.resources.getString(2131821864)
                    SectionHeaders.SectionHeader(
                        title,
                        String.format(
                            format,
                            section.summary().total,
                            section.summary().minimum,
                            section.summary().maximum,
                            section.summary().average,
                        ),
                        composer,
                        0,
                        0,
                    )
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            10 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    MeasurementCards.MeasurementCardContent(payload as MeasurementEntry, composer, 0)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            11 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    // The replaceable group wraps code whose composable calls vary, because
                    // stringResource runs only when amount is non-empty.
                    composer.startReplaceableGroup(-160470578)
                    val workout = payload as VolumeInput
                    // An empty amount shows a dash placeholder with no unit.
                    val text =
                        if (workout.amount.length == 0) {
                            "––"
                        } else {
                            // The amount is parsed and then formatted again before the unit is
                            // appended.
                            val distanceText =
                                Formats.formatNumber(
                                    Formats.parseNumber(composer.consume(LocalContext), workout.amount),
                                    composer.consume(LocalContext),
                                    false,
                                )
                            val context = composer.consume(LocalContext)
                            // The preferences holder is created on first use.
                            if (Preferences.instance == null) {
                                Preferences.instance = Preferences(28)
                            }
                            Preferences.instance!!
                            String.format(
                                "%s %s",
                                distanceText,
                                stringResource(
                                    if (Preferences.getBoolean(
                                            context,
                                            "pref_is_metric_volume",
                                            Locale.getDefault().isO3Country != "USA",
                                        )
                                    ) {
                                        2131821920
                                    } else {
                                        2131821900
                                    },
                                    composer,
                                    0,
                                ),
                            )
                        }
                    composer.endReplaceableGroup()
                    F4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            12 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    val section = payload as VolumeSection
                    val title = section.title
                    val context = composer.consume(LocalContext)
                    // At most two fraction digits are shown. For example, 1234.567 becomes
                    // "1,234.57" in an English locale.
                    val numberInstance = NumberFormat.getNumberInstance()
                    numberInstance.maximumFractionDigits = 2
                    val format = context.resources.getString(2131821918)
                    val resources = context.resources
                    // The preferences holder is created on first use, the same way as in tag 11.
                    if (Preferences.instance == null) {
                        Preferences.instance = Preferences(28)
                    }
                    Preferences.instance!!
                    val unitId =
                        if (Preferences.getBoolean(
                                context,
                                "pref_is_metric_volume",
                                Locale.getDefault().isO3Country != "USA",
                            )
                        ) {
                            2131821920
                        } else {
                            2131821900
                        }
                    val unit = resources.getString(unitId)
                    val volumeText = numberInstance.format(section.volume) + " " + unit
                    val durationText = Formats.durationText(section.duration, TotalsMode.TOTALS).asString(context)
                    // The format receives sets, reps, weight, volume text and duration text, in
                    // that order.
                    SectionHeaders.SectionHeader(
                        title,
                        String.format(
                            format,
                            section.sets,
                            section.reps,
                            section.weight,
                            volumeText,
                            durationText,
                        ),
                        composer,
                        0,
                        0,
                    )
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            13 -> {
                // The single child is measured with the incoming constraints, and the layout
                // reports exactly its width and height.
                val measureScope = p1 as MeasureScope
                val placeable = (p2 as Measurable).measure(p3 as Constraints)
                return measureScope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = q.e_2(placeable, payload as q.I_2),
                )
            }

            14 -> {
                p1 as r.z0_2
                val composer = p2 as Composer
                p3 as Number
                // A group with no content is opened and closed. The result is the payload itself.
                composer.startReplaceableGroup(438406499)
                composer.endReplaceableGroup()
                return payload as r.I0_2
            }

            15 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    SectionHeaders.SectionHeader((payload as TimelineSection).title, null, composer, 0, 2)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            16 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    val section = payload as SessionSection
                    val title = section.title
                    val context = composer.consume(LocalContext)
                    val format = context.resources.getString(2131821980)
                    val resources = context.resources
                    if (Preferences.instance == null) {
                        Preferences.instance = Preferences(28)
                    }
                    Preferences.instance!!
                    val unitId =
                        if (Preferences.getBoolean(
                                context,
                                "pref_is_metric_volume",
                                Locale.getDefault().isO3Country != "USA",
                            )
                        ) {
                            2131821920
                        } else {
                            2131821900
                        }
                    val unit = resources.getString(unitId)
                    // Here the volume is formatted with true as the third argument, unlike the
                    // false used in tag 11.
                    val volumeText = Formats.formatNumber(section.volume, context, true) + " " + unit
                    SectionHeaders.SectionHeader(
                        title,
                        String.format(format, section.count, volumeText),
                        composer,
                        0,
                        0,
                    )
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            else -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    val section = payload as DaySection
                    // The medium localized style is used, so the date text follows the default
                    // locale.
                    val dateText = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(section.date)
                    val label = section.label
                    val key = label.key
                    // The label key is resolved to a resource id at run time. Its args are copied
                    // into a new array and passed as the format arguments.
                    val stringId = Formats.stringId(composer.consume(LocalContext), key)
                    val args = label.args
                    SectionHeaders.SectionHeader(
                        dateText,
                        stringResource(stringId, Arrays.copyOf(args, args.size), composer, 64),
                        composer,
                        0,
                        0,
                    )
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }
        }
    }
}
