/*
 * Inserts two diagnosis records nine days apart and checks that observeRecordsSince returns only
 * the recent one, joined to its device.
 */
package com.obreno.apps.baby.model

import androidx.room.Room
import app.baby.records.*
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
class DiagnosisDaoTest {
    @Test fun diagnosesSinceWithDevice() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BabyDatabase::class.java)
            .allowMainThreadQueries().build()
        val at = LocalDateTime.of(2024, 3, 5, 14, 30)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
        // The DAO is built empty, so both database and insertionAdapter are set before any call
        // uses them.
        val dao = DiagnosisRecordDao().also { it.database = db; it.insertionAdapter = RecordInserter(db, 16) }
        val recent = DiagnosisRecord(child.guid, device.guid).apply { date = at; dg1Value = 12 }
        // Dated nine days before at, this record is outside the bound of at minus one day;
        // dg1Value 3 against 12 tells the two rows apart in the result.
        val old = DiagnosisRecord(child.guid, device.guid).apply { date = at.minusDays(9); dg1Value = 3 }
        dao.insertDiagnosisRecords(recent, old)
        val list = dao.observeRecordsSince(at.minusDays(1)).first()
        assertEquals(listOf(12), list.map { it.record!!.dg1Value })
        assertEquals(device.guid, list[0].device.guid)
        db.close()
    }
}
