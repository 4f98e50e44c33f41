/*
 * Copies the edit UI state and pump detail state onto the view model's selected record, then
 * inserts or updates it based on the isNew flag set during loading, and starts a sync afterwards.
 */
package app.pumping

import android.app.Application
import androidx.room.withTransaction
import app.baby.feeding.PumpingRecord
import app.sync.SyncManager2
import app.baby.ui.RecordViewModel
import app.util.AppUtils
import java.time.LocalDateTime
import app.baby.feeding.PumpingRecordStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Saves the pumping record from the edit UI.
 */
class PumpingRecordSaveJob(private val viewModel: RecordViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.uiState as MutableStateFlow<PumpingRecordEditUIState>
        viewModel.dataSource as MutableStateFlow<PumpingDetailUIState>
        val item = viewModel.selectedRecord
        viewModel.uiState.value.apply {
            item.duration = duration
            // A null start time is saved as the current time.
            item.date = startDateTime ?: LocalDateTime.now()
            // Empty notes are stored as null rather than an empty string.
            item.notes = notes.ifEmpty { null }
        }
        viewModel.dataSource.value.apply {
            val context = viewModel.getApplication<Application>()
            // An empty amount is stored as absent, as the stats' queries and the double-pump check read it.
            item.amount = AppUtils.parseVolume(context, amount).takeIf { amount.isNotEmpty() }
            // The empty string is parsed anyway and the result discarded, so "" becomes null and
            // never a zero volume.
            item.leftAmount = AppUtils.parseVolume(context, leftAmount).takeIf { leftAmount.isNotEmpty() }
            item.rightAmount = AppUtils.parseVolume(context, rightAmount).takeIf { rightAmount.isNotEmpty() }
            // An unused side is stored as null, not false.
            item.isLeft = if (isLeftUsed) true else null
            item.isRight = if (isRightUsed) true else null
        }
        if (viewModel.uiState.value.isNew) {
            insert(item)
        } else {
            update(item)
        }
        val context = viewModel.getApplication<Application>().applicationContext
        SyncManager2.instance.sync(context)
    }

    /**
     * Inserts the new pumping record inside a database transaction.
     */
    private suspend fun insert(item: PumpingRecord) {
        // Only inserts run inside a transaction; both paths touch the record and write it through
        // the same insertRecordSuspend call.
        val store = viewModel.reminderDao as PumpingRecordStore
        store.database.withTransaction {
            item.touch()
            store.insertRecordSuspend(item)
        }
    }

    /**
     * Normalizes and stores the edited pumping record.
     */
    private suspend fun update(item: PumpingRecord) {
        item.touch()
        (viewModel.reminderDao as PumpingRecordStore).insertRecordSuspend(item)
    }
}
