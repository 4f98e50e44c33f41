package app.note

import android.app.Application
import app.baby.feeding.FeedingRecord
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The note dialog's source: the notes of the record [guid] of the screen's [kind] (7, the feeding
 * screen: FeedingRecord).
 */
class NoteViewModelFactory(val application: Application, val guid: String, val kind: Int) {
    private val dao get() = BabyDatabase.getInstance(application).feedingDao()

    private suspend fun record(): FeedingRecord? = withContext(Dispatchers.IO) { dao.getRecordByGuid(guid) }

    suspend fun load(): String = record()?.notes ?: ""
}
