/*
 * Context element that wraps continuations and is told when a wrapped one is released.
 */
package app.coroutine;

public interface ContinuationInterceptor extends ContextElement {
    Continuation interceptContinuation(Continuation continuation);

    void releaseInterceptedContinuation(Continuation continuation);
}
