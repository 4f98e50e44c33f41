/*
 * Keeps the state of SyncTask.buildSyncPayload while it is suspended, so the coroutine can
 * continue where it paused. It holds the working map, the task, the context and both DAOs, plus
 * the value it resumes with and the step label.
 */
package app.sync;

import android.content.Context;
import app.database.BabyDao;
import app.database.SyncRecordDao;
import app.sync3.SyncTask;
import java.util.HashMap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BackupContinuationA extends ContinuationImpl {
    public HashMap map;
    public SyncTask task;
    public Context context;
    public BabyDao babyDao;
    public SyncRecordDao syncRecordDao;
    public Object result;
    public int label;
    public final SyncTask owner;

    public BackupContinuationA(SyncTask taskInstance, ContinuationImpl continuation) {
        super(continuation);
        this.owner = taskInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By Kotlin coroutine convention, setting the sign bit of label marks this call as a
        // resumption rather than a first call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildSyncPayload(null, this);
    }
}
