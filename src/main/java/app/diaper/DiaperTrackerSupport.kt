package app.diaper

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperRecordDao
import app.baby.feeding.DiaperRecordLoader
import app.baby.feeding.DiaperType
import app.baby.ui.ChildUiState
import app.baby.ui.DialogState
import app.backup.SyncUIState
import app.support.SharedHelpers
import kotlinx.coroutines.flow.Flow
import java.time.LocalDate
import java.time.LocalDateTime

/* The names the diaper tracker (DiaperTrackerViewModel, its jobs and its screen) reads. */

/** The tracker screen's state under the name the screen imports. */
typealias DiaperTrackerUiState = DiaperTrackerUIState

/** The day the tracker shows: today. */
val DiaperTrackerUIState.date: LocalDate
    get() = LocalDate.now()

/** The type last quick-added on the tracker and when; null before any. */
data class DiaperEditState(
    val type: DiaperType?,
    val time: LocalDateTime?,
)

/** The record's date, under the name the tracker's jobs use. */
var DiaperRecord.time: LocalDateTime?
    get() = date
    set(value) { date = value }

var DiaperRecord.childGuid: String?
    get() = childGUID
    set(value) { childGUID = value }

var DiaperRecord.deviceGuid: String?
    get() = deviceGUID
    set(value) { deviceGUID = value }

/**
 * The current child's diapers changed from [start] (inclusive) to [end] (exclusive), newest first;
 * emits again when DiaperRecord or Child changes. One query for the flow's whole life.
 */
@Suppress("UNCHECKED_CAST")
fun DiaperRecordDao.observeRecordsBetween(start: LocalDateTime, end: LocalDateTime): Flow<List<DiaperRecord>> {
    val query = RoomSQLiteQuery.acquire(
        "SELECT DiaperRecord.* FROM DiaperRecord INNER JOIN Child ON DiaperRecord.childGUID = Child.guid " +
            "WHERE Child.isCurrent = 1 AND DiaperRecord.isRemoved = 0 AND date >= ? AND date < ? ORDER BY date DESC",
        2
    )
    query.bindLong(1, SharedHelpers.toEpochMillis(start)!!)
    query.bindLong(2, SharedHelpers.toEpochMillis(end)!!)
    return CoroutinesRoom.createFlow(database, false, arrayOf("DiaperRecord", "Child"), DiaperRecordLoader(this, query, 3))
        as Flow<List<DiaperRecord>>
}

/** The paywall dialog's visibility, as the tracker screen reads it. */
val DialogState.visible: Boolean
    get() = isVisible

/** Whether a sync runs, as the tracker screen's pull-to-refresh reads it. */
val SyncUIState.isRefreshing: Boolean
    get() = isSyncing

/** The child's name as the tracker's title shows it. */
val ChildUiState.name: String
    get() = firstName
