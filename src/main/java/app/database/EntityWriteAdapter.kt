package app.database

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.photo.SyncedItem
import database.MultiEntityInsertAdapter

/**
 * BabyDao's writes of Child, App and Device rows, picked by kind: 0 insert Child, 1 update Child,
 * 2 delete Child, 3 insert App, 4 update App, 5 insert Device, 6 update Device. Inserts use
 * MultiEntityInsertAdapter's statements; updates and deletes match the row by guid.
 */
class EntityWriteAdapter(database: RoomDatabase, kind: Int) {
    private val inserter: MultiEntityInsertAdapter? = when (kind) {
        0 -> MultiEntityInsertAdapter(database, 4)
        3 -> MultiEntityInsertAdapter(database, 2)
        5 -> MultiEntityInsertAdapter(database, 3)
        else -> null
    }
    private val changer: EntityDeletionOrUpdateAdapter<Any>? = when (kind) {
        1 -> RecordUpdater(database, 4)
        2 -> object : EntityDeletionOrUpdateAdapter<Any>(database) {
            override fun createQuery() = "DELETE FROM `Child` WHERE `guid` = ?"
            override fun bind(statement: SupportSQLiteStatement, entity: Any) {
                statement.bindString(1, (entity as SyncedItem).guid)
            }
        }
        4 -> RecordUpdater(database, 2)
        6 -> RecordUpdater(database, 3)
        else -> null
    }

    fun insert(entity: Any?) {
        inserter!!.insert(entity!!)
    }

    fun handle(entity: Any?): Int = changer!!.handle(entity!!)
}
