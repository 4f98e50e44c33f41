/*
 * Holds two record lists and the symptom-record DAO while
 * CurrentScreenState.syncSymptomRecordLists is suspended, plus the resume value and the step
 * label, so the call can continue intact.
 */
package app.sync;

import app.baby.records.SymptomRecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuationB extends ContinuationImpl {
    public Object result;
    public int label;
    public ArrayList records;
    public ArrayList otherRecords;
    public SymptomRecordDao dao;
    public final CurrentScreenState owner;

    public SyncContinuationB(CurrentScreenState currentScreenState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = currentScreenState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By Kotlin coroutine convention, the sign bit on label marks a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncSymptomRecordLists(null, this);
    }
}
