package app.sync

import android.content.Context
import app.database.RequestKind
import app.logs.LogRepository
import java.time.LocalDateTime

/**
 * The batch bookkeeping of the sync: the payload sends batchSize (m73) and batchNumber (m74); the
 * server answers with its record count (m69) and the batch number it served, and a full batch
 * means that the next sync asks for the batch after it. A backup started from the settings sets
 * [state] (STARTED, UPDATED while full batches come, IDLE after the last); the backup screens
 * show its progress from [totalCount] and [remaining], the local records and those not yet synced.
 */
class BatchSyncManager {
    @JvmField
    var batchSize: Int = NORMAL_BATCH

    @JvmField
    var state: SyncState = SyncState.IDLE

    @JvmField
    var totalCount: Int = 0

    @JvmField
    var remaining: Int = 0

    /** Starts a backup from the first batch, in large batches when [large]. */
    fun start(large: Boolean) {
        state = SyncState.STARTED
        batchNumber = 0
        batchSize = if (large) LARGE_BATCH else NORMAL_BATCH
    }

    @JvmField
    var batchNumber: Int = 0

    fun handleBatch(recordCount: Int, batchNumber: Int, lastSync: LocalDateTime?, context: Context) {
        this.batchNumber = if (recordCount >= batchSize) batchNumber + 1 else 0
        if (state != SyncState.IDLE) {
            state = if (this.batchNumber != 0) SyncState.UPDATED else SyncState.IDLE
            if (state == SyncState.IDLE) batchSize = NORMAL_BATCH
        }
    }

    suspend fun finishSync(lastSync: LocalDateTime?, context: Context) {
        LogRepository.instance.value.findByType(RequestKind.BATCH_SYNC)
            ?.recordAlert("Batch sync finished at $lastSync, next batch $batchNumber", context)
    }

    companion object {
        const val NORMAL_BATCH = 250
        const val LARGE_BATCH = 1000

        @JvmStatic
        val instance: BatchSyncManager by lazy { BatchSyncManager() }
    }
}
