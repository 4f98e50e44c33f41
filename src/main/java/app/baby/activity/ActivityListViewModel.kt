/*
 * Exposes every non-removed activity record of the current child, newest first, as a Room flow
 * wrapped in a DeviceCountFlow. Room re-runs the query whenever the Device, ActivityRecord or
 * Child table changes. busy is derived from the same sections, so it updates with each new
 * emission.
 */
package app.baby.activity

import android.app.Application
import app.activity.ActivitySectionUiState
import app.baby.ui.BusyState
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import androidx.room.CoroutinesRoom
import com.obreno.apps.baby.model.BabyDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * ViewModel for the activity list, observing all activity records of the current child.
 */
class ActivityListViewModel(
    application: Application,
) : BasePaywallViewModel(application) {

    /**
     * The inner joins drop any record whose Child or Device row is missing. The query takes no
     * bind arguments, unlike the date-bounded one in ActivityDayViewModel.
     */
    val recentActivities: DeviceCountFlow<List<ActivitySectionUiState>> = BabyDatabase.getInstance(application).activityRecordDao().let { dao ->
            val query = RoomSQLiteQuery.acquire(// No bind args
                "\n        SELECT ActivityRecord.* \n        FROM ActivityRecord \n" +
                    "        INNER JOIN Child ON ActivityRecord.childGUID = Child.guid\n" +
                    "        INNER JOIN Device ON ActivityRecord.deviceGUID = Device.guid\n" +
                    "        WHERE Child.isCurrent = 1\n        AND ActivityRecord.isRemoved = 0  \n" +
                    "        ORDER BY date DESC\n        ", 0)
            DeviceCountFlow(
                CoroutinesRoom.createFlow(
                    dao.source,
                    true,
                    arrayOf("Device", "ActivityRecord", "Child"),
                    { dao.loadRecords(query) }
                ),
                7
            )
        }

    /** The rows name their device once the records come from more than one device. */
    val busy: Flow<BusyState> = recentActivities.map { sections -> BusyState(sections.flatMap { it.records }.distinctBy { it.deviceName }.size > 1) }

    // Override the base class method
    override fun buildUiState(): Category? = null

    /**
     * Busy updates from the base class are ignored; busy state here comes only from the record
     * flow.
     */
    override fun setBusy(busy: Boolean) {
    }
}
