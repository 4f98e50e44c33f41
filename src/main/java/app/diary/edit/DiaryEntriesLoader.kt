package app.diary.edit

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.database.Child
import app.diary.DiaryEntryDao
import app.diary.DiaryEntryQueryCallable
import app.diary.entry.DiaryEntryEditViewModel

class DiaryEntriesLoader(
    private val owner: DiaryEntryEditViewModel,
    private val isNewEntry: Boolean
) {
    /**
     * A null child leaves the owner unchanged. The child is applied before collecting so that each
     * emission finds owner.child set.
     */
    suspend fun load(child: Child?) {
        if (child != null) {
            owner.child = child
            DiaryEntryEditViewModel.applyChild(owner, child, isNewEntry)

            val dataAccess = owner.dataAccess as DiaryEntryDao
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

            // Room re-runs the query whenever any of these tables changes.
            val tables = arrayOf("DiaryEntry", "Diary", "Child")

            val entriesFlow = CoroutinesRoom.createFlow(
                dataAccess.database,
                false,
                tables,
                DiaryEntryQueryCallable(dataAccess, query, 1)
            )

            // This suspends for as long as the flow lives, and every result rebuilds the
            // suggestions.
            entriesFlow.collect(DiaryViewModelEmailComposer(0, owner))
        }
    }
}
