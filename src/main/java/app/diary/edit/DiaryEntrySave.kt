package app.diary.edit

import android.app.Application
import app.baby.ui.RecordViewModel
import app.database.BabyDao
import app.diary.DiaryEntryDao
import app.sync.SyncManager
import java.time.LocalDateTime

/**
 * Saves the diary editor's state into its entry (the save event of the entry edit screen): title,
 * text, date, the suggestion it came from and the photo; a new entry goes into the current child's
 * diary from this device. Then a sync is scheduled, which also uploads a changed photo.
 */
suspend fun saveDiaryEntry(owner: RecordViewModel, state: DiaryEntryEditState) {
    val entry = owner.getEntry()
    val babyDao = owner.reminderDao as BabyDao
    val dao = owner.dataAccess as DiaryEntryDao
    entry.title = state.title
    entry.content = state.content?.ifEmpty { null }
    entry.date = state.dateTime ?: LocalDateTime.now()
    entry.sourceId = state.sourceID ?: state.suggestion?.id
    entry.storePhoto(state.photo, owner.extra as BabyDao, true)
    entry.reset()
    if (state.isNew) {
        entry.diaryGUID = dao.findDiaryByChild((owner.child ?: babyDao.currentChild)?.guid)?.guid
        entry.deviceGUID = babyDao.currentDevice?.guid
        dao.insertNewEntries(entry)
    } else {
        dao.update(entry)
    }
    SyncManager.instance.runSync(owner.getApplication<Application>().applicationContext)
}
