package feeding

import androidx.room.RoomDatabase
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import app.baby.feeding.SleepRecord
import app.baby.ui.ChildUiState
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

/* Names FeedingViewModel and the feeding screen use for members that stand under other names. */

/** The feeding DAO (BabyDatabase.feedingDao). */
fun BabyDatabase.feedingRecordDao(): FeedingDao = feedingDao()

/** The DAO's database, for Room's flows. */
val FeedingDao.db: RoomDatabase
    get() = database as RoomDatabase

/** Finished feedings of the current child since [dateSince] (FeedingDao.observeRecordsSince). */
fun FeedingDao.getRecordsSince(dateSince: LocalDateTime): Flow<List<FeedingRecord>> = observeRecordsSince(dateSince)

/** A started breast feeding times from the left side's start. */
var FeedingRecord.timerStartDate: LocalDateTime?
    get() = leftStartDate
    set(value) { leftStartDate = value }

/** The ongoing sleep record's end column is its startTime field (see SleepRecordDao.getOngoingRecord). */
internal var SleepRecord.endDate: LocalDateTime?
    get() = startTime
    set(value) { startTime = value }

/** Marks the ended sleep record changed, so the sync sends it. */
internal fun SleepRecord.updateDuration() {
    lastUpdated = LocalDateTime.now()
}

/** A running timer of the state's type. */
val FeedingTimerRecordState.isActive: Boolean
    get() = isActiveTimer

/** The child's name as the screen titles show it. */
val ChildUiState.name: String
    get() = firstName

/** The add sheet and the options sheet of the feeding screen. */
val FeedingTrackerUIState.isAddSheetVisible: Boolean
    get() = isShowingBottomSheet

val FeedingTrackerUIState.isOptionsSheetVisible: Boolean
    get() = isShowingOptionsSheet

/** The bottom bar's actions are off while a paywall check is busy. */
val FeedingTrackerUIState.isActionEnabled: Boolean
    get() = !hasActiveAlert

/** The running sleep of the current child (SleepRecordDao.getOngoingRecord), or null. */
fun app.baby.feeding.SleepRecordDao.current(): SleepRecord? = getOngoingRecord()

/** The shared preference store (PreferenceStore.getInstance). */
fun app.profile.PreferenceStore.Companion.currentPreferenceStore(): app.profile.PreferenceStore = getInstance()
