package app.sync


import app.plist.ValueReader
import android.content.Context
import app.baby.feeding.PumpingRecord
import app.baby.feeding.SleepRecord
import app.baby.records.TemperatureRecord
import app.baby.records.SymptomRecord
import app.collection.CollectionUtils
import app.database.AlertRecorder
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime

class BabyRepository(
    val context: Context,
    private val logger: AlertRecorder?,
    val caregiverId: Long? = null,
    val network: BabyNetwork? = null,
    val database: BabyDatabase
) {

    /**
     * Merges plist dictionaries into pumping records by guid: unknown guids become new rows and
     * known ones are updated in place. A null or empty array returns before any logging or writes.
     */
    private suspend fun importEntries(array: Array<NSObject?>?) {
        val dao = database.pumpingRecordStore()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<PumpingRecord>()
        val itemsToUpdate = mutableListOf<PumpingRecord>()

        // Every element must be a non-null NSDictionary, or the cast throws and the whole import
        // stops before anything is written.
        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            // Items with no string under "20" are skipped. Lookups only see rows stored before
            // this call, so two items sharing a new guid both go into the insert list.
            reader.readString("20")?.let { guid ->
                val entry = dao.getRecordByGuid(guid)

                if (entry == null) {
                    PumpingRecord(null, null).also {
                        it.updateFromReader(reader, overwrite = false)
                        // Set only on newly created records; existing rows keep their stored
                        // value.
                        it.isUpdateOnly = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromReader(reader, overwrite = false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${PumpingRecord::class}"
        , context)
        }

        // New records are written before updates. Each DAO call gets at most MAX_BATCH_SIZE
        // records, so with a size of 100, 250 records go out as 100, 100 and 50.
        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insert(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }
    }

    /**
     * Same guid merge as importEntries, for SleepRecord rows.
     */
    private suspend fun importJournals(array: Array<NSObject?>?) {
        val dao = database.sleepRecordDao()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<SleepRecord>()
        val itemsToUpdate = mutableListOf<SleepRecord>()

        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            reader.readString("20")?.let { guid ->
                val entry = dao.getRecordByGuid(guid)

                if (entry == null) {
                    SleepRecord(null, null).also {
                        it.updateFromReader(reader, overwrite = false)
                        it.isUpdateOnly = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromReader(reader, overwrite = false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${SleepRecord::class}"
        , context)
        }

        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insert(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }
    }

    /**
     * Same guid merge as importEntries, for SymptomRecord rows.
     */
    private suspend fun importMeasurements(array: Array<NSObject?>?) {
        val dao = database.symptomRecordDao()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<SymptomRecord>()
        val itemsToUpdate = mutableListOf<SymptomRecord>()

        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            reader.readString("20")?.let { guid ->
                val entry = dao.getByGuid(guid)

                if (entry == null) {
                    SymptomRecord().also {
                        it.updateFromPlist(reader, overwrite = false)
                        it.isUpdateOnly = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromPlist(reader, overwrite = false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${SymptomRecord::class}"
        , context)
        }

        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insert(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertAll(*it.toTypedArray())
        }
    }

    /**
     * Same guid merge as importEntries, for TemperatureRecord rows.
     */
    private suspend fun importMilestones(array: Array<NSObject?>?) {
        val dao = database.temperatureDao()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<TemperatureRecord>()
        val itemsToUpdate = mutableListOf<TemperatureRecord>()

        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            reader.readString("20")?.let { guid ->
                val entry = dao.findByGuid(guid)

                if (entry == null) {
                    TemperatureRecord(null, null).also {
                        it.updateFromPlist(reader, overwrite = false)
                        it.isUpdateOnly = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromPlist(reader, overwrite = false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${TemperatureRecord::class}"
        , context)
        }

        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insert(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }
    }

/**
 * Returns the "m36" date on every path, or null if it is absent, whether or not a join happens.
 */
suspend fun handleJoinResponse(reader: ValueReader): LocalDateTime? {
    val latestDate = reader.readDate("m36")
    val pastPin = AppPreferences.instance.joinToken
    val pin = reader.readString("m2")
    // A stored token with no new pin counts as a failed join, so the token is dropped without
    // joining.
    if (pastPin != null && pin == null) {
        logger?.recordAlert(
            "Unexpected response from the server when trying to join.  No pin found in meta",
            context)

        // No errors but the server didn't return a new pin, remove the old one because
        // something must have gone wrong
        AppPreferences.instance.joinToken = null
        return latestDate
    }
    // With neither a stored token nor a new pin, there is nothing to join.
    if (pin == null) {
        return latestDate
    }

    // Runs before the old token is cleared, so if it throws, the stored token is kept.
    joinChildren()

    // After we get a new pin and join children, the old pin is no longer needed
    if (pastPin != null) {
        AppPreferences.instance.joinToken = null
    }
    return latestDate
}
}
