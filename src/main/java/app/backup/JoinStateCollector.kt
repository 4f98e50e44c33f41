package app.backup

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.CoroutineSingletons
import Q5.W_2

class JoinStateCollector(val owner: BackupStatusViewModel, completion: Continuation<Any?>?) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label = 0

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        // Each call builds a fresh instance through create, so label starts at 0 for every run.
        return (create(p1, p2) as JoinStateCollector).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return JoinStateCollector(owner, completion as Continuation<Any?>)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val state: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val viewModel: BackupStatusViewModel = owner
                val changes = viewModel.dao.observe()
                val collector = JoinStateFlowLambda(viewModel, null)
                // Set before the call, so a suspended collection resumes in branch 1.
                label = 1
                // COROUTINE_SUSPENDED is handed back unchanged; any other result means collection
                // ended without suspending.
                if (W_2.i(changes, collector, this) === state) {
                    return state
                }
            }
            1 -> {
                // A failure from the collection is rethrown here instead of being dropped.
                result.throwOnFailure()
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }
}
