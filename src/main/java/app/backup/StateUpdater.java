/*
 * Coroutine body that copies the pin from an AppPurchaseInfo into SettingsViewModel's uiState.
 * create stores the info in input on a new instance, and invoke runs that instance at once with
 * Unit. The body never suspends.
 */
package app.backup;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.Continuation;

import app.database.AppPurchaseInfo;

import kotlin.jvm.functions.Function2;


import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public final SettingsViewModel viewModel;

    public StateUpdater(SettingsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object info, Continuation continuation) {
        SettingsViewModel vm = viewModel;
        StateUpdater cls = new StateUpdater(vm, continuation);
        cls.input = info;
        return cls;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        StateUpdater cls = (StateUpdater) create((AppPurchaseInfo) arg1, (Continuation) arg2);
        Unit r3 = Unit.INSTANCE;
        cls.invokeSuspend(r3);
        return r3;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        AppPurchaseInfo info = (AppPurchaseInfo) input;
        // Declared outside the loop and assigned only from info, so a null info writes null and
        // clears any pin in the state.
        String dev = null;
        while (true) {
            SettingsViewModel vm = viewModel;
            MutableStateFlow flow = vm.getUiState();
            Object current = flow.getValue();
            SettingsViewState cur = (SettingsViewState) current;
            if (info != null) {
                dev = info.pin;
            }
            // Only the first argument changes; stop-sleep-timer behavior, the leave-app dialog
            // flag and the export URIs come from the snapshot just read.
            SettingsViewState data = cur.copy(dev, cur.getStopSleepTimerBehavior(), cur.getShowLeaveAppDialog(), cur.getExportUris());
            // Retries with a fresh snapshot if another writer changed uiState meanwhile, so that
            // writer's changes to the other three fields survive.
            boolean resul = flow.compareAndSet(current, data);
            if (resul) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
