/*
 * Room table of diary entries, each linked to a diary and a device by GUID, with both columns
 * indexed. It supplies CSV columns for reports and serializes to and from plist maps on top of the
 * SyncedItem fields. toPlist clears the resend flag as a side effect, and reset marks the entry as
 * changed locally.
 */
package app.diary

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import app.database.Gender
import app.photo.SyncedItem
import datetime.toDate
import app.db.DbQueryUtil
import app.report.Reportable
import app.plist.ValueReader
import java.time.LocalDateTime

@Entity(
    tableName = "DiaryEntry",
    indices = [Index(value = ["diaryGUID"]), Index(value = ["deviceGUID"])]
)
data class DiaryEntry(

    @ColumnInfo(defaultValue = "NULL")
    @JvmField var date: LocalDateTime = LocalDateTime.now(),

    @JvmField var diaryGUID: String? = null,

    @JvmField var deviceGUID: String? = null,

    @ColumnInfo(defaultValue = "NULL")
    @JvmField var content: String? = null,

    @ColumnInfo(defaultValue = "0")
    @JvmField var remoteStatus: Int = 0,

    @JvmField var sourceId: Int? = null,

    @ColumnInfo(defaultValue = "")
    @JvmField var title: String = "",

    ) : SyncedItem(), Reportable {

    /**
     * The date search terms from DbQueryUtil come first, then title, then content, with null
     * content written as an empty string.
     */
    override fun csvColumns(context: Context, gender: Gender): List<String> {
        return DbQueryUtil.dateSearchTerms(
            date
        ) + listOf(title, content ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        return super.toPlist().apply {
            // A missing GUID is written as error text rather than left out, so keys 83 and e1 are
            // always present.
            if (deviceGUID != null) {
                put("83", deviceGUID!!)
            } else {
                put("83", "ERROR: No device or device guid")
            }

            if (diaryGUID != null) {
                put("e1", diaryGUID!!)
            } else {
                put("e1", "ERROR: No diary or diary guid")
            }
            put("81", date.toDate())
            put("e2", title)
            put("84", content ?: "")

            // Key 85 is left out when sourceId is null.
            if (sourceId != null) {
                put("85", sourceId!!)
            }
            // Serializing has the side effect of clearing the resend flag.
            if (isResend) {
                isResend = false
            }
        }
    }

    override fun updateFromPlist(reader: ValueReader, overwrite: Boolean): Boolean {
        return super.updateFromPlist(reader, false).also { update ->
            if (update) {
                // The two GUIDs and sourceId are assigned directly, so a missing key sets them to
                // null. Date, title and content keep their old values when their key is absent.
                deviceGUID = reader.getString("83")
                diaryGUID = reader.getString("e1")
                reader.getDate("81")?.let {
                    date = it
                }
                reader.getString("e2")?.let {
                    title = it
                }

                reader.getString("84")?.let {
                    content = it
                }
                sourceId = reader.getInt("85")
            }
        }
    }

    /**
     * Stamps lastUpdated with the current time and sets remoteStatus back to its default of 0.
     */
    fun reset() {
        lastUpdated = LocalDateTime.now()
        remoteStatus = 0
    }
}
