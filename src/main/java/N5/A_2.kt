package N5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/*
 * kotlinx.coroutines' BuildersKt under the name the shrunk build left it, handing on to
 * kotlinx-coroutines 1.8.1.
 */
object A_2 {
    /** launch$default: [block] (a suspend (CoroutineScope) -> Unit) in [scope] on [context]; a null [start] is DEFAULT. */
    @Suppress("UNCHECKED_CAST")
    fun w(scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart?, block: Any, mask: Int): Job =
        scope.launch(context, start ?: CoroutineStart.DEFAULT, block as suspend CoroutineScope.() -> Unit)
}
