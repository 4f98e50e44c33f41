/*
 * Fills a BottleFeedingViewModel for the solid-food edit screen. It reads the current child's
 * distinct food names twice (last 30 days, then all time), picks or creates the record to edit,
 * and publishes a SolidFeedingRecordEditUIState. Each query runs synchronously on the calling
 * thread through a cursor, so load blocks its caller and must not run inside a suspending
 * transaction.
 */
package feeding

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.db.DbQueryUtil as DBUtil
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FoodReaction
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

class FoodNamesLoader(
        private val viewModel: BottleFeedingViewModel,
        private val recordGuid: String?,
        private val isNew: Boolean
    ) {

        /**
         * Step 4 reads viewModel.record, which step 3 sets, so these steps must stay in order. In
         * step 4, foodReaction is used as an index into FoodReaction.values(), and null picks the
         * first constant.
         */
        fun load() {
            // 1. Food names used in the last 30 days
            val since = LocalDate.now().minusDays(30).atStartOfDay()
            val recentQuery = RoomSQLiteQuery.acquire(
                "\n       SELECT DISTINCT foodName\n       FROM FeedingRecord \n       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND FeedingRecord.isRemoved = 0  \n       AND date >= ?\n       AND foodName IS NOT NULL\n       ORDER BY foodName ASC\n    ",
                1
            )
            // The date column is compared as epoch milliseconds, so the cut-off is midnight in the
            // device's zone. Run at any hour of day D, names used from day D−30 at 00:00 onward
            // count.
            val timestamp: Long? = since.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
            if (timestamp == null) {
                recentQuery.bindNull(1)
            } else {
                recentQuery.bindLong(1, timestamp)
            }
            val recentDb = viewModel.recordRepository.database as RoomDatabase
            recentDb.assertNotSuspendingTransaction()
            val recentCursor = DBUtil.query(recentDb, recentQuery, false)
            // The finally block closes the cursor and releases the query even if reading throws;
            // the same pattern guards the all-names query below.
            val foodNameList = try {
                val names = ArrayList<String?>(recentCursor.count)
                while (recentCursor.moveToNext()) {
                    names.add(if (recentCursor.isNull(0)) null else recentCursor.getString(0))
                }
                names
            } finally {
                recentCursor.close()
                recentQuery.release()
            }
            viewModel.frequentFoodNames = foodNameList.filterNotNull()

            // 2. All Food Names
            val allQuery = RoomSQLiteQuery.acquire(
                "\n       SELECT DISTINCT foodName\n       FROM FeedingRecord \n       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND FeedingRecord.isRemoved = 0  \n       AND foodName IS NOT NULL\n       ORDER BY foodName ASC\n    ",
                0
            )
            val allDb = viewModel.recordRepository.database as RoomDatabase
            allDb.assertNotSuspendingTransaction()
            val allCursor = DBUtil.query(allDb, allQuery, false)
            val allNames = try {
                val names = ArrayList<String?>(allCursor.count)
                while (allCursor.moveToNext()) {
                    names.add(if (allCursor.isNull(0)) null else allCursor.getString(0))
                }
                names
            } finally {
                allCursor.close()
                allQuery.release()
            }
            viewModel.allFoodNames = allNames.filterNotNull()

            // 3. Fetch Record
            var rec: FeedingRecord = if (recordGuid == null) {
                val childDao = viewModel.babyDao
                val currentChild = childDao.currentChild
                val currentDevice = childDao.currentDevice
                FeedingRecord(currentChild?.guid, currentDevice?.guid)
            } else {
                viewModel.recordRepository.getRecordByGuid(recordGuid)!!
            }
            viewModel.record = rec

            // 4. Update UI State
            viewModel.mutableState.value = SolidFeedingRecordEditUIState(
                startDateTime = viewModel.record.date ?: LocalDateTime.now(),
                foodName = viewModel.record.foodName ?: "",
                quantity = viewModel.record.foodQuantity,
                reaction = FoodReaction.values()[viewModel.record.foodReaction ?: 0],
                quantitySliderPosition = 0f,
                notes = viewModel.record.notes ?: "",
                isNew = isNew,
                isSelectingFood = false,
                isSelectingResponse = false,
                isViewingAllFoodNames = false
            )
        }
    }
