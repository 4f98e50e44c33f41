package app.baby.viewmodel

import android.app.Application
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.baby.feeding.ActivityRecordDao
import app.baby.records.DevelopmentalRecordDao
import app.baby.feeding.DiaperRecordDao
import app.baby.feeding.FeedingDao
import app.baby.feeding.PumpingRecordStore
import app.baby.feeding.RecordDao
import app.baby.feeding.SleepRecordDao
import app.baby.records.GrowthRecordDao
import app.baby.records.ImmunizationRecordDao
import app.baby.records.RecordRepository
import app.baby.records.TemperatureDao
import app.billing2.StatusClassifier
import app.database.AppPurchaseInfo
import app.database.BabyDao
import app.database.Child
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update

// What BabyViewModel names on the database, its DAOs and itself under names that the tree holds
// under others (the home screen's view model; app/baby/viewmodel).

/** The view model's application, as the home loaders read it. */
val BabyViewModel.app: Application get() = getApplication()

fun BabyDatabase.pinDao(): BabyDao = babyDao()
fun BabyDatabase.diaperDao(): DiaperRecordDao = diaperRecordDao()
fun BabyDatabase.developmentalDao(): DevelopmentalRecordDao = developmentalRecordDao()
fun BabyDatabase.growthDao(): GrowthRecordDao = growthRecordDao()
fun BabyDatabase.moodDao(): RecordDao = moodRecordDao()

/** The current child, the list of children and the child the PIN alert is about. */
fun BabyDao.observeCurrent(): Flow<Child?> = observeCurrentChild()
fun BabyDao.observeAll(): Flow<ArrayList<Child?>?> = observeAllChildren()
fun BabyDao.observeLatest(): Flow<Child?> = observeCurrentChild()

/** The App row, which holds the sharing PIN and the purchase state. */
fun BabyDao.observe(): Flow<AppPurchaseInfo?> = observeApp()

val RecordRepository.db: RoomDatabase get() = database
val TemperatureDao.db: RoomDatabase get() = database
val ActivityRecordDao.db: RoomDatabase get() = source
val ImmunizationRecordDao.db: RoomDatabase get() = primary as BabyDatabase_Impl
val DevelopmentalRecordDao.db: RoomDatabase get() = database as BabyDatabase_Impl
val DiaperRecordDao.db: RoomDatabase get() = database
val GrowthRecordDao.db: RoomDatabase get() = container as BabyDatabase_Impl
val RecordDao.db: RoomDatabase get() = primary as BabyDatabase_Impl

fun FeedingDao.latestSince(date: LocalDateTime) = observeLatestRecord(date)
fun FeedingDao.since(date: LocalDateTime) = observeRecordsSince(date)
fun PumpingRecordStore.latestSince(date: LocalDateTime) = observeLatestRecord(date)
fun PumpingRecordStore.since(date: LocalDateTime) = observeRecordsSince(date)
fun SleepRecordDao.since(date: LocalDateTime) = getRecordsSince(date)
fun TemperatureDao.since(date: LocalDateTime) = observeTemperatureRecords(date)
fun RecordRepository.since(date: LocalDateTime) = getMedicationRecords(date)

/** The App row and the number of devices sharing the account, as BasePaywallViewModel combines them. */
val BabyViewModel.billingFlow: Flow<AppPurchaseInfo?>
    get() = BabyDatabase.getInstance(app).babyDao().observeApp()

val BabyViewModel.purchaseFlow: Flow<Int>
    get() {
        val db = BabyDatabase.getInstance(app)
        return CoroutinesRoom.createFlow(db, false, arrayOf("Device")) {
            db.query("SELECT COUNT(guid) FROM Device WHERE isRemoved = 0", null)
                .use { if (it.moveToFirst()) it.getInt(0) else 0 }
        }
    }

/** The paywall state of the home screen, classified as for every paywall view model. */
fun paywallStateTransform(viewModel: BabyViewModel): StatusClassifier = StatusClassifier()

/** Puts the current child's first name into the home state ("" without a child). */
fun currentRecordCollector(viewModel: BabyViewModel): suspend (Child?) -> Unit = { child ->
    viewModel._state.update { it.copy(childName = child?.firstName ?: "") }
}

/** The four 24-hour summary loaders that BabyViewModel starts; each runs until the view model is cleared. */
fun diaperSummaryLoader(viewModel: BabyViewModel, since: LocalDateTime): suspend CoroutineScope.() -> Unit =
    { DiaperSummaryLoader(viewModel, since).load() }

fun pumpingSummaryLoader(viewModel: BabyViewModel, since: LocalDateTime): suspend CoroutineScope.() -> Unit =
    { PumpingSummaryLoader(viewModel, since).load() }

fun feedingSummaryLoader(viewModel: BabyViewModel, since: LocalDateTime): suspend CoroutineScope.() -> Unit =
    { FeedingSummaryLoader(viewModel, since).load() }

fun sleepSummaryLoader(viewModel: BabyViewModel, since: LocalDateTime): suspend CoroutineScope.() -> Unit =
    { SleepSummaryLoader(viewModel, since).load() }

/** The newest diaper of the window; the diaper summary recomputes on each emission. */
fun DiaperRecordDao.observeRecordsSince(date: LocalDateTime) = latestSince(date)

/** The sleep records of the window; the sleep summary recomputes on each emission. */
fun SleepRecordDao.observeRecordsSince(date: LocalDateTime) = getRecordsSince(date)

/**
 * Backup counts as the home banner reads them (BackupUiState.totalCount/syncedCount): the account's
 * totals, carried in the first kind's pair.
 */
fun backupCounts(total: Int, synced: Int): app.backup.BackupUiState = app.backup.BackupUiState(
    total, synced, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
)
