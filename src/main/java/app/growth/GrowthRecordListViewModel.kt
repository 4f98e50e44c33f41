package app.growth

import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import android.app.Application
import app.baby.records.RecordQueryTask
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import android.content.Context
import app.age.Age
import app.baby.records.GrowthRecordDao
import app.baby.records.GrowthRecordWithDevice
import app.database.Child
import app.database.Gender
import growth.GrowthChartType
import java.time.LocalDateTime
import java.util.concurrent.Callable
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

    private fun getContext(): Context = application

    /**
     * This screen's Room flow of the growth records with their devices: RecordQueryTask returns a
     * List of GrowthRecordWithDevice, rerun whenever one of the tables changes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createFlow(
        database: RoomDatabase,
        inTransaction: Boolean,
        tableNames: Array<String>,
        callable: RecordQueryTask,
    ): Flow<List<GrowthRecordWithDevice?>> =
        CoroutinesRoom.createFlow(database, inTransaction, tableNames, callable as Callable<List<GrowthRecordWithDevice?>>)

    private fun GrowthRecordDao.getDatabase(): RoomDatabase = container as RoomDatabase

    /**
     * The percentile (0 to 1) that [percentile] picks for this child at [date] against the loaded
     * reference [ranges], the age counted from the due date when [forCorrectedAge] is set (as
     * Child.ageOn counts it).
     */
    private fun Child.calculatePercentile(
        date: LocalDateTime,
        ranges: List<GrowthCurve>,
        forCorrectedAge: Boolean,
        percentile: GrowthPercentiles.() -> Double?,
    ): Double? {
        val day = date.toLocalDate()
        val isMale = Gender.fromValue(gender) == Gender.MALE
        return GrowthPercentiles(ranges, isMale, ageOn(day, forCorrectedAge), day).percentile()
    }

}

/**
 * The growth reference tables that MainActivity loads at start (GrowthCalculator.curveSource, one
 * per GrowthChartType in ordinal order), or null while none are loaded.
 */
private class GrowthReferenceContents(val ranges: List<GrowthCurve>)

private val BabyDatabase.Companion.contents: GrowthReferenceContents?
    get() = GrowthCalculator.curveSource.takeIf { it.isNotEmpty() }?.let { GrowthReferenceContents(it) }

/**
 * One child's age and sex on one day: the percentile of a measurement on the reference curve
 * that fits that age (the infant curves below 35 months, as GrowthCalculator picks them).
 */
private class GrowthPercentiles(
    private val ranges: List<GrowthCurve>,
    private val isMale: Boolean,
    private val age: Age,
    private val day: java.time.LocalDate,
) {
    private val months get() = age.months()

    private fun percentileOn(value: Double, type: GrowthChartType): Double =
        GrowthCalculator.percentile(months, age.ageIndex, day, value, ranges[type.ordinal])

    val Double.weightPercentiles: Double
        get() = percentileOn(this, when {
            months < 35 -> if (isMale) GrowthChartType.MALE_WEIGHT_INFANT else GrowthChartType.FEMALE_WEIGHT_INFANT
            else -> if (isMale) GrowthChartType.MALE_WEIGHT else GrowthChartType.FEMALE_WEIGHT
        })

    val Double.heightPercentiles: Double
        get() = percentileOn(this, when {
            months < 35 -> if (isMale) GrowthChartType.MALE_HEIGHT_INFANT else GrowthChartType.FEMALE_HEIGHT_INFANT
            else -> if (isMale) GrowthChartType.MALE_HEIGHT else GrowthChartType.FEMALE_HEIGHT
        })

    /** The head curves reach 24 months only; past them, or for a zero measurement, this is 0.0. */
    val Double.headPercentiles: Double
        get() = if (months > 24 || this == 0.0) 0.0
            else percentileOn(this, if (isMale) GrowthChartType.MALE_HEAD_INFANT else GrowthChartType.FEMALE_HEAD_INFANT)
}

// The record's fields as the list reads them from a row of the query.
private val GrowthRecordWithDevice.date: LocalDateTime get() = record?.date ?: LocalDateTime.now()
private val GrowthRecordWithDevice.guid: String get() = record?.guid.orEmpty()
private val GrowthRecordWithDevice.notes: String? get() = record?.notes
private val GrowthRecordWithDevice.weight: Double? get() = record?.weight
private val GrowthRecordWithDevice.height: Double? get() = record?.height
private val GrowthRecordWithDevice.head: Double? get() = record?.head
