package app.baby.ui2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The loader BabyRecordViewModel's general mode (mode 0, a milestone's record) starts, under the
 * name its caller gives it. It publishes the view model's records: none are loaded here yet (the
 * milestone editor's loading is the milestone area's work), so the form keeps its initial state.
 */
class Device(
    private val viewModel: BabyRecordViewModel,
    private val recordId: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        viewModel.records = emptyList()
        return Unit
    }
}
