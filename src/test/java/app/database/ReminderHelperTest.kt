/*
 * Runs ReminderAlertWriteTask calls synchronously on the test thread against an in-memory copy of
 * the app database. It then reads each category's row through the first emission of
 * ReminderHelper.loadByAlertType, which is null once the row is deleted.
 */
package app.database

import androidx.room.Room
import app.baby.ui.Category
import app.baby.ui.IntervalOption
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

/** The ReminderAlert table through ReminderHelper and the write task kinds RecordViewModel.scheduleReminder uses. */
@RunWith(RobolectricTestRunner::class)
class ReminderHelperTest {
    /**
     * A fresh in-memory database per test instance, separate from the app's singleton; main-thread
     * queries are allowed because call() runs on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BabyDatabase::class.java)
        .allowMainThreadQueries().build()
    private val at = LocalDateTime.of(2024, 3, 5, 14, 30)

    @After fun close() = db.close()

    @Test
    fun storeRescheduleAndCancelOneReminderPerCategory() = runBlocking {
        val helper = db.reminderHelper()
        // Kind 0 stores a new row, one per category, so FEEDING and SLEEP each get their own.
        ReminderAlertWriteTask(helper, ReminderAlert(Category.FEEDING, IntervalOption.THREE, at), 0).call()
        ReminderAlertWriteTask(helper, ReminderAlert(Category.SLEEP, IntervalOption.ONE, at), 0).call()
        assertEquals(ReminderAlert(Category.FEEDING, IntervalOption.THREE, at), helper.loadByAlertType(Category.FEEDING).first())

        // kind 2 rewrites interval and date of the category's row
        ReminderAlertWriteTask(helper, ReminderAlert(Category.FEEDING, IntervalOption.TWELVE, at.plusHours(1)), 2).call()
        // The update replaced THREE with TWELVE in the same row.
        assertEquals(IntervalOption.TWELVE, helper.loadByAlertType(Category.FEEDING).first()!!.interval)

        // kind 1 deletes it; the other category keeps its reminder
        ReminderAlertWriteTask(helper, ReminderAlert(Category.FEEDING, IntervalOption.TWELVE, at), 1).call()
        assertNull(helper.loadByAlertType(Category.FEEDING).first())
        assertEquals(IntervalOption.ONE, helper.loadByAlertType(Category.SLEEP).first()!!.interval)
    }
}
