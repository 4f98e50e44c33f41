/*
 * Stores a non-null child on a RecordViewModel and refreshes its date state. It then observes the
 * current child's diary entries and passes each query result to a DiarySuggestionsCollector. A
 * null child does nothing.
 */
package app.diary.edit

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.database.Child
import app.diary.DiaryEntryDao
import app.diary.DiaryEntryQuery
import app.baby.ui.RecordViewModel

class DiaryEntriesLoader(
    private val owner: RecordViewModel,
    private val isNewEntry: Boolean
) {
    suspend fun load(child: Child?) {
        if (child != null) {
            owner.child = child
            RecordViewModel.updateDateState(owner, child, isNewEntry)

            val dataAccess = owner.dataAccess as DiaryEntryDao
            // Takes no bind arguments. It returns only non-removed entries that have a sourceId,
            // oldest date first, with creation time breaking ties.
            val query = RoomSQLiteQuery.acquire(
                """
        SELECT DiaryEntry.* 
        FROM DiaryEntry 
        INNER JOIN Diary ON DiaryEntry.diaryGUID = Diary.guid
        INNER JOIN Child ON Diary.childGUID = Child.guid
        WHERE Child.isCurrent = 1
        AND DiaryEntry.isRemoved = 0  
        AND sourceId IS NOT NULL
        ORDER BY date ASC, created ASC
        """,
                0
            )

            // The flow runs the query again whenever any listed table changes.
            val tables = arrayOf("DiaryEntry", "Diary", "Child")

            val entriesFlow = CoroutinesRoom.createFlow(
                dataAccess.database,
                false,
                tables,
                DiaryEntryQuery(dataAccess, query, 1)
            )

            entriesFlow.collect(DiarySuggestionsCollector(owner))
        }
    }
}
