/*
 * A suspend lambda that, once run in a CoroutineScope, launches up to two child coroutines over
 * the same PointerInputScope, chosen by which callbacks were supplied and by the dispatch flag.
 * create copies the captured values into a fresh instance that holds the scope. invoke runs that
 * instance at once, and invokeSuspend launches the jobs and returns without waiting for them.
 */
package app.pointer;

import androidx.compose.ui.input.pointer.PointerInputScope;

import base.ResultKt;
import base.Unit;

import continuation.Continuation;

import coroutines.BuildersKt;
import coroutines.CoroutineScope;

import functions.Function1;
import functions.Function2;

import suspending.SuspendLambda;

public final class PointerInputJob extends SuspendLambda implements Function2 {
    public Object pendingValue;
    public final Function1 capturedDispatch;
    public final boolean dispatch;
    public final Function2 populateModifiers;
    public final PointerInputScope pointerInputScope;

    public PointerInputJob(Function1 capturedDispatch, boolean dispatch, Function2 populateModifiers, PointerInputScope receiver, Continuation completion) {
        super(2, completion);
        this.capturedDispatch = capturedDispatch;
        this.dispatch = dispatch;
        this.populateModifiers = populateModifiers;
        this.pointerInputScope = receiver;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PointerInputJob job = new PointerInputJob(this.capturedDispatch, this.dispatch, this.populateModifiers, this.pointerInputScope, continuation);
        // pendingValue carries the CoroutineScope into invokeSuspend, which casts it back.
        job.pendingValue = obj;
        return job;
    }

    @Override
    public final Object invoke(Object p1, final Object p2) {
        PointerInputJob job = (PointerInputJob) create((CoroutineScope) p1, (Continuation) p2);
        job.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.pendingValue;
        if (this.capturedDispatch != null) {
            // A HandlerJob starts whenever capturedDispatch is present, whatever dispatch holds.
            BuildersKt.launch(scope, null, null, new HandlerJob(this.pointerInputScope, this.capturedDispatch, null), 3);
        }
        // With dispatch false, the DispatchJob joins the HandlerJob; the next check needs dispatch
        // true, so at most one of these two later launches happens.
        if (!this.dispatch && this.capturedDispatch != null) {
            BuildersKt.launch(scope, null, null, new DispatchJob(this.pointerInputScope, this.capturedDispatch, null), 3);
        }
        // This check needs only populateModifiers, so NextHandlerJob may receive a null
        // capturedDispatch.
        if (this.populateModifiers != null && this.dispatch) {
            BuildersKt.launch(scope, null, null, new NextHandlerJob(this.pointerInputScope, this.capturedDispatch, this.populateModifiers, null), 3);
        }
        return Unit.INSTANCE;
    }
}
