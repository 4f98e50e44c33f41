/*
 * Suspended state of BabyRepository.syncDeviceAppointments, holding a DeviceAppointmentDao and two
 * lists. invokeSuspend stores the value it gets and re-invokes that method with itself.
 */
package app.sync;

import app.baby.records.DeviceAppointmentDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncDeviceAppointments}.
 */
public final class ResumeSyncPhotos extends ContinuationImpl {
    public DeviceAppointmentDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    /**
     * Passes the caller's continuation up as the completion, which ContinuationImpl hands the
     * final result.
     */
    public ResumeSyncPhotos(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncDeviceAppointments(null, this);
    }
}
