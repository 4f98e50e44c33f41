/*
 * A pointer input body that ends at once with Unit.
 */
package app.animation2;

import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PointerInputLambda extends SuspendLambda implements Function2 {

    /**
     * The arity comes from the caller here, but create always passes 2.
     */
    public PointerInputLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PointerInputLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The receiver is cast to PointerInputScope and not stored. invokeSuspend only rethrows a
        // failed result and returns Unit, so no pointer events are read.
        PointerInputLambda pointerInputLambda = (PointerInputLambda) create((PointerInputScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pointerInputLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
