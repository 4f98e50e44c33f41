/*
 * Stores five appointments placed around month boundaries and checks how
 * AppointmentHistoryViewModel splits them. allAppointments gives the past ones in groups labelled
 * by "MMM yyyy". pastAppointments gives only the one still to come. Filter mode 1 leaves the
 * filter inactive.
 */
package app.appointment

import app.baby.records.AppointmentRecord
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The appointment history: past appointments grouped by month, the ones to come apart. */
@RunWith(RobolectricTestRunner::class)
class AppointmentHistoryViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun pastAppointmentsAreGroupedByMonth() {
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        // This is 10:00 on the 1st of the month two months back. early (+2 days) and late (+20
        // days) fall in that month, while lastMonth and midnight fall in the next one.
        val monthStart = LocalDateTime.now().withDayOfMonth(1).minusMonths(2).withHour(10)
        fun appointment(date: LocalDateTime, notes: String) =
            AppointmentRecord(child.guid, device.guid).apply { this.date = date; this.notes = notes; count = 3 }
        val early = appointment(monthStart.plusDays(2), "early")
        val late = appointment(monthStart.plusDays(20), "late")
        val lastMonth = appointment(monthStart.plusMonths(1).plusDays(5), "last month")
        // 00:00 on the 1st of the next month tests the lower edge of a month group.
        val midnight = appointment(monthStart.plusMonths(1).toLocalDate().atStartOfDay(), "midnight")
        val coming = appointment(LocalDateTime.now().plusDays(3), "coming")
        runBlocking(Dispatchers.IO) {
            // The child and device rows go in before the appointments that carry their guids.
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.appointmentDao().insert(early, late, lastMonth, midnight, coming)
        }

        val vm = AppointmentHistoryViewModel(app)
        val past = runBlocking { vm.allAppointments.first() }
        val label = DateTimeFormatter.ofPattern("MMM yyyy")
        // The result must be exactly two groups, oldest first, so neither the coming appointment
        // nor the current month adds a group.
        assertEquals(listOf(label.format(monthStart), label.format(monthStart.plusMonths(1))), past.map { it.label })
        assertEquals(setOf("early", "late"), past[0].entries.map { it.notes }.toSet())
        // midnight on the 1st belongs to its own month only
        assertEquals(setOf("last month", "midnight"), past[1].entries.map { it.notes }.toSet())
        assertEquals(listOf("coming"), runBlocking { vm.pastAppointments.first() }.flatMap { it.entries }.map { it.notes })

        vm.setFilterMode(1)
        assertEquals(false, vm.filterFlow.value.filterActive)
    }
}
