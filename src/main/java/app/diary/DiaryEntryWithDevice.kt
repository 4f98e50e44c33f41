/*
 * Room relation result that pairs an entry with the Device row whose guid matches its deviceGUID.
 */
package app.diary

import androidx.room.Embedded
import androidx.room.Relation
import app.database.Device

data class DiaryEntryWithDevice(

    @Embedded val record: DiaryEntry,

    @Relation(parentColumn = "deviceGUID", entityColumn = "guid")
    val device: Device,

    )
