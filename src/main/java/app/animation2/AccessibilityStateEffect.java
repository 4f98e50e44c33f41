/*
 * A coroutine body that holds an AccessibilityManager and finishes at once with Unit. invoke
 * builds a fresh instance through create and runs invokeSuspend on it directly, with Unit as the
 * resume value. invokeSuspend only rethrows a failed result and never reads manager.
 */
package app.animation2;

import androidx.compose.ui.platform.AccessibilityManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AccessibilityStateEffect extends SuspendLambda implements Function2 {

    public final AccessibilityManager manager;

    public AccessibilityStateEffect(AccessibilityManager accessibilityManager, Continuation continuation) {
        super(2, continuation);
        this.manager = accessibilityManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AccessibilityStateEffect(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The CoroutineScope argument is cast but not kept, and only the continuation reaches the
        // new instance, so each invoke works on its own copy instead of this one.
        AccessibilityStateEffect accessibilityStateEffect = (AccessibilityStateEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        accessibilityStateEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
