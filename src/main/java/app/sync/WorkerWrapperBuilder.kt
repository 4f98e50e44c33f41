package app.sync

import android.content.Context
import androidx.work.impl.WorkDatabase
import java.util.ArrayList

/**
 * WorkManager's worker-wrapper builder (configuration, task executor, foreground processor, work
 * database, work spec, tags), which R8 had merged into BabyRepository; no sync job uses it.
 */
class WorkerWrapperBuilder {
    @JvmField var application: Any? = null
    @JvmField var database: Any? = null
    @JvmField var babyDao: Any? = null
    @JvmField var primaryList: Any? = null
    @JvmField var secondaryList: Any? = null
    @JvmField var syncLogger: Any? = null
    @JvmField var batchSyncLogger: Any? = null

    /**
     * This constructor keeps the builder's parts in the fields that BabyRepository named for
     * its own.
     */
    constructor(
        context: Context,
        config: q1.a_2,
        executor: B1.b_2,
        processor: r1.e_2,
        workDatabase: WorkDatabase,
        spec: z1.l_2,
        tags: ArrayList<*>,
    ) {
        database = config
        babyDao = executor
        primaryList = processor
        secondaryList = workDatabase
        syncLogger = spec
        batchSyncLogger = tags
        application = context.applicationContext
        q1.j_2()
    }
}
