// AbortFlowException is internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.diary.edit

import android.icu.util.DateInterval
import androidx.lifecycle.viewModelScope
import app.database.Child
import app.database.Gender
import app.diary.DiaryEntry
import app.diary.DiaryState
import app.baby.ui.RecordViewModel
import app.events.EventEntry
import app.events.EventExportUIState
import app.events.EventExportViewModel
import app.events.EventMonth
import app.growth.GrowthExportUIState
import app.growth.GrowthExportViewModel
import app.growth.GrowthMeasurement
import app.growth.GrowthMonth
import app.overview.OverviewViewModel
import app.profile.ProfileViewModel
import app.util.AppUtils.formatHeight as formatLength
import app.util.AppUtils.formatWeight
import app.util.toEpochMillis
import java.text.NumberFormat
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.TemporalAdjusters
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Flow collector shared by several screens; [kind] selects what is done with each value and [target] receives it. */
class DiaryViewModelEmailComposer(
    val kind: Int,
    val target: Any?
) : FlowCollector<Any?> {

    /**
     * Dispatches each value on kind. The target must have the type that kind expects, or the cast
     * throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Handles the value the way DiaryEntriesLoader's collection does, with a new
            // DiarySuggestionsCollector for every value.
            0 -> DiarySuggestionsCollector(target as RecordViewModel).emit(value)
            1 -> {
                // Only the child's first name reaches the profile state, as the first argument of
                // copy.
                val child = value as Child
                (target as ProfileViewModel).uiState.update { it.copy(child.firstName) }
            }
            2 -> {
                // Emissions are ignored for this target.
            }
            3 -> {
                val list = value as List<GrowthMeasurement>
                val vm = target as GrowthExportViewModel
                // The lambda ignores the previous state and builds a new GrowthExportUIState from
                // the list alone, so a retried update gives the same result. Its month list drops
                // measurements without a dateTime and maps each date to its month's 1st at
                // midnight, so the 2nd and the 15th of one month give one entry, sorted oldest
                // first.
                vm.uiState.update { _ ->
                    val months = list.asSequence()
                        .mapNotNull { it.dateTime }
                        .map { it.toLocalDate().withDayOfMonth(1).atStartOfDay() }
                        .toSet().toList().sorted().toList()
                    val formatter = DateTimeFormatter.ofPattern("MMM yyyy")
                    // end is midnight on the 1st of the next month, so each group is the half-open
                    // range start <= date < end. In a 30-day month, lastDayOfMonth gives the 30th
                    // and plusDays(1) gives the next 1st.
                    val groups = months.map { start ->
                        val end = start.with(TemporalAdjusters.lastDayOfMonth()).plusDays(1L)
                        DateInterval(toEpochMillis(start), toEpochMillis(end))
                        // Each group rescans the whole list and keeps the list's order. A null
                        // dateTime fails the check, so that measurement is left out.
                        val measurements = list.filter { measurement ->
                            val date = measurement.dateTime
                            date != null && date >= start && date < end
                        }
                        GrowthMonth(start.toLocalDate(), formatter.format(start), measurements)
                    }

                    // Months are separated by a blank line, and each starts with its upper-cased
                    // label. An empty list leaves the body empty.
                    var emailBody = ""
                    for (group in groups) {
                        if (emailBody.isNotEmpty()) {
                            emailBody += "\n\n"
                        }
                        emailBody += formatter.format(group.date).uppercase()
                        for (measurement in group.measurements) {
                            val context = vm.context
                            // dateTime is non-null here because only measurements that matched a
                            // range reach a group.
                            var line = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                                .format(measurement.dateTime) + " "
                            val weight = measurement.weight?.let { formatWeight(it, context) }
                            val height = measurement.height?.let { formatLength(it, context) }
                            val headCircumference = measurement.headCircumference?.let { formatLength(it, context) }
                            // The percent format scales by 100, so a percentile of 0.42 prints as
                            // 42%. A missing percentile prints as two dashes.
                            val percentInstance = NumberFormat.getPercentInstance()
                            val weightPercentile = measurement.weightPercentile
                                ?.let { percentInstance.format(it) } ?: "\u2013\u2013"
                            val heightPercentile = measurement.heightPercentile
                                ?.let { percentInstance.format(it) } ?: "\u2013\u2013"
                            val headCircumferencePercentile = measurement.headCircumferencePercentile
                                ?.let { percentInstance.format(it) } ?: "\u2013\u2013"
                            // Each part is appended only when its value exists, in the order
                            // weight, height, head circumference. Each part uses a string resource
                            // template that takes the value and then its percentile.
                            if (weight != null) {
                                val template = context.resources.getString(2131821172)
                                line += String.format(template, weight, weightPercentile)
                            }
                            if (height != null) {
                                val template = context.resources.getString(2131821171)
                                line += String.format(template, height, heightPercentile)
                            }
                            if (headCircumference != null) {
                                val template = context.resources.getString(2131821170)
                                line += String.format(template, headCircumference, headCircumferencePercentile)
                            }
                            // Every measurement goes on a new line that starts with a dash, and
                            // any note is appended after a separator.
                            emailBody = emailBody + "\n- " + line
                            val note = measurement.note
                            if (note != null) {
                                emailBody = emailBody + " \u2022 " + note
                            }
                        }
                    }
                    GrowthExportUIState(emailBody)
                }
            }
            4 -> {
                val list = value as List<EventEntry>
                val vm = target as EventExportViewModel
                // Builds the event export in the same way as the growth export. dateTime is never
                // null here, so no entry is dropped, and each line comes from one template filled
                // with the date and the entry's describe() text.
                vm.uiState.update { _ ->
                    val months = list.asSequence()
                        .map { it.dateTime }
                        .map { it.toLocalDate().withDayOfMonth(1).atStartOfDay() }
                        .toSet().toList().sorted().toList()
                    val formatter = DateTimeFormatter.ofPattern("MMM yyyy")
                    val groups = months.map { start ->
                        val end = start.with(TemporalAdjusters.lastDayOfMonth()).plusDays(1L)
                        DateInterval(toEpochMillis(start), toEpochMillis(end))
                        val entries = list.filter { entry ->
                            entry.dateTime >= start && entry.dateTime < end
                        }
                        EventMonth(start.toLocalDate(), formatter.format(start), entries)
                    }

                    var emailBody = ""
                    for (group in groups) {
                        if (emailBody.isNotEmpty()) {
                            emailBody += "\n\n"
                        }
                        emailBody += formatter.format(group.date).uppercase()
                        for (entry in group.entries) {
                            val context = vm.context
                            val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                            val template = context.getString(2131821231)
                            emailBody = emailBody + "\n- " +
                                String.format(template, dateFormatter.format(entry.dateTime), entry.describe())
                            val note = entry.note
                            if (note != null) {
                                emailBody = emailBody + " \u2022 " + note
                            }
                        }
                    }
                    EventExportUIState(emailBody)
                }
            }
            5 -> {
                val vm = target as OverviewViewModel
                // emit returns as soon as refresh is launched on the IO dispatcher. Each emission
                // starts another refresh in the view model's scope.
                vm.viewModelScope.launch(Dispatchers.IO) { vm.refresh() }
            }
            else -> {
                // Keeps the first value and stops the collected flow.
                (target as Ref.ObjectRef<Any?>).element = value
                // Passing this collector as the owner lets the catching side tell this abort apart
                // from others. Only the value emitted before it is kept.
                throw AbortFlowException(this)
            }
        }
    }
}
