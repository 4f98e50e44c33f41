package app.appointment2

import android.app.Application
import android.content.Intent
import androidx.work.WorkManager
import app.appointment.AppointmentEditViewModel
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The question-for-the-doctor editor (AppointmentEditViewModel kind 0) through its screen's callbacks. */
@RunWith(RobolectricTestRunner::class)
class QuestionEditTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun loaded(guid: String?) = AppointmentEditViewModel(app, guid, 0).also { runBlocking { it.loading.join() } }

    private fun stored(guid: String) =
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).appointmentQuestionRecordDao().findAppointmentQuestion(guid) }

    /** The top-bar save launches on the view model's scope; wait for the row. */
    private fun savedBy(vm: AppointmentEditViewModel, until: (app.baby.records.AppointmentQuestionRecord) -> Boolean) =
        (1..100).firstNotNullOfOrNull { Thread.sleep(50); stored(vm.question.guid)?.takeIf(until) }

    @Test fun aTypedQuestionIsSavedShownAgainAndDeleted() {
        val vm = loaded(null)
        EditorFieldCallback(2, vm)("Is a fever after the vaccine normal?")
        EditorFieldCallback(0, vm)("ask at 4 months")
        EditorFieldCallback(1, vm)(Intent())
        val saved = savedBy(vm) { true }!!
        assertEquals("Is a fever after the vaccine normal?", saved.title)
        assertEquals("ask at 4 months", saved.notes)
        assertFalse(saved.flagged)
        // The sync is queued once the write has returned.
        assertTrue((1..100).any { Thread.sleep(20); WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isNotEmpty() })

        val edit = loaded(saved.guid)
        assertEquals("Is a fever after the vaccine normal?", edit.uiState.value.contact)
        assertEquals("ask at 4 months", edit.uiState.value.name)
        assertFalse(edit.uiState.value.isNew)
        EditorFieldCallback(0, edit)("")
        EditorFieldCallback(1, edit)(Intent())
        assertNull(savedBy(edit) { it.notes == null }!!.notes)
        runBlocking { edit.delete().join() }
        assertTrue(stored(saved.guid)!!.isRemoved)
    }

    @Test fun aQuestionLeftEmptyIsNotSaved() {
        val vm = loaded(null)
        EditorFieldCallback(0, vm)("only notes")
        EditorFieldCallback(1, vm)(Intent())
        Thread.sleep(300)
        assertNull(stored(vm.question.guid))
    }
}
