/*
 * Coroutine body that takes a Device, stores it as the view model's current device and writes its
 * display name into uiState. create puts the Device into input on a new instance, and invoke runs
 * that instance at once with Unit. The body never suspends.
 */
package app.backup;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.Continuation;

import app.database.Device;

import kotlin.jvm.functions.Function2;


import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ProfileNameUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public final AppMembersViewModel viewModel;

    public ProfileNameUpdater(AppMembersViewModel viewModel,
                       Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object info, Continuation continuation) {
        AppMembersViewModel vm = viewModel;
        ProfileNameUpdater cls = new ProfileNameUpdater(vm, continuation);
        cls.input = info;
        return cls;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ProfileNameUpdater cls = (ProfileNameUpdater) create((Device) arg1,
                                                             (Continuation) arg2);
        Unit r3 = Unit.INSTANCE;
        cls.invokeSuspend(r3);
        return r3;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Device dev = (Device) input;
        AppMembersViewModel vm = viewModel;
        // Set once, before and outside the retry loop; a null Device is stored as it is.
        vm.currentDevice = dev;
        // copy keeps the device list and changes only the name (cur is not used).
        String cur = null;
        while (true) {
            // The name falls back from nickname to name to the empty string: a null nickname with
            // name "Tablet" gives "Tablet", and a null Device gives "".
            String name = null;
            if (dev != null) {
                name = dev.nickname;
            }
            String data = name;
            if (data == null) {
                if (dev != null) {
                    data = dev.name;
                }
                if (data == null) {
                    data = "";
                }
            }
            MutableStateFlow flow = vm.uiState;
            Object current = flow.getValue();
            AppMembersUIState s = (AppMembersUIState) current;
            AppMembersUIState n = s.copy(s.getDevices(), data);
            // On failure another writer changed uiState; the loop recomputes the same name and
            // applies it to the fresh state, keeping that state's device list.
            boolean resul = flow.compareAndSet(current, n);
            if (resul) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
