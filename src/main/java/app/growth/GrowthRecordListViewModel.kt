package app.growth

import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import android.app.Application
import app.baby.records.RecordQueryTask
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.coroutine.NetworkUtils.createFlow
import com.obreno.apps.baby.R
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class GrowthRecordListViewModel(application: Application) : BasePaywallViewModel(application) {

    val records : Flow<Map<LocalDate, List<GrowthRecordUIState>>>

    init {
        val database = BabyDatabase.getInstance(application)
        val recordDao = database.growthRecordDao()
        val babyDao = database.babyDao()

        val currentChild = babyDao.observeCurrentChild()

        // Lists only non-removed records of the current child, newest first. Inner joins keep only
        // records whose child and device rows exist.
        val query = RoomSQLiteQuery.acquire("""
        SELECT GrowthRecord.* 
        FROM GrowthRecord 
        INNER JOIN Child ON GrowthRecord.childGUID = Child.guid
        INNER JOIN Device ON GrowthRecord.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND GrowthRecord.isRemoved = 0  
        ORDER BY date DESC
        """, 0)

        // Emits again when the current child changes or any of the three queried tables changes.
        // groupBy keeps the newest-first order within and across days.
        records = currentChild.combine(
            createFlow(recordDao.getDatabase(), true,
                arrayOf<String>("Device","GrowthRecord","Child"),
                RecordQueryTask(recordDao, query, 1))
        ) { child,list ->
            list.mapNotNull {
                it?.run {
                    var weightPercentile : Double? = null
                    var heightPercentile: Double? = null
                    var headPercentile: Double? = null

                    // Percentiles need both a current child and loaded reference ranges; otherwise
                    // they stay null.
                    if (child!=null && BabyDatabase.contents!=null) {
                        val ranges = BabyDatabase.contents!!.ranges
                        // Truncated to midnight so the percentile lookup depends only on the day.
                        val normalizedDate = date.truncatedTo(ChronoUnit.DAYS)
                        weight?.run { weightPercentile = child.calculatePercentile(normalizedDate, ranges, (weight ?: 0.0) <= 10.0) { weightPercentiles } }
                        height?.run { heightPercentile = child.calculatePercentile(normalizedDate, ranges, (weight ?: 0.0) <= 10.0) { heightPercentiles } }
                        head?.run { headPercentile = child.calculatePercentile(normalizedDate, ranges, (weight ?: 0.0) <= 10.0) { headPercentiles } }
                    }

                    GrowthRecordUIState(guid = guid,
                        sectionDate = date.toLocalDate(), date = date, deviceName = device?.name ?: getContext().getString(
                        R.string.deleted_device
                    ), notes = notes, height = height, weight = weight, head = head,
                        weightPercentile = weightPercentile, heightPercentile = heightPercentile, headPercentile = headPercentile)
                }
            }.groupBy { item -> item.sectionDate }
        }



    }
    /**
     * This screen builds no paywall category, and busy state is ignored.
     */
    override fun buildUiState(): Category? {
        return null
    }

    override fun setBusy(busy: Boolean) {

    }

}
