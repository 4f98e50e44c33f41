package app.appointment

import app.baby.records.AppointmentQuestionRecord
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The questions for the doctor: open ones on the tracker, ticked ones move to the completed list. */
@RunWith(RobolectricTestRunner::class)
class AppointmentQuestionViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun aTickedQuestionMovesToTheCompletedList() {
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val question = AppointmentQuestionRecord(child.guid, device.guid).apply { title = "Vitamin D?"; notes = "drops" }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.appointmentQuestionRecordDao().insertRecords(question)
        }

        val open = AppointmentQuestionViewModel(app, false)
        val row = runBlocking { open.completedQuestions.first() }.single()
        assertEquals("Vitamin D?", row.questionId)
        assertEquals("drops", row.descriptions)
        assertEquals("phone", row.deviceName)

        // The tick shows at once and is written after a short pause.
        open.addQuestion(row)
        assertEquals(listOf(row), open.questionsFlow.value.questions)
        val completed = AppointmentQuestionViewModel(app, true)
        val moved = (1..60).any { Thread.sleep(100); runBlocking { completed.completedQuestions.first() }.isNotEmpty() }
        assertTrue(moved)
        assertTrue(runBlocking { open.completedQuestions.first() }.isEmpty())
        assertTrue(open.questionsFlow.value.questions.isEmpty())
    }
}
