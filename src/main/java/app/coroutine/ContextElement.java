package app.coroutine;

/**
 * Every element is itself a context and is looked up by the Key it returns.
 */
public interface ContextElement extends CoroutineContext {
    Key getKey();
}
