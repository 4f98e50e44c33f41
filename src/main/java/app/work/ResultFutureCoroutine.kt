package app.work

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine implementation capable of completing a [Completer] with the result of an async
 * block of code.
 */
internal class ResultFutureCoroutine(
    private val block: suspend CoroutineScope.() -> Any?,
    private val completer: Completer<Any?>
) {
    /**
     * A stored scope is required before invokeSuspend runs; the instances returned by create are
     * given one there.
     */
    var data : CoroutineScope? = null

    /**
     * Returns a new instance sharing block and completer; this instance's own data is left
     * unchanged.
     */
    fun create(scope: CoroutineScope?): ResultFutureCoroutine {
        val coroutine = ResultFutureCoroutine(block, completer)
        coroutine.data = scope
        return coroutine
    }

    suspend fun invoke(scope: CoroutineScope?): Any? {
        return create(scope).invokeSuspend()
    }

    suspend fun invokeSuspend(): Any? {
        try {
            // If data is null, the NullPointerException is caught below and passed to
            // setException.
            completer.set(block(data!!))
        } catch (cancellation: CancellationException) {
            completer.cancelled = true
            val future = completer.future
            // Once the pending future is cancelled, the completer drops all of its references.
            if (future != null && future.delegate.cancel(true)) {
                completer.tag = null
                completer.future = null
                completer.cancellationFuture = null
            }
        } catch (throwable: Throwable) {
            completer.setException(throwable)
        }
        // The block's value reaches callers only through the completer, so this always returns
        // Unit.
        return Unit
    }
}
