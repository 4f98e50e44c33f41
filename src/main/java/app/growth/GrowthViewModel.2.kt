package app.growth

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.room.RoomSQLiteQuery
import app.baby.records.GrowthRecordWithDevice
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.database.Child
import app.database.Gender
import app.error.GrowthChartCalculator
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * Exposes the current child's growth records and a summary of the latest one. Both are recomputed
 * whenever the child or the records change.
 */
class GrowthViewModel(
    application: Application,
) : BasePaywallViewModel(application) {
    private val searchState = MutableStateFlow(GrowthTrackerUIState(""))
    val searchFlow: StateFlow<GrowthTrackerUIState> = searchState.asStateFlow()

    private val settings3 = GrowthChartCalculator(application)

    val recordStates: Flow<List<GrowthRecordUIState>>
    val latestState: Flow<LastGrowthRecordState>

    init{
        val db = BabyDatabase.getDatabase(application)
        val growthRecordDao = db.growthRecordDao()
        val childDao = db.babyDao()

// The inner joins drop records whose child or device row is missing. The query has no bind
// arguments, so the count is 0. Newest-first order matters here, because the code below treats
// index 0 as the latest record.
val growthQuery = RoomSQLiteQuery.acquire(
    """
        SELECT GrowthRecord.* 
        FROM GrowthRecord 
        INNER JOIN Child ON GrowthRecord.childGUID = Child.guid
        INNER JOIN Device ON GrowthRecord.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND GrowthRecord.isRemoved = 0  
        ORDER BY date DESC
        """, 0)

// Both combined flows below share this record flow.
val recordsFlow = growthRecordDao.observeAll(growthQuery)
val childFlow = childDao.observeCurrentChild()

                // Emits again each time either the current child or the record list changes.
                recordStates = combine(
                    childFlow,
                    recordsFlow  ) { child, records ->
                buildRecordInfos(
                    this@GrowthViewModel,
                    child,
                    records
                )
            }

        val childFlow3 = childDao.observeCurrentChild()

        latestState = combine(
            childFlow3,
            recordsFlow
        ) { child, allRecords ->
            val first = allRecords.firstOrNull()
            // With no records, the result is an all-null state rather than an error.
            if (first == null) {
                LastGrowthRecordState()
            } else {
                val allInfo = buildRecordInfos(this@GrowthViewModel, child, allRecords)
                // records are sorted newest first, so index 1 is the previous measurement
                val latestInfo = allInfo.firstOrNull()
                if (latestInfo == null) {
                    LastGrowthRecordState()
                } else {
                    val height = latestInfo.height
                    val weight = latestInfo.weight
                    val head = latestInfo.head
                    // A change needs the value on both the latest and the previous record,
                    // otherwise it is null. For example, 72.5 then 70.0 gives 2.5 before
                    // conversion.
                    val heightChange =
                        if (allInfo.size > 1 && height != null && allInfo[1].height != null)
                            height - (allInfo[1].height ?: 0.0)
                        else null
                    val weightChange =
                        if (allInfo.size > 1 && weight != null && allInfo[1].weight != null)
                            weight - (allInfo[1].weight ?: 0.0)
                        else null
                    val headChange =
                        if (allInfo.size > 1 && head != null && allInfo[1].head != null)
                            head - (allInfo[1].head ?: 0.0)
                        else null

                    val recordDate = latestInfo.date
                    val recordDateDay = recordDate.toLocalDate()
                    val age = child.ageOn(recordDateDay, true)
                    val isMale = child.gender == 0
                    val dueDate = child.dueDate
                    // A due date later than the record date makes all three percentiles 0.0
                    // instead of calculated.
                    val isFuture = dueDate != null && dueDate.compareTo(recordDate) > 0

                    val weightPercentile =
                        if (isFuture) 0.0 else settings3.calculateWeight(
                            isMale, age.months(), age.ageIndex, recordDateDay, weight
                        )
                    val heightPercentile =
                        if (isFuture) 0.0 else settings3.calculateHeight(
                            isMale,
                            age.months(),
                            age.ageIndex,
                            recordDateDay,
                            height
                        )
                    val headPercentile =
                        if (isFuture) 0.0 else settings3.calculateHeadCircumference(
                            isMale,
                            age.months(),
                            age.ageIndex,
                            recordDateDay,
                            head
                        )

                    // Height and head changes go through cmToInches, while weight change passes
                    // through unchanged.
                    LastGrowthRecordState(
                        date = recordDate,
                        height = height,
                        weight = weight,
                        head = head,
                        heightChange = heightChange?.let { AppUtils.cmToInches(it,application) },
                        weightChange = weightChange,
                        headChange = headChange?.let { AppUtils.cmToInches(it, application) },
                        heightPercentile = heightPercentile,
                        weightPercentile = weightPercentile,
                        headPercentile = headPercentile,
                    )
                }
            }
        }


        viewModelScope.launch(Dispatchers.Default) {
            recordStates.collect {
            }
        }
    }

    companion object {
        /**
         * Builds one state per record in input order, keeping the query's newest-first order. An
         * empty list gives an empty result.
         */
        private fun buildRecordInfos(
            viewModel: GrowthViewModel, child: Child,
            records: List<GrowthRecordWithDevice>
        ): ArrayList<GrowthRecordUIState> {
            val recordInfos = ArrayList<GrowthRecordUIState>(records.size)
            for (record in records) {
                val date = record.record.date
                // A null due date counts as false.
                val hasDueDate = child.dueDate?.let {  it.compareTo(date) > 0 } ?: false
                val isInFuture = !hasDueDate

                val isMale = Gender.fromValue(child.gender) == Gender.MALE
                // A record without a date is aged as of today.
                val d = date?.toLocalDate() ?: LocalDate.now()
                val age = child.ageOn(d, false)
                val summary: GrowthRecordUIState = buildDailySummary(
                    record,
                    isMale, age, isInFuture,
                    viewModel.application,
                )
                recordInfos.add(summary)
            }
            return recordInfos
        }

    }

    /**
     * No category is supplied by this view model.
     */
    override fun buildUiState(): Category? {
        return null
    }

    /**
     * Has no effect here.
     */
    override fun setBusy(flag: Boolean) {

    }

}
