package app.baby.feeding

import android.content.Context
import app.database.Gender
import app.db.DbQueryUtil
import app.photo.RemoteRecord
import app.report.Reportable

/**
 * A mood entry: moodId is the id of a mood in the moods list, duration how long it lasted.
 * Table MoodRecord.
 */
class MoodRecord(childGUID: String?, deviceGUID: String?) : RemoteRecord(childGUID, deviceGUID), Reportable {
    @JvmField var duration: Double? = null
    @JvmField var moodId: Int? = null

    /** The export's row: date and time, the mood's name from the moods list ("" if unknown), then notes. */
    override fun csvColumns(context: Context, gender: Gender): List<Any?> =
        DbQueryUtil.asList(date) + listOf(ItemInfo.EMPTY.firstOrNull { it.id == moodId }?.name ?: "", notes ?: "")
}
