package app.baby.feeding

import app.photo.RemoteRecord

/**
 * A mood entry: moodId is the id of a mood in the moods list, duration how long it lasted.
 * Table MoodRecord.
 */
class MoodRecord(childGUID: String?, deviceGUID: String?) : RemoteRecord(childGUID, deviceGUID) {
    @JvmField var duration: Double? = null
    @JvmField var moodId: Int? = null
}
