package app.sync


import app.plist.ValueReader
import android.content.Context
import app.baby.feeding.DiaperRecord
import app.baby.feeding.FeedingRecord
import app.baby.records.DiagnosisRecord
import app.baby.records.GrowthRecord
import app.baby.records.ImmunizationRecord
import app.database.AlertRecorder
import app.diary.DiaryEntry
import app.sync.Provider2
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase

// Each import function merges plist records into the database: records whose guid is unknown
// are inserted, known ones are updated in place.
class BabyRepository : Provider2 {
    var database: Any? = null
    var context: Any? = null
    var logger: Any? = null

    suspend fun importFeeds(items: Array<NSObject?>?) {
        // The cast runs before the empty check, so a database that is not a BabyDatabase throws
        // ClassCastException even when there is nothing to import.
        val diagnosisRecordDao = (database as BabyDatabase).diagnosisRecordDao()
        // Null and empty input both return here with no alert and no writes.
        if (items.isNullOrEmpty()) return
        val updatedRecords = mutableListOf<DiagnosisRecord>()
        val insertedRecords = mutableListOf<DiagnosisRecord>()
        // Every lookup runs before any write, so two items with the same guid in one call both
        // miss the database and both end up in insertedRecords. A null element or one that is not
        // an NSDictionary throws on the cast below.
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            // Items with no value under "20" are skipped and do not appear in either count.
            val guid = dict["20"]
            if (guid != null) {
                // On a miss a new record is built from the plist, and return@forEach moves on to
                // the next item so it is not also added to updatedRecords.
                val existingRecord = diagnosisRecordDao.getDiagnosisRecord(guid) ?: run {
                    DiagnosisRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        // Only newly built records get ntRemoteStatus set to 4 here; matched
                        // records keep whatever updateFromPlist leaves.
                        it.ntRemoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${DiagnosisRecord::class}", context as Context?)
        // Inserts are written before updates, each list in the chunks that batches() yields.
        insertedRecords.batches().forEach { batch ->
            diagnosisRecordDao.insert(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            diagnosisRecordDao.updateRecords(*batch.toTypedArray())
        }
    }

    /**
     * Same merge as importFeeds, except that new records get remoteStatus set to 4.
     */
    suspend fun importDiapers(items: Array<NSObject?>?) {
        val diaperRecordDao = (database as BabyDatabase).diaperRecordDao()
        if (items.isNullOrEmpty()) return
        val updatedRecords = mutableListOf<DiaperRecord>()
        val insertedRecords = mutableListOf<DiaperRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                val existingRecord = diaperRecordDao.getRecordByGuid(guid) ?: run {
                    DiaperRecord().apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${DiaperRecord::class}", context as Context?)
        insertedRecords.batches().forEach { batch ->
            diaperRecordDao.insertNewRecords(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            diaperRecordDao.updateRecords(*batch.toTypedArray())
        }
    }

    /**
     * Same merge as importFeeds, except that new entries get intRemoteStatus set to 4 and the
     * writes are not batched.
     */
    suspend fun importSleeps(items: Array<NSObject?>?) {
        val diaryDao = (database as BabyDatabase).diaryDao()
        if (items.isNullOrEmpty()) return
        val insertedRecords = mutableListOf<DiaryEntry>()
        val updatedRecords = mutableListOf<DiaryEntry>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                val existingEntry = diaryDao.getEntryByGuid(guid) ?: run {
                    DiaryEntry().apply { updateFromPlist(dict, false) }.also {
                        it.intRemoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingEntry.updateFromPlist(dict, false)
                updatedRecords.add(existingEntry)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${DiaryEntry::class}", context as Context?)
        // Each list goes to the dao as one vararg array in a single call. The calls run even when
        // a list is empty.
        diaryDao.insertNewEntries(*insertedRecords.toTypedArray())
        diaryDao.updateEntries(*updatedRecords.toTypedArray())
    }

    /**
     * Same merge as importFeeds, except that new records get actionStatus set to 4 and updates go
     * through saveRecords.
     */
    suspend fun importMedicalEvents(items: Array<NSObject?>?) {
        val feedingDao = (database as BabyDatabase).feedingDao()
        if (items.isNullOrEmpty()) return
        val insertedRecords = mutableListOf<FeedingRecord>()
        val updatedRecords = mutableListOf<FeedingRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                val existingRecord = feedingDao.getRecordByGuid(guid) ?: run {
                    FeedingRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        it.actionStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${FeedingRecord::class}", context as Context?)
        insertedRecords.batches().forEach { batch ->
            feedingDao.insert(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            feedingDao.saveRecords(*batch.toTypedArray())
        }
    }

    /**
     * Same merge as importFeeds, except that new records get remoteStatus set to 4 and matched
     * records are written through insertGrowthRecords.
     */
    suspend fun importGrowth(items: Array<NSObject?>?) {
        val growthRecordDao = (database as BabyDatabase).growthRecordDao()
        if (items.isNullOrEmpty()) return
        val updatedRecords = mutableListOf<GrowthRecord>()
        val insertedRecords = mutableListOf<GrowthRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                val existingRecord = growthRecordDao.getGrowthRecord(guid) ?: run {
                    GrowthRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${GrowthRecord::class}", context as Context?)
        insertedRecords.batches().forEach { batch ->
            growthRecordDao.insertNewRecords(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            growthRecordDao.insertGrowthRecords(*batch.toTypedArray())
        }
    }

    /**
     * Same merge as importFeeds, except that new records get remoteStatus set to 4 and matched
     * records are written through insertRecords.
     */
    suspend fun importVaccines(items: Array<NSObject?>?) {
        val immunizationRecordDao = (database as BabyDatabase).immunizationRecordDao()
        if (items.isNullOrEmpty()) return
        val insertedRecords = mutableListOf<ImmunizationRecord>()
        val updatedRecords = mutableListOf<ImmunizationRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                val existingRecord = immunizationRecordDao.findRecordByGuid(guid) ?: run {
                    ImmunizationRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${ImmunizationRecord::class}", context as Context?)
        insertedRecords.batches().forEach { batch ->
            immunizationRecordDao.insert(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            immunizationRecordDao.insertRecords(*batch.toTypedArray())
        }
    }
}
