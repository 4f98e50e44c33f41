/*
 * Provides every non-removed mood record of the current child, newest first, as a DeviceCountFlow
 * with no date limit. Because of the inner join, records are kept only when their device has a
 * Device row. The paywall hooks are no-ops.
 */
package app.intent

import android.app.Application
import androidx.sqlite.db.SimpleSQLiteQuery
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import com.obreno.apps.baby.model.BabyDatabase

class MoodTotalsViewModel(application: Application) : BasePaywallViewModel(application) {

    val records: DeviceCountFlow<List<MoodSectionUiState>>

    init {
        val dao = BabyDatabase.database(application).recordDao()
        val query = SimpleSQLiteQuery("""
        SELECT MoodRecord.* 
        FROM MoodRecord 
        INNER JOIN Child ON MoodRecord.childGUID = Child.guid
        INNER JOIN Device ON MoodRecord.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND MoodRecord.isRemoved = 0  
        ORDER BY date DESC
        """.trimIndent())
        records = DeviceCountFlow(dao.allMoodRecords(query), 14)
    }

    override fun buildUiState(): Category? = null
    override fun setBusy(busy: Boolean) {
    }
}
