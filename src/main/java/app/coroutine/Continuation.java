/*
 * Callback that receives a result object and exposes its coroutine context.
 */
package app.coroutine;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
