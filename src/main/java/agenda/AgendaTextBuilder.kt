/*
 * Builds the agenda's plain-text report: items are grouped by month, each month gets an uppercase
 * heading and one dash line per item, and the text is stored in the report state.
 */
package agenda

import android.icu.util.DateInterval
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import app.util.toEpochMillis

class AgendaTextBuilder(
    private val viewModel: AgendaViewModel
) : suspend (List<AgendaItem>) -> Unit {
    /**
     * The build is redone and retried whenever reportState changed after it was read, so a
     * concurrent update isn't overwritten.
     */
    override suspend fun invoke(items: List<AgendaItem>) { do {
        val current = viewModel.reportState.value
        // Dates are cut to the first of their month, deduplicated and sorted, giving one section
        // per month that has items.
        val months = items.asSequence().mapNotNull { it.date }.mapNotNull { it.toLocalDate().withDayOfMonth(1) }.toSet().toList().sorted().toList()
        val formatter = DateTimeFormatter.ofPattern("MMM yyyy")
        val sections = months.map { date ->
            val start = date.atStartOfDay()
            // The last day plus one is the next month's first day, used as an exclusive bound.
            val end = date.atStartOfDay().with(TemporalAdjusters.lastDayOfMonth()).plusDays(1)
            // The interval is built but not used
            DateInterval(start.toEpochMillis(), end.toEpochMillis())
            AgendaSectionUiState(date, date.format(formatter), items.filter { val time = it.date; time != null && time >= start && time < end })
        }
        val text = sections.fold("") { acc, section ->
            var result = acc
            if (acc.isNotEmpty()) { result = "${acc}\n\n" }
            result += section.date.format(formatter).uppercase(Locale.ROOT)
            section.items.forEach { item ->
                result += "\n- ${item.name(viewModel.labelContext)}"
                if (item.value != null) { result += " \u2022 ${item.value}" }
            }
            result
        }
    } while (!viewModel.reportState.compareAndSet(current, current.copy(reportText = text))) }
}
