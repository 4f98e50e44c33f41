/*
 * Feeds each task list emitted for the given time into the agenda state's next-task field,
 * suspending while collection runs.
 */
package agenda

import kotlinx.coroutines.CoroutineScope
import java.time.LocalDateTime

class LoadTasksForDate(
    private val viewModel: AgendaViewModel,
    private val closure: LocalDateTime
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.taskRepository.tasksFor(closure).collect(AgendaStateEmitter(viewModel, 1))
    }
}
