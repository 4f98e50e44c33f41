/*
 * Stores a breast feeding and a bottle feeding through FeedingDao, then checks the range query,
 * the lookup by guid and the update. The DAO gets its database and both adapters set by hand
 * before use. Whether a feeding is marked in progress decides whether the range query returns it.
 */
package com.obreno.apps.baby.model

import androidx.room.Room
import app.baby.feeding.*
import app.database.*
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class FeedingDaoTest {
    @Test fun feedingsSaveAndReadBack() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BabyDatabase::class.java)
            .allowMainThreadQueries().build()
        val at = LocalDateTime.of(2024, 3, 5, 14, 30)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
        val dao = FeedingDao().also { it.database = db; it.insertAdapter = RecordInserter(db, 24); it.updateAdapter = RecordUpdater(db, 21) }
        val breast = FeedingRecord(child.guid, device.guid).apply { date = at; usedLeftSide = true; leftDuration = 300.0; inProgress = true }
        dao.saveRecord(breast)
        val bottle = FeedingRecord(child.guid, device.guid).apply { date = at.plusHours(3); bottleMetricAmount = 120.0; bottleFormulaMilkUsed = true }
        dao.insertRecords(bottle)
        // the breast feeding is still in progress, so the range leaves it out
        assertEquals(listOf(bottle.guid), dao.getRecordsBetween(at.minusHours(1), at.plusDays(1)).map { it.guid })
        // The lookup by guid still finds the in-progress feeding that the range query skipped.
        assertEquals(300.0, dao.getRecordByGuid(breast.guid)!!.leftDuration!!, 0.0)
        assertEquals(true, dao.getRecordByGuid(breast.guid)!!.inProgress)
        // Ending the feeding and storing the update makes it eligible for the range.
        breast.inProgress = false; breast.endDate = at.plusMinutes(10); dao.updateRecord(breast)
        assertEquals(at.plusMinutes(10), dao.getRecordByGuid(breast.guid)!!.endDate)
        // The results are newest first: the bottle, dated three hours after at, comes before the
        // breast feeding, dated at.
        assertEquals(listOf(bottle.guid, breast.guid), dao.getRecordsBetween(at.minusHours(1), at.plusDays(1)).map { it.guid })
        // Once both feedings are ended, observeRecordsSince returns both of them from one hour
        // before at.
        assertEquals(2, dao.observeRecordsSince(at.minusHours(1)).first().size)
        db.close()
    }
}
