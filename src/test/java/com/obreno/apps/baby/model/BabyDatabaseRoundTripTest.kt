/*
 * Writes one record of each type into a fresh in-memory BabyDatabase and reads it back through the
 * sync record queries. The checks cover the fields every RemoteRecord shares and a few fields of
 * each type. write fills the shared fields with fixed values and inserts through
 * MultiEntityInsertAdapter with the kind number paired with that type, and check compares those
 * same values. Further tests cover the status filter, the profile tables, and the appointment
 * query that joins child and device and skips removed rows.
 */
package com.obreno.apps.baby.model

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.baby.feeding.*
import app.baby.records.*
import app.database.*
import app.diary.Diary
import app.diary.DiaryEntry
import app.photo.RemoteRecord
import app.photo.SyncedItem
import database.MultiEntityInsertAdapter
import org.junit.After
import kotlinx.coroutines.flow.first
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class BabyDatabaseRoundTripTest {
    /**
     * Rebuilt before each test, so no rows carry over from one test to the next.
     */
    private lateinit var db: BabyDatabase
    /**
     * Has a nonzero seconds part, so each date equality check also shows that the seconds are kept
     * through storage.
     */
    private val at = LocalDateTime.of(2024, 3, 5, 14, 30, 15)

    @Before fun open() {
        // allowMainThreadQueries lets the DAO calls below run directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BabyDatabase::class.java)
            .allowMainThreadQueries().build()
    }
    @After fun close() = db.close()

    /**
     * Sets every shared field to the value check expects, then applies the type's own fields
     * through fill. Because fill runs after the shared fields are set, it may override one of
     * them, as remoteStatusFilterLeavesSyncedRecordsOut does. It then inserts the record and
     * returns it, so its guid can be compared.
     */
    private fun <T : RemoteRecord> write(kind: Int, r: T, fill: T.() -> Unit = {}): T {
        r.date = at; r.notes = "n"; r.isPrimaryRecord = false; r.recordType = 3; r.remoteStatus = 0
        r.remoteId = null; r.serverChangeTag = "tag"; r.isResend = true; r.photoLastUpdated = null
        r.fill()
        MultiEntityInsertAdapter(db, kind).insert(r)
        return r
    }
    /**
     * Each unsynced query must hold exactly one row even though the earlier types are already
     * stored, which shows that each query reads only its own type. The guids "c" and "d" come from
     * the constructors in the test, and imageData is never set by write, so it must read back
     * null.
     */
    private fun check(w: RemoteRecord, list: List<SyncedItem>) {
        assertEquals(1, list.size)
        val r = list[0] as RemoteRecord
        assertEquals(w.guid, r.guid); assertEquals("c", r.childGUID); assertEquals("d", r.deviceGUID)
        assertEquals(at, r.date); assertEquals("n", r.notes); assertFalse(r.isPrimaryRecord)
        assertEquals(3, r.recordType); assertNull(r.remoteId); assertEquals("tag", r.serverChangeTag)
        assertTrue(r.isResend); assertNull(r.photoLastUpdated); assertNull(r.imageData)
    }

    @Test fun everyRecordTypeRoundTrips() {
        val dao = db.syncRecordDao()
        // check returns Unit, so also only runs a second read that compares the question's own
        // fields.
        check(write(10, AppointmentQuestionRecord("c", "d")) { title = "q?"; flagged = true }, dao.unsyncedAppointmentQuestionRecords)
            .also { val r = dao.unsyncedAppointmentQuestionRecords[0] as AppointmentQuestionRecord; assertEquals("q?", r.title); assertTrue(r.flagged) }
        check(write(11, AppointmentRecord("c", "d")) { count = 2 }, dao.unsyncedAppointmentRecords)
        assertEquals(2, (dao.unsyncedAppointmentRecords[0] as AppointmentRecord).count)
        check(write(12, DevelopmentalRecord("c", "d")) { sequence = 7 }, dao.unsyncedDevelopmentalRecords)
        assertEquals(7, (dao.unsyncedDevelopmentalRecords[0] as DevelopmentalRecord).sequence)
        check(write(13, DiagnosisRecord("c", "d")) { dg1Value = 4 }, dao.unsyncedDiagnosisRecords)
        assertEquals(4, (dao.unsyncedDiagnosisRecords[0] as DiagnosisRecord).dg1Value)
        // head is set to null to show that a nullable column reads back as null rather than a
        // default.
        check(write(14, GrowthRecord("c", "d")) { weight = 4.5; head = null }, dao.unsyncedGrowthRecords)
        (dao.unsyncedGrowthRecords[0] as GrowthRecord).let { assertEquals(4.5, it.weight!!, 0.0); assertNull(it.head) }
        check(write(15, ImmunizationRecord("c", "d")) { typeId = 9 }, dao.unsyncedImmunizationRecords)
        assertEquals(9, (dao.unsyncedImmunizationRecords[0] as ImmunizationRecord).typeId)
        check(write(16, MedicationRecord("c", "d")) { label = "ibu"; quantity = 2.5; unitId = 1 }, dao.unsyncedMedicationRecords)
        (dao.unsyncedMedicationRecords[0] as MedicationRecord).let { assertEquals("ibu", it.label); assertEquals(2.5, it.quantity!!, 0.0); assertEquals(1, it.unitId) }
        check(write(17, SymptomRecord("c", "d")) { severity = 5 }, dao.unsyncedSymptomRecords)
        assertEquals(5, (dao.unsyncedSymptomRecords[0] as SymptomRecord).severity)
        check(write(18, TemperatureRecord("c", "d")) { ratio = 37.5; count = 2 }, dao.unsyncedTemperatureRecords)
        (dao.unsyncedTemperatureRecords[0] as TemperatureRecord).let { assertEquals(37.5, it.ratio!!, 0.0); assertEquals(2, it.count) }
        check(write(19, ActivityRecord("c", "d")) { name = "walk"; duration = 30.0 }, dao.unsyncedActivityRecords)
        (dao.unsyncedActivityRecords[0] as ActivityRecord).let { assertEquals("walk", it.name); assertEquals(30.0, it.duration!!, 0.0) }
        check(write(20, DiaperRecord("c", "d")) { type = 2; color = 3; rash = 1; tags = "a b"; texture = null }, dao.unsyncedDiaperRecords)
        (dao.unsyncedDiaperRecords[0] as DiaperRecord).let { assertEquals(2, it.type); assertEquals(3, it.color); assertEquals(1, it.rash); assertEquals("a b", it.tags); assertNull(it.texture) }
        // usedRightSide is never set, so it is expected to stay null; endDate, five minutes after
        // at, checks a second date column.
        check(write(21, FeedingRecord("c", "d")) { usedLeftSide = true; leftDuration = 60.0; endDate = at.plusMinutes(5); inProgress = false }, dao.unsyncedFeedingRecords)
        (dao.unsyncedFeedingRecords[0] as FeedingRecord).let { assertEquals(true, it.usedLeftSide); assertEquals(60.0, it.leftDuration!!, 0.0); assertEquals(at.plusMinutes(5), it.endDate); assertEquals(false, it.inProgress); assertNull(it.usedRightSide) }
        check(write(22, MoodRecord("c", "d")) { moodId = 3; duration = 1.5 }, dao.unsyncedMoodRecords)
        (dao.unsyncedMoodRecords[0] as MoodRecord).let { assertEquals(3, it.moodId); assertEquals(1.5, it.duration!!, 0.0) }
        check(write(23, PumpingRecord("c", "d")) { amount = 90.0; isLeft = true }, dao.unsyncedPumpingRecords)
        (dao.unsyncedPumpingRecords[0] as PumpingRecord).let { assertEquals(90.0, it.amount!!, 0.0); assertEquals(true, it.isLeft) }
        check(write(24, SleepRecord("c", "d")) { startTime = at.plusHours(1) }, dao.unsyncedSleepRecords)
        assertEquals(at.plusHours(1), (dao.unsyncedSleepRecords[0] as SleepRecord).startTime)
    }

    /**
     * The same record type with remoteStatus 0 is returned by this query in
     * everyRecordTypeRoundTrips; with 4 it is not.
     */
    @Test fun remoteStatusFilterLeavesSyncedRecordsOut() {
        write(24, SleepRecord("c", "d")) { remoteStatus = 4 }
        assertTrue(db.syncRecordDao().unsyncedSleepRecords.isEmpty())
    }

    @Test fun childDeviceAndDiaryRoundTrip() {
        // The positional arguments line up with the asserts below: current flag true, first name,
        // gender 1, birthday at, no due date, and birth type "single".
        val child = Child(true, "Ada", 1, at, null, "single", null).apply { isRemoved = false }
        MultiEntityInsertAdapter(db, 4).insert(child)
        (db.syncRecordDao().children.single() as Child).let {
            assertEquals(child.guid, it.guid); assertTrue(it.isCurrent); assertEquals("Ada", it.firstName)
            assertEquals(1, it.gender); assertEquals(at, it.birthday); assertNull(it.dueDate); assertEquals("single", it.birthType)
        }
        MultiEntityInsertAdapter(db, 5).insert(Diary(child.guid))
        assertEquals(child.guid, (db.syncRecordDao().diaries.single() as Diary).childGUID)
        val entry = DiaryEntry(at, "diary", "d", "text", 0, null, "title")
        MultiEntityInsertAdapter(db, 6).insert(entry)
        (db.syncRecordDao().unsyncedDiaryEntries.single() as DiaryEntry).let { assertEquals("text", it.content); assertEquals(at, it.date); assertEquals("title", it.title) }
        // These last four inserts are not read back; the test asks only that they complete without
        // throwing.
        MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, "2", null))
        MultiEntityInsertAdapter(db, 2).insert(AppPurchaseInfo(true, null, null, null, "tok"))
        MultiEntityInsertAdapter(db, 0).insert(LogEntry("SYNC", "m", 0, at))
        MultiEntityInsertAdapter(db, 1).insert(app.photo.Photo("g", byteArrayOf(1, 2)))
    }

    /**
     * runBlocking is needed because getAppointmentsSince returns a Flow, which is read once with
     * first().
     */
    @Test fun appointmentsSinceJoinCurrentChildAndDeviceAndSkipRemoved() = kotlinx.coroutines.runBlocking {
        val child = Child(true, "Ada", 0); val device = Device("phone", null, true, null, null)
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
        // The child and device are inserted first, so the query has rows to join each appointment
        // to.
        val dao = DeviceAppointmentDao_Impl(db)
        val kept = AppointmentRecord(child.guid, device.guid).apply { date = at; count = 1 }
        // removed shares kept's date but is flagged removed, and old lies three days back, before
        // the bound of at minus one day, so only kept is expected.
        val removed = AppointmentRecord(child.guid, device.guid).apply { date = at; isRemoved = true }
        val old = AppointmentRecord(child.guid, device.guid).apply { date = at.minusDays(3) }
        dao.insert(kept, removed, old)
        val list = dao.getAppointmentsSince(at.minusDays(1)).first()
        assertEquals(listOf(kept.guid), list.map { it.record.guid })
        // The joined device is the one whose guid the appointments were created with.
        assertEquals(device.guid, list[0].device.guid)
        assertEquals(1, dao.getAppointmentByGuid(kept.guid)!!.count)
        assertEquals(at, dao.getAppointmentByGuid(kept.guid)!!.date)
    }
}
