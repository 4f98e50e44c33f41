package app.baby.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Launches a record loader written as a coroutine body class (RecordsLoadCoroutine,
 * ImmunizationLoader: a SuspendLambda taking the scope and the continuation), as the view model's
 * modes start them.
 */
internal fun CoroutineScope.launch(
    context: CoroutineContext,
    block: Function2<CoroutineScope, Continuation<Any?>, Any?>,
): Job = launch(context) {
    val scope = this
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> block.invoke(scope, continuation) }
}
