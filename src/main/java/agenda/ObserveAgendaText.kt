/*
 * Rebuilds the report text for every agenda item list; collectLatest cancels an unfinished build
 * once a newer list arrives.
 */
package agenda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ObserveAgendaText(
    private val viewModel: AgendaViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.agendaItems.collectLatest(AgendaTextBuilder(viewModel))
    }
}
