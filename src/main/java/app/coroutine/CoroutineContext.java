/*
 * Keyed collection of elements that supports fold, lookup, removal by key, and combining.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext.Key;

public interface CoroutineContext {
    Object fold(Object initial, Function2 someOp);

    ContextElement get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext other);
}
