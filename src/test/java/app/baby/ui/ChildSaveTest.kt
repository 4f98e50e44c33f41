/*
 * Adds a child through `EditCallback` and `runChildSave`, run on IO as the screen would, then
 * checks what was stored. It checks the child row, its diary, a single first entry built from the
 * diary hint, the current device, and the "sync" work. It then edits the birthday and adds a
 * second child, to show that each first entry follows its own child's birth.
 */
package app.baby.ui

import androidx.work.WorkManager
import app.alarm.ui.EditCallback
import app.database.Gender
import androidx.room.RoomSQLiteQuery
import app.diary.DiaryEntry
import app.diary.DiaryEntryQuery
import app.diary.DiaryState
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** add_child: the form's fields through EditCallback, then the save job the screen runs. */
@RunWith(RobolectricTestRunner::class)
class ChildSaveTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * `DiaryState.instances` is shared static state, so it is reset to a single hint. The "{name}"
     * in the hint becomes the child's name, which gives the title "Ada was born".
     */
    @Before
    fun start() {
        // What the app's start does (the database and WorkManager come from TestApplication): the
        // diary hints from raw diary_hints.
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
    }

    @Test
    fun addingAChildStoresItWithItsDiaryAndFirstEntryAndSchedulesTheSync() {
        save()
        val entry = assertStored()

        // Changing the birthday on edit_child re-dates the child's first entry to the birth.
        runBlocking {
            // `entry.first` is the child's guid, as returned by `assertStored`.
            val edit = ChildEditViewModel(entry.first, app)
            withTimeout(5000) { edit.uiStateFlow.first { it.name == "Ada" } }
            // Index 1 takes the birthday, as it does in `save`; saving again moves the first diary
            // entry to the new date.
            EditCallback(edit, 1)(LocalDate.of(2024, 1, 2))
            withContext(Dispatchers.IO) { edit.runChildSave("Baby") }
        }
        assertEquals(LocalDate.of(2024, 1, 2).atStartOfDay(), firstEntry(entry.second).date)

        // A second child's first entry is dated at its own birth; the first child's stays.
        save("Bo", LocalDate.of(2024, 3, 5))
        val bo = runBlocking(Dispatchers.IO) {
            val db = BabyDatabase.getInstance(app)
            db.diaryDao().findDiaryByChild(db.babyDao().allChildren.single { it.firstName == "Bo" }.guid)!!.guid
        }
        assertEquals(LocalDate.of(2024, 3, 5).atStartOfDay(), firstEntry(bo).date)
        // Jan 2 here is the date set by the edit, not the original Jan 4, which shows that adding
        // Bo left Ada's entry alone.
        assertEquals(LocalDate.of(2024, 1, 2).atStartOfDay(), firstEntry(entry.second).date)
    }

    @Suppress("UNCHECKED_CAST")
    private fun firstEntry(diaryGuid: String) = runBlocking(Dispatchers.IO) {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM DiaryEntry WHERE diaryGUID = ?", 1).apply { bindString(1, diaryGuid) }
        (DiaryEntryQuery(BabyDatabase.getInstance(app).diaryDao(), query, 1).call() as List<DiaryEntry>).single()
    }

    private fun save(name: String = "Ada", birthday: LocalDate = LocalDate.of(2024, 1, 4)) = runBlocking {
        val vm = ChildEditViewModel(null, app)
        // The test waits for the new, empty state before using the callbacks, so the initial
        // emission cannot overwrite them. Index 0 takes the name, 2 the gender and 1 the birthday.
        withTimeout(5000) { vm.uiStateFlow.first { it.isNew } }
        EditCallback(vm, 0)(name)
        EditCallback(vm, 2)(Gender.FEMALE)
        EditCallback(vm, 1)(birthday)

        withContext(Dispatchers.IO) { vm.runChildSave("Baby") }
    }

    /**
     * Returns the child's guid paired with its diary's guid, for the later steps to use.
     */
    private fun assertStored() = runBlocking(Dispatchers.IO) {
        val db = BabyDatabase.getInstance(app)
        val child = db.babyDao().allChildren.single { it.firstName == "Ada" }
        assertEquals(Gender.FEMALE.value, child.gender)
        assertEquals(LocalDate.of(2024, 1, 4).atStartOfDay(), child.birthday)
        val device = db.babyDao().currentDevice
        assertNotNull(device)
        val diary = db.diaryDao().findDiaryByChild(child.guid)!!
        val entry = firstEntry(diary.guid)
        assertEquals("Ada was born", entry.title)
        // The first entry is credited to the device that the save created or found.
        assertEquals(device!!.guid, entry.deviceGUID)
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isEmpty())
        child.guid to diary.guid
    }
}
