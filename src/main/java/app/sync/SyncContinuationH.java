/*
 * Keeps an array of plist NSObject values, the appointment DAO and the screen state while
 * CurrentScreenState.syncDeviceAppointments is suspended, along with the resume value and the step
 * label.
 */
package app.sync;

import app.baby.records.DeviceAppointmentDao;
import com.dd.plist.NSObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuationH extends ContinuationImpl {
    public Object result;
    public int label;
    public NSObject[] values;
    public DeviceAppointmentDao dao;
    public CurrentScreenState screenState;
    public final CurrentScreenState owner;

    public SyncContinuationH(CurrentScreenState currentScreenState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = currentScreenState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resumption, by Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncDeviceAppointments(null, this);
    }
}
