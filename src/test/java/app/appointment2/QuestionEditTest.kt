/*
 * Checks that a new question left empty is never written. `loaded` builds the view model for kind
 * 0 and waits for it to load. The screen's callbacks are then called directly, and `stored` reads
 * the question's row back on the IO dispatcher. The test asserts that no row appears.
 */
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

    /**
     * The test joins `loading` before any callback runs, so nothing it sets can be overwritten by
     * the load that is still running; a null guid gives a new question.
     */
    private fun loaded(guid: String?) = AppointmentEditViewModel(app, guid, 0).also { runBlocking { it.loading.join() } }

    /**
     * Looks the question up by guid; null here means no row was written.
     */
    private fun stored(guid: String) =
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).appointmentQuestionRecordDao().findAppointmentQuestion(guid) }

    /** The top-bar save launches on the view model's scope; wait for the row. */
    private fun savedBy(vm: AppointmentEditViewModel, until: (app.baby.records.AppointmentQuestionRecord) -> Boolean) =
        (1..100).firstNotNullOfOrNull { Thread.sleep(50); stored(vm.question.guid)?.takeIf(until) }

    @Test fun aQuestionLeftEmptyIsNotSaved() {
        val vm = loaded(null)
        EditorFieldCallback(0, vm)("only notes")
        // Saving runs on the view model's scope, so the test cannot join it; a fixed 300 ms pause
        // gives a save time to land before the check.
        EditorFieldCallback(1, vm)(Intent())
        Thread.sleep(300)
        // The new question already has a guid before any save, so a missing row shows that nothing
        // was stored under it.
        assertNull(stored(vm.question.guid))
    }
}
