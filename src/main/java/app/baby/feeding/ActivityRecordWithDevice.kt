package app.baby.feeding

import androidx.room.Embedded
import app.database.Device

/**
 * One activity record together with its Device, in the form loadRecords returns them.
 */
data class ActivityRecordWithDevice(@Embedded val record: ActivityRecord?, @Embedded val device: Device)
