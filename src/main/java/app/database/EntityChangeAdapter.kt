package app.database

import androidx.room.RoomDatabase

/**
 * BabyDao's update of a Child row (kind 0) after its photo changed: every column of the row with
 * the child's guid is written from the entity.
 */
class EntityChangeAdapter(database: RoomDatabase, kind: Int) {
    private val updater = RecordUpdater(database, 4)

    fun handle(entity: Any?): Int = updater.handle(entity!!)
}
