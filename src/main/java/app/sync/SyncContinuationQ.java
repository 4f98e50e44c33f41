/*
 * Keeps an array of plist NSObject values, the pumping-record store and the screen state while
 * CurrentScreenState.syncPumpingRecords is suspended, along with the resume value and the step
 * label.
 */
package app.sync;

import app.baby.feeding.PumpingRecordStore;
import com.dd.plist.NSObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuationQ extends ContinuationImpl {
    public Object result;
    public int label;
    public NSObject[] values;
    public PumpingRecordStore dao;
    public CurrentScreenState screenState;
    public final CurrentScreenState owner;

    public SyncContinuationQ(CurrentScreenState currentScreenState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = currentScreenState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resumption, by Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncPumpingRecords(null, this);
    }
}
