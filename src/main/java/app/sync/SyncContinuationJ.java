/*
 * Keeps an array of plist NSObject values, the diagnosis-record DAO and the screen state while
 * CurrentScreenState.syncDiagnosisRecords is suspended, along with the resume value and the step
 * label.
 */
package app.sync;

import app.baby.records.DiagnosisRecordDao;
import com.dd.plist.NSObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuationJ extends ContinuationImpl {
    public Object result;
    public int label;
    public NSObject[] values;
    public DiagnosisRecordDao dao;
    public CurrentScreenState screenState;
    public final CurrentScreenState owner;

    public SyncContinuationJ(CurrentScreenState currentScreenState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = currentScreenState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resumption, by Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncDiagnosisRecords(null, this);
    }
}
