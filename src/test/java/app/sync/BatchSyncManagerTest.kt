/*
 * Drives the shared BatchSyncManager instance through one backup. A batch of exactly batchSize
 * moves it to UPDATED and counts one batch. A smaller batch returns it to IDLE with the count back
 * at zero and the batch size at 250.
 */
package app.sync

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A backup's batches: a full answer asks for the next batch, a short one ends the backup. */
@RunWith(RobolectricTestRunner::class)
class BatchSyncManagerTest {
    private val manager = BatchSyncManager.instance

    /**
     * The manager is one process-wide instance, so its state and batch count are reset after each
     * test.
     */
    @After
    fun reset() {
        manager.state = SyncState.IDLE
        manager.batchNumber = 0
    }

    @Test
    fun fullBatchContinuesAndShortBatchEnds() {
        val context = RuntimeEnvironment.getApplication()
        manager.start(true)
        manager.handleBatch(manager.batchSize, 0, null, context)
        assertEquals(SyncState.UPDATED, manager.state)
        assertEquals(1, manager.batchNumber)

        manager.handleBatch(3, 1, null, context)
        assertEquals(SyncState.IDLE, manager.state)
        assertEquals(0, manager.batchNumber)
        assertEquals(250, manager.batchSize)
    }
}
