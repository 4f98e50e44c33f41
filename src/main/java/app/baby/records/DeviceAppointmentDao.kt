/*
 * Room access to appointment records: a live stream of recent ones with their device, a lookup by
 * guid, and inserts.
 */
package app.baby.records

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

@Dao
interface DeviceAppointmentDao {
    /**
     * The inner joins drop appointments without a matching child or device; only current
     * children's non-removed appointments on or after the date are returned, newest first.
     */
    @Transaction
    @Query(
        """
        SELECT AppointmentRecord.* 
        FROM AppointmentRecord 
        INNER JOIN Child ON AppointmentRecord.childGUID = Child.guid
        INNER JOIN Device ON AppointmentRecord.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND AppointmentRecord.isRemoved = 0 
        AND date >= :date 
        ORDER BY date DESC
        """
    )
    fun getAppointmentsSince(date: LocalDateTime): Flow<List<AppointmentRecordWithDevice>>

    @Query("SELECT * FROM AppointmentRecord WHERE guid = :guid")
    fun getAppointmentByGuid(guid: String?): AppointmentRecord?

    @Insert
    fun insert(vararg items: AppointmentRecord)

}
