package app.appointment2

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import app.R
import app.appointment.AppointmentHistoryViewModel
import app.appointment.AppointmentQuestionViewModel
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.AppointmentRecord
import app.baby.records.IdNameRecord
import app.database.Child
import app.database.Device
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The appointment tracker (next appointment, open questions ticked off) and the appointment history. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class AppointmentTrackerScreenTest : ActivityScreenTest() {
    private val db = BabyDatabase.getInstance(activity)
    private val child = Child(true, "Ada", 1)
    private val device = Device("phone", null, true, null, null)

    private fun store(vararg appointments: Pair<LocalDateTime, Int>, question: AppointmentQuestionRecord? = null) {
        IdNameRecord.appointmentTypes = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.appointment_types)) as NSArray)
            .array.map { IdNameRecord(ValueReader(it as NSDictionary)) }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            appointments.forEach { (at, type) -> db.appointmentDao().insert(AppointmentRecord(child.guid, device.guid).apply { date = at; count = type }) }
            question?.let { db.appointmentQuestionRecordDao().insertRecords(it) }
        }
    }

    @Test fun theTrackerShowsTheNextAppointmentAndATickedQuestionIsStoredCompleted() {
        val question = AppointmentQuestionRecord(child.guid, device.guid).apply { title = "Vitamin D?" }
        store(LocalDateTime.now().plusDays(1) to 3, question = question)
        activity.setContent { HomeScreens.HomeContent(NavHostController(activity), AppointmentQuestionViewModel(activity.application, false)) }
        val screen = Screen(activity).waitFor("Appointment with Vaccination").waitFor("Vitamin D?")
        // The question's check box
        val tick = activity.getString(R.string.desc_show_date_dialog)
        screen.nodes().first { tick in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.config[SemanticsActions.OnClick].action!!()
        val stored = (1..100).firstNotNullOfOrNull {
            Thread.sleep(50); runBlocking(Dispatchers.IO) { db.appointmentQuestionRecordDao().findAppointmentQuestion(question.guid) }?.takeIf { it.flagged }
        }
        assertEquals(question.guid, stored?.guid)
    }

    @Test fun theHistoryShowsTheAppointmentsToComeOrThePastOnesByMonth() {
        val past = LocalDateTime.now().minusMonths(2)
        store(LocalDateTime.now().plusDays(1) to 3, past to 1)
        activity.setContent { HistoryScreen.HistoryContent(NavHostController(activity), AppointmentHistoryViewModel(activity.application)) }
        val pastType = IdNameRecord.appointmentTypes.first { it.id == 1 }.name
        val screen = Screen(activity).waitFor("Vaccination")
        assertFalse(pastType in screen.texts())
        screen.click("Questions").waitFor(pastType).waitFor(DateTimeFormatter.ofPattern("MMM yyyy").format(past))
        assertFalse("Vaccination" in screen.texts())
    }
}
