/*
 * Tracks sleep records for the current child and exposes them as flows. The init block builds a
 * Room query for the newest unfinished, non-removed sleep that started within the last two days.
 * It turns that query into a flow that re-runs whenever the SleepRecord or Child tables change,
 * and wraps it in sleepFlow. A second DAO flow, of records since midnight two days ago, feeds both
 * todayRecords and recentRecords. setBusy only toggles hasActiveAlert in the exposed state.
 */
package app.sleep

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import android.app.Application
import app.baby.feeding.RecordLoader as SleepRecordCallable
import app.baby.feeding.SleepRecordDao
import app.baby.feeding.SleepRecord
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import app.ui.RecordFlow
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

class SleepViewModel(
    application: Application
) : BasePaywallViewModel(application) {
    private val _state : MutableStateFlow<SleepTrackerUIState> = MutableStateFlow(SleepTrackerUIState(hasActiveAlert = false, ""))
    /**
     * SleepRecordUpdater reads this to close the open sleep; while it is null, that update does
     * nothing.
     */
    var lastSleep : SleepRecord? = null

    val stateFlow = _state.asStateFlow()
    override fun buildUiState()  = Category.SLEEP


    override fun setBusy(b: Boolean) {
        _state.update { it.copy(hasActiveAlert = b) }
    }

    val dao : SleepRecordDao = BabyDatabase.getInstance(application).sleepRecordDao()

    val sleepFlow : RecordFlow<SleepTimerRecordState>

    val todayRecords : DeviceCountFlow<LastSleepRecordState>
    val recentRecords : DeviceCountFlow<List<SleepRecordUIState>>
    init {
        val limitTime = LocalDateTime.now().minusDays(2)
        // The single placeholder takes the cutoff in epoch milliseconds, and LIMIT 1 keeps only
        // the most recent open record.
        val q = RoomSQLiteQuery.acquire("""
        SELECT SleepRecord.* 
        FROM SleepRecord 
        INNER JOIN Child ON SleepRecord.childGUID = Child.guid 
        WHERE Child.isCurrent = 1 
        AND date > ? 
        AND endDate IS NULL
        AND SleepRecord.isRemoved = 0  
        ORDER BY date DESC
        LIMIT 1
    """, 1)

        // The cutoff is converted through the system default time zone.
        val ld = limitTime.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (ld == null) {
            q.bindNull(1)
        } else {
            q.bindLong(1,ld)
        }

        // Observe the last open sleep record; re-queried when these tables change
        val tables = arrayOf("SleepRecord", "Child")
        val dataSource = CoroutinesRoom.createFlow(dao.database as BabyDatabase_Impl, false, tables, SleepRecordCallable(dao, q, 1))
        sleepFlow = RecordFlow(7, dataSource, this)

        // Despite the name, this is midnight two days back: at 10:00 on the 5th it gives 00:00 on
        // the 3rd.
        val todayFromMidnight =  LocalDate.now().atStartOfDay().minusDays(2)
        val flow = dao.getRecordsSince(todayFromMidnight)

        todayRecords = DeviceCountFlow(flow, 19)
        recentRecords = DeviceCountFlow(flow, 20)


    }

    /** Pull-to-refresh (RefreshLauncher): syncs with the server. */
    suspend fun refresh() = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // Sync runs on the IO dispatcher, so the caller's thread is not blocked.
        app.db.DbQueryUtil.instance.runSync(getApplication<android.app.Application>())
    }
}
