/*
 * Exposes the current child's mood records from the last three calendar days as two
 * DeviceCountFlow wrappers around one shared database flow. It also offers a pull-to-refresh that
 * runs a server sync on the IO dispatcher. The paywall hooks are no-ops here.
 */
package app.intent

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.sqlite.db.SimpleSQLiteQuery
import app.baby.feeding.MoodRecord
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDate
import java.time.ZoneId

class MoodRecentViewModel(application: Application) : BasePaywallViewModel(application) {

    val searchText = mutableStateOf("")
    val recentRecords: DeviceCountFlow<List<MoodRecord>>
    val todayRecords: DeviceCountFlow<LastMoodRecordState>

    init {
        val dao = BabyDatabase.database(application).recordDao()
        // The window runs from midnight two days ago to midnight tomorrow, covering today and the
        // two days before. It is fixed when the view model is created and does not move past
        // midnight.
        val today = LocalDate.now().atStartOfDay()
        val tomorrow = LocalDate.now().plusDays(1).atStartOfDay()
        val fromDate = today.minusDays(2)
        // Dates are bound as epoch milliseconds in the system time zone
        val query = SimpleSQLiteQuery("""
        SELECT MoodRecord.* 
        FROM MoodRecord 
        INNER JOIN Child ON MoodRecord.childGUID = Child.guid
        INNER JOIN Device ON MoodRecord.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND MoodRecord.isRemoved = 0  
        AND date >= ?
        AND date < ?
        ORDER BY date DESC
        """.trimIndent(), arrayOf(
            fromDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            tomorrow.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        ))

        // Both wrappers share this flow; the inner join on Device drops records whose device has
        // no row.
        val flow = dao.recentMoodRecords(query)
        recentRecords = DeviceCountFlow(flow, 15)
        todayRecords = DeviceCountFlow(flow, 16)
    }

    override fun buildUiState(): Category? = null
    override fun setBusy(busy: Boolean) {
    }

    /** Pull-to-refresh (RefreshLauncher): syncs with the server. */
    suspend fun refresh() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        app.db.DbQueryUtil.instance.runSync(getApplication<android.app.Application>())
    }
}
