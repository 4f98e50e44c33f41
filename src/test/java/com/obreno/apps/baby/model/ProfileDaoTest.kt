/*
 * Checks BabyDao for children and purchase info, DiaryDao for diary entries, and the alert log's
 * size limit. Each test runs on a fresh in-memory database. Children and diary entries flagged
 * removed are expected to be left out of the list queries.
 */
package com.obreno.apps.baby.model

import androidx.room.Room
import app.database.*
import app.logs.LogRepository
import app.diary.Diary
import app.diary.DiaryEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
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
class ProfileDaoTest {
    private lateinit var db: BabyDatabase
    private val at = LocalDateTime.of(2024, 3, 5, 14, 30)

    @Before fun open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BabyDatabase::class.java)
            .allowMainThreadQueries().build()
    }
    @After fun close() = db.close()

    @Test fun childrenAndAppThroughBabyDao() = runBlocking {
        val dao = db.babyDao()
        val ada = Child(true, "Ada", 1, at)
        // Bo is neither current nor kept, so only Ada is expected in allChildren and as the
        // current child.
        val bo = Child(false, "Bo", 0).apply { isRemoved = true }
        dao.saveChild(ada); dao.saveChild(bo)
        assertEquals(listOf(ada.guid), dao.allChildren.map { it.guid })
        assertEquals(at, dao.getChildByGuid(ada.guid)!!.birthday)
        assertEquals(ada.guid, dao.currentChild!!.guid)
        assertEquals(ada.guid, dao.observeCurrentChild().first()!!.guid)
        // childUpdateAdapter.handle writes the changed name back, which is then read again through
        // getChildByGuid.
        ada.firstName = "Ada L"; dao.childUpdateAdapter.handle(ada)
        assertEquals("Ada L", dao.getChildByGuid(ada.guid)!!.firstName)
        // The first argument reads back as didBuyUpgrade and the last as purchaseToken.
        dao.saveApp(AppPurchaseInfo(true, "1234", null, null, "tok"))
        assertEquals("tok", dao.app!!.purchaseToken)
        assertEquals(true, dao.app!!.didBuyUpgrade)
    }

    @Test fun diaryEntriesOfTheCurrentChild() = runBlocking {
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        db.babyDao().saveChild(child)
        database.MultiEntityInsertAdapter(db, 3).insert(device)
        val dao = db.diaryDao()
        val diary = Diary(child.guid)
        // The diary is inserted through the adapter directly; its entries then point at the
        // diary's guid, not the child's.
        dao.insertionAdapterOfDiary.insert(diary)
        assertEquals(child.guid, dao.read(diary.guid)!!.childGUID)
        val entry = DiaryEntry(at, diary.guid, device.guid, "first steps", 0, null, "Steps")
        val removed = DiaryEntry(at, diary.guid, device.guid, "x", 0, null, "gone").apply { isRemoved = true }
        dao.insertNewEntries(entry, removed)
        assertEquals("first steps", dao.getEntryByGuid(entry.guid)!!.content)
        assertEquals(listOf(entry.guid), dao.observeEntries().first().map { it.record.guid })
        entry.content = "edited"; dao.updateDiaryEntry(entry)
        // since returns the one entry left once the removed one is filtered out, now with the
        // edited content.
        assertEquals("edited", dao.since(at.minusDays(1)).first().single().record.content)
    }

    /**
     * Saves 26 sync alerts, m0 to m25. Reading them back yields m1 to m25, oldest first, so once
     * 25 are kept the oldest is dropped.
     */
    @Test fun theLogKeepsItsLast25EntriesAndLoadsThemBackByType() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        val recorder = AlertRecorder(RequestKind.SYNC, ArrayList())
        for (i in 0..25) recorder.saveAlert(LogEntry("sync", "m$i", 0, at.plusMinutes(i.toLong())), app)
        // An errors alert is saved by a separate recorder, and findByType returns it apart from
        // the sync alerts.
        AlertRecorder(RequestKind.ERRORS, ArrayList()).saveAlert(LogEntry("errors", "e", 0, at), app)
        // A new LogRepository with an empty cache, so what it finds comes only from loadLogs.
        val loaded = LogRepository().also { it.cache = ArrayList() }
        loaded.loadLogs(app)
        val sync = loaded.findByType(RequestKind.SYNC)!!.recent
        assertEquals((1..25).map { "m$it" }, sync.map { it.message })
        // The first kept entry is m1, one minute after at.
        assertEquals(at.plusMinutes(1), sync[0].date)
        assertEquals(listOf("e"), loaded.findByType(RequestKind.ERRORS)!!.recent.map { it.message })
    }
}
