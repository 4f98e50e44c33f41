/*
 * Picks one content body by integer tag, and each body casts the untyped payload and p1 to p3 to
 * the types its case expects. The composable cases get a scope in p1, the Composer in p2 and a
 * flags number in p3, and either draw or skip to the group's end. Tag 13 measures and lays out one
 * child, and tag 14 returns the payload. Any other tag returns Unit, and a wrong argument type
 * fails at its cast.
 */
package app.alarm.ui

// Cases of ListItemContent moved out as they stood, not built. Tags 0, 13 and 14 are library
// code (material3's DatePicker, a layout measure block, a remembered value); tags 7, 10 and 11
// are app cases that nothing built constructs; they name classes that stand nowhere (OptionAction,
// MeasurementCards, Formats, Preferences).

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
import app.prefs.Preferences
import app.records.RecordSection
import app.sessions.SessionSection
import app.backup.SettingsViewModel
import C.call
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

fun libraryListItemCases(tag: Int, payload: Any, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (tag) {
            0 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                // Content runs unless the masked flags equal 16 and the composer is skipping at
                // the same time. Only in that case does the branch call skipToGroupEnd and keep
                // what this group drew before.
                if ((value and 0x51) != 16 || !composer.skipping) {
                    C1_2.b(payload as D1_2, null, null, null, null, false, null, composer, 0)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

            13 -> {
                val measureScope = p1 as MeasureScope
                // The one child is measured with the incoming constraints, and the layout takes
                // exactly the child's width and height. Placement comes from the block that q.e_2
                // builds from the placeable and the payload.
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
                // An empty replaceable group is still opened and closed, so the call leaves the
                // same group in the composition each time before it returns the payload.
                composer.startReplaceableGroup(438406499)
                composer.endReplaceableGroup()
                return payload as r.I0_2
            }

            7 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val value = (p3 as Number).toInt()
                if ((value and 0x51) != 16 || !composer.skipping) {
                    // The row gets the payload as a SettingsViewModel wrapped in OptionAction with
                    // 2; the 6 and 14 that follow are passed through unchanged.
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
                    // The group wraps only the text computation, and it closes before the text is
                    // drawn.
                    composer.startReplaceableGroup(-160470578)
                    val workout = payload as VolumeInput
                    // An empty amount shows two dashes and skips parsing and the preference
                    // lookup.
                    val text =
                        if (workout.amount.length == 0) {
                            "––"
                        } else {
                            // The typed amount is parsed and then formatted again with the current
                            // context, so the figure shows in that context's number style rather
                            // than as typed.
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
                            // Joins the number and a unit label with one space. The label is one
                            // of two resources, chosen by the pref_is_metric_volume preference,
                            // whose default is true for every locale whose ISO3 country is not
                            // USA.
                            String.format(
                                "%s %s",
                                distanceText,
                                composer.call { stringResource(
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
                                ) },
                            )
                        }
                    composer.endReplaceableGroup()
                    F4_2.b(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }

        }
        // Tags without a case end here and return Unit, the same value the composable branches
        // return.
        return Unit
}
