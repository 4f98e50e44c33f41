package app.ui.detail

import app.diaper.HistoryViewModel
import app.history.HistoryFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/* What the diaper history screen (ListScreen) reads from its view model. */

/** The period, range and date the screen's range bar shows. */
val HistoryViewModel.summary get() = history

/** Rows name their device once the range holds records from more than one device. */
val HistoryViewModel.historyFlow: Flow<HistoryFilter>
    get() = historyEntriesFlow.map { sections ->
        HistoryFilter(sections.flatMap { it.records }.mapNotNull { it.record.deviceGUID }.distinct().size > 1)
    }
