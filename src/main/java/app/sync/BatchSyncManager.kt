package app.sync

import android.content.Context
import app.database.RequestKind
import app.logs.LogRepository
import java.time.LocalDateTime

/**
 * The batch bookkeeping of the sync: the payload sends batchSize (m73) and batchNumber (m74); the
 * server answers with its record count (m69) and the batch number it served, and a full batch
 * means that the next sync asks for the batch after it.
 */
class BatchSyncManager {
    @JvmField
    var batchSize: Int = 500

    @JvmField
    var batchNumber: Int = 0

    fun handleBatch(recordCount: Int, batchNumber: Int, lastSync: LocalDateTime?, context: Context) {
        this.batchNumber = if (recordCount >= batchSize) batchNumber + 1 else 0
    }

    suspend fun finishSync(lastSync: LocalDateTime?, context: Context) {
        LogRepository.instance.value.findByType(RequestKind.BATCH_SYNC)
            ?.recordAlert("Batch sync finished at $lastSync, next batch $batchNumber", context)
    }

    companion object {
        @JvmStatic
        val instance: BatchSyncManager by lazy { BatchSyncManager() }
    }
}
