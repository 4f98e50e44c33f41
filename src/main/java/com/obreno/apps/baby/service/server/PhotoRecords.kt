package com.obreno.apps.baby.service.server

import app.photo.SyncedItem
import app.profile.PreferenceStore
import app.sync.EntityType
import app.sync.SyncHolder
import app.util.toUtcDateTime
import com.obreno.apps.baby.model.BabyDatabase
import android.content.Context
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * What the photo workers share: the record of an entity name (the worker input FormRenderer sets)
 * found by its guid and written back through its own DAO, the photo's server path and the values
 * that SyncApi's photo calls send as PlistWorker sends them to the sync call.
 */
internal object PhotoRecords {
    const val PLIST = "application/x-plist"

    /** The record holding the photo, or null when it is gone. */
    fun find(database: BabyDatabase, entity: String, guid: String): SyncedItem? =
        when (PreferenceStore.entityTypeFor(entity)) {
            EntityType.CHILD -> database.babyDao().getChildByGuid(guid)
            EntityType.DIARY_ENTRY -> database.diaryDao().getEntryByGuid(guid)
            EntityType.DIAPER -> database.diaperRecordDao().getRecordByGuid(guid)
            EntityType.SYMPTOM -> database.symptomRecordDao().getByGuid(guid)
        }

    suspend fun save(database: BabyDatabase, record: SyncedItem) {
        when (record) {
            is app.database.Child -> database.babyDao().saveChildPhoto(record)
            is app.diary.DiaryEntry -> database.diaryDao().updateDiaryEntry(record)
            is app.baby.feeding.DiaperRecord -> database.diaperRecordDao().updateAdapter.update(record)
            is app.baby.records.SymptomRecord -> database.symptomRecordDao().saveSuspend(record)
        }
    }

    /** The stand-in server's path (relative to the base URL): photo/{entity}/{remoteId}. */
    fun url(entity: String, guid: String, remoteId: Int): String =
        "photo/$entity/" + if (remoteId >= 0) remoteId.toString() else guid

    /** yyyy-MM-dd HH:mm:ss UTC, as PlistWorker sends lastUpdated; null for none. */
    fun utc(date: LocalDateTime?): String? =
        date?.let { DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(it.toUtcDateTime()) + " UTC" }

    fun deviceUid(context: Context): String? = SyncHolder.lazyInstance.value.getSyncId(context)
}
