package agenda

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.baby.records.NamedItem
import app.baby.records.SymptomRecord
import app.baby.records.SymptomRecordDao
import app.baby.ui2.BabyRecordViewModel
import app.photo.RemoteRecord
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.Callable

/*
 * The symptom editor's members of BabyRecordViewModel (mode 1), typed as its jobs use them: the view
 * model keeps them untyped for its three modes.
 */

/** The form state; RecordsLoadCoroutine sets it, the screen's callbacks update it. */
@Suppress("UNCHECKED_CAST")
val BabyRecordViewModel.stateFlow: MutableStateFlow<SymptomRecordEditUiState>
    get() = _stateFlow as MutableStateFlow<SymptomRecordEditUiState>

/** The state as the screen collects it. */
val BabyRecordViewModel.stateHolder: StateFlow<SymptomRecordEditUiState> get() = stateFlow

val BabyRecordViewModel.symptomDao: SymptomRecordDao get() = dao as SymptomRecordDao

/** The symptoms of the loaded records (none for a new entry). */
val BabyRecordViewModel.currentSymptoms: Set<NamedItem> get() = holder.filterIsInstance<NamedItem>().toSet()

/** The loaded entry's records, one per symptom. */
@Suppress("UNCHECKED_CAST")
fun BabyRecordViewModel.symptomRecords(): List<SymptomRecord> = currentRecords() as List<SymptomRecord>

val RemoteRecord.childGuid: String? get() = childGUID
val RemoteRecord.deviceGuid: String? get() = deviceGUID

/** Runs a DAO write task in a transaction off the caller's thread. */
suspend fun withTransaction(database: RoomDatabase, task: Callable<*>) {
    CoroutinesRoom.execute(database, true, task)
}

/** The view model's application, as the symptom delete reads it. */
fun BabyRecordViewModel.application(): android.app.Application = getApplication()
