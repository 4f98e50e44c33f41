/*
 * Covers SleepRecordDao, DiaperRecordDao and SymptomRecordDao against a fresh in-memory database.
 * Before each test it is seeded with two children and one device. The first child is created with
 * the current flag set and the second without. Rows of the other child, and rows flagged removed,
 * are expected to drop out of the range and since queries.
 */
package com.obreno.apps.baby.model

import androidx.room.Room
import app.baby.feeding.*
import app.baby.records.*
import app.database.*
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class TrackerDaoTest {
    private lateinit var db: BabyDatabase
    private val at = LocalDateTime.of(2024, 3, 5, 14, 30)
    /**
     * Built once per test instance, and JUnit creates a new instance for each test, so the guids
     * differ between tests.
     */
    private val child = Child(true, "Ada", 0)
    private val other = Child(false, "Bo", 1)
    private val device = Device("phone", null, true, null, null)

    @Before fun open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BabyDatabase::class.java)
            .allowMainThreadQueries().build()
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 4).insert(other)
        MultiEntityInsertAdapter(db, 3).insert(device)
    }
    @After fun close() = db.close()

    @Test fun sleepRecordsOfTheCurrentChildInRange() = runBlocking {
        val dao = SleepRecordDao(db)
        // Each of the five rows tests one filter: removed, other child and two days back are
        // expected out, while ongoing has no startTime.
        val ended = SleepRecord(child.guid, device.guid).apply { date = at; startTime = at.plusHours(2) }
        val ongoing = SleepRecord(child.guid, device.guid).apply { date = at.plusHours(3); startTime = null }
        val removed = SleepRecord(child.guid, device.guid).apply { date = at; isRemoved = true }
        val otherChild = SleepRecord(other.guid, device.guid).apply { date = at }
        val before = SleepRecord(child.guid, device.guid).apply { date = at.minusDays(2); startTime = at.minusDays(2).plusHours(1) }
        dao.insertRecords(ended, ongoing, removed, otherChild, before)
        // The results are newest first: ongoing, dated at plus three hours, comes before ended,
        // dated at.
        assertEquals(listOf(ongoing.guid, ended.guid), dao.getRecordsBetween(at.minusHours(1), at.plusDays(1)).map { it.guid })
        // The window from at to one hour later holds only ended, since ongoing is dated three
        // hours after at.
        assertEquals(at.plusHours(2), dao.getRecordsBetween(at, at.plusHours(1)).single().startTime)
        // The ongoing record is the one with a null startTime; once saveRecord stores a start time
        // for it, no such record is found.
        assertEquals(ongoing.guid, dao.getOngoingRecord()!!.guid)
        ongoing.startTime = at.plusHours(5); dao.saveRecord(ongoing)
        assertNull(dao.getOngoingRecord())
        val since = dao.getRecordsSince(at.minusHours(1)).first()
        // The two rows since one hour before at are ended and ongoing, and each carries its joined
        // device.
        assertEquals(2, since.size); assertEquals(device.guid, since[0].device!!.guid)
        // latestSince(at) returns the later-dated record, ongoing.
        assertEquals(ongoing.guid, dao.latestSince(at).first()!!.record.guid)
    }

    @Test fun diaperLatestAndRange() = runBlocking {
        val dao = DiaperRecordDao(db)
        val a = DiaperRecord(child.guid, device.guid).apply { date = at; type = 1; rash = 2 }
        val b = DiaperRecord(child.guid, device.guid).apply { date = at.plusHours(1); type = 2 }
        dao.insertionAdapter.insert(a); dao.insertionAdapter.insert(b)
        // b, one hour after at, comes before a.
        assertEquals(listOf(b.guid, a.guid), dao.getRecordsBetween(at, at.plusDays(1)).map { it.guid })
        assertEquals(b.guid, dao.latestSince(at).first()!!.record.guid)
        // Flagging a as removed through updateAdapter takes it out of both the range query and the
        // latest query.
        a.isRemoved = true; dao.updateAdapter.update(a)
        assertEquals(listOf(b.guid), dao.getRecordsBetween(at, at.plusDays(1)).map { it.guid })
        // No diaper is dated at or after two hours past at, so latestSince gives null.
        assertNull(dao.latestSince(at.plusHours(2)).first())
    }

    @Test fun symptomsByDateGuidAndSince() = runBlocking {
        val dao = SymptomRecordDao(db)
        // Both symptoms share the date at, so getByDate returns both; their severities tell them
        // apart.
        val fever = SymptomRecord(child.guid, device.guid, at).apply { severity = 3 }
        val cough = SymptomRecord(child.guid, device.guid, at).apply { severity = 5 }
        dao.insertAll(fever, cough)
        assertEquals(setOf(3, 5), dao.getByDate(at).map { it.severity }.toSet())
        assertEquals(5, dao.getByGuid(cough.guid)!!.severity)
        assertEquals(2, dao.since(at.minusHours(1)).first().size)
        // saveSuspend stores the removed flag, after which since keeps only fever.
        cough.isRemoved = true; dao.saveSuspend(cough)
        assertEquals(listOf(fever.guid), dao.since(at.minusHours(1)).first().map { it.record.guid })
    }
}
