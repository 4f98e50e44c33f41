/*
 * Drives RecordViewModel in diary mode against the Robolectric database. The test seeds two diary
 * hints, a child, a device, a diary and an entry made from the first hint. It then writes a new
 * entry through ProfileEditCallback setters and save(), reloads that entry for editing, saves a
 * new title and deletes it. After each step it reads the stored row back to check the result.
 */
package app.diary.edit

import android.content.Intent
import android.graphics.Bitmap
import androidx.work.WorkManager
import app.baby.ui.RecordViewModel
import app.database.Child
import app.database.Device
import app.diary.Diary
import app.diary.DiaryEntry
import app.diary.DiaryState
import app.screens.ProfileEditCallback
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

/** The diary-entry editor (RecordViewModel's diary mode): suggestions, a new entry with a photo, an edit, a delete. */
@RunWith(RobolectricTestRunner::class)
class DiaryEntryEditorTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The cast lets the test write sourceID straight into the state, as picking a suggestion
     * would.
     */
    @Suppress("UNCHECKED_CAST")
    private fun state(editor: RecordViewModel) = (editor.uiState as MutableStateFlow<DiaryEntryEditState>)

    private fun loaded(editor: RecordViewModel): RecordViewModel {
        // Polls up to 200 times at 25 ms, about 5 s, treating non-empty suggestions as the sign
        // that loading has finished.
        repeat(200) { if (state(editor).value.suggestions.isNotEmpty()) return editor; Thread.sleep(25) }
        throw AssertionError("the editor did not load")
    }

    @Test fun entryIsWrittenWithPhotoEditedAndDeleted() {
        // DiaryState.instances is a shared global list. Refilling it gives the editor exactly two
        // hints, whose ids 1 and 2 match the sourceId values used below.
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
        DiaryState.instances.add(DiaryState().apply { id = 2; entry = "{name} smiled" })
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1, LocalDateTime.of(2026, 1, 1, 0, 0))
        val device = Device("phone", null, true, null, null)
        val diary = Diary(child.guid)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.diaryDao().insertionAdapterOfDiary.insert(diary)
            db.diaryDao().insertNewEntries(DiaryEntry(diaryGUID = diary.guid, sourceId = 1, title = "Ada was born"))
        }

        // Passing null, where the edit below passes the saved guid, opens the editor for a new
        // entry.
        val adding = loaded(RecordViewModel(app, null, 1))
        // the first suggestion is taken by the existing entry
        assertEquals(listOf(true, false), state(adding).value.suggestions.map { it.readOnly })
        // The second hint's {name} placeholder is filled with the child's first name.
        assertEquals("Ada smiled", state(adding).value.suggestions[1].title)
        // From the January 1st birth, this date is one month (to February 1st) plus 13 days, which
        // is one whole week and 6 days. That is why 1 and 1 are expected after reloading.
        val at = LocalDateTime.of(2026, 2, 14, 9, 0)
        state(adding).update { it.copy(sourceID = 2) }      // the suggestion picked
        // The values read back show which field each index sets: 2 the title, 3 the content, 1 the
        // date and 4 the photo.
        ProfileEditCallback(adding, 2)("First smile")
        ProfileEditCallback(adding, 3)("At breakfast")
        ProfileEditCallback(adding, 1)(at)
        ProfileEditCallback(adding, 4)(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // save() returns a Job, and joining it makes the read below see the stored row.
        runBlocking { adding.save().join() }

        val saved = runBlocking(Dispatchers.IO) { db.diaryDao().getEntryByGuid(adding.getEntry().guid) }!!
        assertEquals("First smile", saved.title)
        assertEquals("At breakfast", saved.content)
        assertEquals(at, saved.date)
        assertEquals(2, saved.sourceId)
        assertEquals(diary.guid, saved.diaryGUID)
        // The seeded entry had no device, yet the saved one carries the only device inserted
        // above.
        assertEquals(device.guid, saved.deviceGUID)
        // The photo is looked up by the entry's guid rather than the child's.
        assertNotNull(runBlocking(Dispatchers.IO) { db.childDao().getPhotoImageBy(saved.guid) })
        // Only the presence of the unique work named sync is checked, not whether it ran.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isNotEmpty())

        val editing = loaded(RecordViewModel(app, saved.guid, 1))
        assertFalse(state(editing).value.isNew)
        assertEquals("First smile", state(editing).value.title)
        // the age is counted at the entry's date (born January 1st): one month and one week
        assertEquals(listOf(1, 1), state(editing).value.age.let { listOf(it.monthCount, it.weekCount) })
        ProfileEditCallback(editing, 2)("A big smile")
        // Index 0 takes an Intent and returns nothing to join, so the loop below polls for the new
        // title instead.
        ProfileEditCallback(editing, 0)(Intent())              // the top bar's save
        repeat(200) { if (runBlocking(Dispatchers.IO) { db.diaryDao().getEntryByGuid(saved.guid) }!!.title == "A big smile") return@repeat; Thread.sleep(25) }
        assertEquals("A big smile", runBlocking(Dispatchers.IO) { db.diaryDao().getEntryByGuid(saved.guid) }!!.title)

        // After deletion the row is still found by its guid, marked isRemoved.
        runBlocking { editing.delete(null).join() }
        assertTrue(runBlocking(Dispatchers.IO) { db.diaryDao().getEntryByGuid(saved.guid) }!!.isRemoved)
    }
}
