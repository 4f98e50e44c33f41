/*
 * Room queries for diary entries. They look up one entry by guid, stream the current child's
 * entries that are not removed, each with its device, and write an edited entry back.
 */
package app.diary

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DiaryDao {

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM DiaryEntry WHERE guid = :guid")
    fun getEntryByGuid(guid: String?): DiaryEntry?

    // Each entry is loaded together with the device it was written on
    @Transaction
    @Query("""
        SELECT DiaryEntry.* 
        FROM DiaryEntry 
        INNER JOIN Diary ON DiaryEntry.diaryGUID = Diary.guid
        INNER JOIN Child ON Diary.childGUID = Child.guid
        INNER JOIN Device ON DiaryEntry.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND DiaryEntry.isRemoved = 0
        ORDER BY date DESC, created DESC
        """)
    /**
     * The inner joins drop any entry whose diary, child or device row is missing. Room re-emits
     * the list when the queried tables change.
     */
    fun observeEntries(): Flow<List<DiaryEntryWithDevice>>

    /**
     * The row is matched by primary key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateDiaryEntry(record: DiaryEntry)

}
