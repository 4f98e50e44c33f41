/*
 * Builds one Room flow of the current child's non-removed activity records, dated from midnight
 * two days ago up to midnight tonight and newest first, and exposes it through two DeviceCountFlow
 * wrappers. The date bounds are computed once in init, so they stay fixed for the life of the
 * ViewModel. refresh runs a server sync on the IO dispatcher.
 */
package app.baby.activity

import android.app.Application
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import androidx.compose.runtime.mutableStateOf
import androidx.room.CoroutinesRoom
import com.obreno.apps.baby.model.BabyDatabase
import androidx.room.RoomSQLiteQuery
import java.time.LocalDate
import java.time.ZoneId

/**
 * ViewModel for the activity records from two days before today up to the end of today.
 */
class ActivityDayViewModel(
    application: Application,
) : BasePaywallViewModel(application) {

    val filterText = mutableStateOf("")
    val dayActivities: DeviceCountFlow<List<ActivityRecordUIState>>
    val rangeActivities: DeviceCountFlow<ActivityRecordUIState>

    init {
        val dao = BabyDatabase.getInstance(application).activityRecordDao()

        // Range from two days before today up to the start of tomorrow
        val dateNow = LocalDate.now().atStartOfDay()
        val dateTomorrow = LocalDate.now().plusDays(1).atStartOfDay()
        // The start bound is today's midnight minus two days, so today and the two days before it
        // fall in range: three calendar days ending at tomorrow's midnight.
        val fiveDays =dateNow.minusDays(2)

        // The bounds are half-open (>= start and < end), so a record stamped exactly at tomorrow's
        // midnight is excluded.
        val allQuery = RoomSQLiteQuery.acquire(// start and end date parameters
            "\n        SELECT ActivityRecord.* \n        FROM ActivityRecord \n" +
                "        INNER JOIN Child ON ActivityRecord.childGUID = Child.guid\n" +
                "        INNER JOIN Device ON ActivityRecord.deviceGUID = Device.guid\n" +
                "        WHERE Child.isCurrent = 1\n        AND ActivityRecord.isRemoved = 0  \n" +
                "        AND date >= ?\n        AND date < ?\n        ORDER BY date DESC\n        ", 2).apply {
            // Dates are compared as epoch milliseconds, converted in the device's default time
            // zone.
            val daysInMillis = fiveDays.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
            if (daysInMillis == null) {
                bindNull(1)
            } else {
                bindLong(1, daysInMillis);
            }

            val dateNowInMillis = dateTomorrow.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
            if (dateNowInMillis == null) {
                bindNull(2)
            } else {
                bindLong(2, dateNowInMillis);
            }
        }

        // Flow of the records within the range
        val recordAllFlow = CoroutinesRoom.createFlow(
            dao.source,
            true,
            arrayOf("Device", "ActivityRecord", "Child"),
            { dao.loadRecords(allQuery) }
        )

        // Both wrappers share the same query flow, which Room re-runs whenever the Device,
        // ActivityRecord or Child table changes.
        dayActivities = DeviceCountFlow(recordAllFlow, 8)
        rangeActivities = DeviceCountFlow(recordAllFlow, 9)
    }

    // Override the base class method
    override fun buildUiState(): Category? = null

    override fun setBusy(busy: Boolean) {
    }

    /** Pull-to-refresh (RefreshLauncher): syncs with the server. */
    suspend fun refresh() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // The sync runs on the IO dispatcher so it stays off the caller's thread, and refresh
        // suspends until the sync returns.
        app.db.DbQueryUtil.instance.runSync(getApplication<android.app.Application>())
    }
}
