package data

import androidx.room.RoomSQLiteQuery
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingRecordLoader
import java.util.concurrent.Callable

/**
 * Runs a FeedingRecord query for a Room flow and gives its first row, or null. Mode 1 is
 * FeedingRecordLoader's plain-record read (a List<FeedingRecord>).
 */
class FeedingRecordQueryCallable(
    private val dao: FeedingDao,
    private val query: RoomSQLiteQuery,
    private val mode: Int,
) : Callable<FeedingRecord?> {
    // One loader for the flow's life: its finalizer gives the query back to Room's pool.
    private val loader = FeedingRecordLoader(dao, query, mode)

    @Suppress("UNCHECKED_CAST")
    override fun call(): FeedingRecord? = (loader.call() as List<FeedingRecord>).firstOrNull()
}
