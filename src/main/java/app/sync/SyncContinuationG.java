/*
 * Keeps an array of plist NSObject values, the RecordRepository2 instance and the screen state
 * while CurrentScreenState.syncRecordRepository2 is suspended, along with the resume value and the
 * step label.
 */
package app.sync;

import app.baby.records.RecordRepository2;
import com.dd.plist.NSObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuationG extends ContinuationImpl {
    public Object result;
    public int label;
    public NSObject[] values;
    public RecordRepository2 dao;
    public CurrentScreenState screenState;
    public final CurrentScreenState owner;

    public SyncContinuationG(CurrentScreenState currentScreenState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = currentScreenState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resumption, by Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncRecordRepository2(null, this);
    }
}
