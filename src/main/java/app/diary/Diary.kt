/*
 * Room table of diaries, each tied to a child through childGUID, which is indexed for joins. It
 * serializes to and from plist maps on top of the SyncedItem fields.
 */
package app.diary

import androidx.room.Entity
import androidx.room.Index
import app.photo.SyncedItem
import app.plist.ValueReader
import java.util.Locale

@Entity(
    tableName = "Diary",
    indices = [Index(value = ["childGUID"])]
)
data class Diary(

    @JvmField var childGUID: String,

    ) : SyncedItem() {

    override fun toPlist(): HashMap<String, Any> {
        return super.toPlist().apply {
            put("r2", childGUID)
            // This boolean is not stored. It is worked out from the device's default locale each
            // time toPlist runs.
            put("42",
                Locale.getDefault().isO3Country != "USA"
            )
        }
    }

    override fun updateFromPlist(reader: ValueReader, overwrite: Boolean): Boolean {
        // childGUID changes only when the superclass reports an update and key r2 holds a string.
        return super.updateFromPlist(reader, false).also { update ->
            if (update) {
                reader.getString("r2")?.let {
                    childGUID = it
                }
            }
        }
    }
}
