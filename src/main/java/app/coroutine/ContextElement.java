/*
 * Coroutine context entry that reports the key it is stored under.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext.Key;

public interface ContextElement extends CoroutineContext {
    Key getKey();
}
