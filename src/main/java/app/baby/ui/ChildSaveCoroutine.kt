/*
 * Persists the edited child from the view model's UI state and then starts a sync. A new child
 * gets a device record if none exists, then a child row, its diary and a first diary entry titled
 * from the first DiaryState; an existing child has the state copied onto the loaded child and
 * saved. A later block, guarded by the view model's isNew, reads the first entry of that
 * DiaryState kind from the child's diary with a raw Room query and moves its date to the birthday.
 * ChildSaveCoroutine only wraps runChildSave as a launch block.
 */
package app.baby.ui

import app.util.AppUtils
import app.support.SharedHelpers
import android.app.Application
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.room.withTransaction
import app.database.Child
import app.device.DeviceFactory
import app.diary.Diary
import app.diary.DiaryEntry
import app.diary.DiaryState
import app.profile.PreferenceStore
import app.sync.SyncManager2
import app.util.AppUtils.applyBabyName
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope

/** The save as the profile's top-bar action launches it (ListItemsLambda's kind 3): [runChildSave]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ChildSaveCoroutine(viewModel: ChildEditViewModel, defaultName: String, completion: Any?): suspend CoroutineScope.() -> Unit =
    { viewModel.runChildSave(defaultName) }

/**
 * defaultName replaces an empty name on both paths.
 */
suspend fun ChildEditViewModel.runChildSave(defaultName: String) {
    // Guid of the child's diary from either branch, used by the lookup below; it stays null when
    // an existing child has no diary, and the query then binds null.
    var diaryGuid: String? = null
    if (uiState.value.isNew) {
        var device = childRepo.currentDevice

        // A device is created only when none is current; its guid is stored under pref_device_guid
        // before the row is inserted.
        if (device == null) {
            device = DeviceFactory.create(getApplication<Application>())

            if (PreferenceStore.instance == null) {
                PreferenceStore.instance = PreferenceStore()
            }
            PreferenceStore.instance!!.putStringPreference(getApplication<Application>(), "pref_device_guid", device.guid)

            childRepo.database.withTransaction { childRepo.deviceInsertAdapter.insert(device) }
        }

        val child =
            Child(false, if (uiState.value.name.isEmpty()) defaultName else uiState.value.name, uiState.value.gender.value, uiState.value.birthday?.atStartOfDay())

        child.storePhoto(uiState.value.photo, childRepo, true)

        // Child, diary and entry are inserted in this order, each in its own transaction: the
        // diary takes child.guid and the entry takes diary.guid.
        childRepo.database.withTransaction { childRepo.childInsertAdapter.insert(child) }

        val diary = Diary(child.guid)
        diaryGuid = diary.guid

        childRepo.database.withTransaction { diaryRepo.insertionAdapterOfDiary.insert(diary) }

        // first() throws if DiaryState.instances is empty; its id becomes the entry's sourceId,
        // and its entry text, with the child's name applied, becomes the title.
        val diaryState = DiaryState.instances.first()

        val entry = DiaryEntry(date = LocalDateTime.now(), diaryGUID = diary.guid, deviceGUID = device.guid, sourceId = diaryState.id, title = applyBabyName(diaryState.entry, child.firstName, uiState.value.gender))

        childRepo.database.withTransaction { diaryRepo.inserter.insert(entry) }
    } else {
        // Existing child: fields are overwritten from the state, including dueDate, and
        // lastUpdated is stamped before saving.
        child.firstName = if (uiState.value.name.isEmpty()) defaultName else uiState.value.name
        child.gender = uiState.value.gender.value
        child.birthday = uiState.value.birthday?.atStartOfDay()
        child.dueDate = uiState.value.dueDate?.atStartOfDay()
        child.storePhoto(uiState.value.photo, childRepo, true)
        child.lastUpdated = LocalDateTime.now()
        childRepo.saveChildPhoto(child)
        diaryGuid = diaryRepo.findDiaryByChild(child.guid)?.guid
    }

    if (isNew) {
        val birth = uiState.value.birthday?.atStartOfDay()
        val kind = DiaryState.instances.first().id

        // Look up the first diary entry of this kind in the child's diary
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM DiaryEntry WHERE sourceID = ? AND diaryGUID = ?", 2)
        statement.bindLong(1, kind.toLong())
        if (diaryGuid == null) statement.bindNull(2) else statement.bindString(2, diaryGuid)
        val database = diaryRepo.database
        // The query runs synchronously on this thread, so Room checks that it is not inside a
        // suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        val entry = try {
            // Each lookup throws if the column is absent, so a schema mismatch fails before any
            // row is read.
            val dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date")
            val diaryGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "diaryGUID")
            val deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID")
            val contentIndex = AppUtils.getColumnIndexOrThrow(cursor, "content")
            val remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus")
            val sourceIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "sourceId")
            val titleIndex = AppUtils.getColumnIndexOrThrow(cursor, "title")
            val guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid")
            val remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created")
            val lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved")
            val isResendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData")
            // Only the first matching row is read; with none, entry is null and nothing is
            // updated.
            if (cursor.moveToFirst()) {
                // The date column must be non-null because of the !!; a null title becomes an
                // empty string.
                val loaded = DiaryEntry(
                    SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))!!,
                    if (cursor.isNull(diaryGuidIndex)) null else cursor.getString(diaryGuidIndex),
                    if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex),
                    if (cursor.isNull(contentIndex)) null else cursor.getString(contentIndex),
                    cursor.getInt(remoteStatusIndex),
                    if (cursor.isNull(sourceIdIndex)) null else cursor.getInt(sourceIdIndex),
                    if (cursor.isNull(titleIndex)) "" else cursor.getString(titleIndex)
                )
                loaded.guid = if (cursor.isNull(guidIndex)) "" else cursor.getString(guidIndex)
                loaded.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                loaded.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                loaded.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                loaded.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                loaded.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                // Boolean columns are stored as integers; any nonzero value reads as true.
                loaded.isRemoved = cursor.getInt(isRemovedIndex) != 0
                loaded.isResend = cursor.getInt(isResendIndex) != 0
                loaded.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                loaded.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                loaded.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                loaded.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                loaded
            } else {
                null
            }
        } finally {
            // Runs even if reading throws, so the cursor is closed and the statement is returned
            // to Room's pool.
            cursor.close()
            statement.release()
        }

        // The entry is redated only when a birthday is set and a matching entry was found; reset
        // runs before the upsert writes it back.
        if (birth != null && entry != null) {
            entry.date = birth
            entry.reset()
            diaryRepo.upsert(entry)
        }
    }

    // Runs after both the insert and the update paths.
    SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
}
