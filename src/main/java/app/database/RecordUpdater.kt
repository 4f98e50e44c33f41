package app.database

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.photo.SyncedItem
import database.MultiEntityInsertAdapter

/**
 * The record DAOs' update adapter: rewrites every column of the row with the entity's guid. kind
 * is MultiEntityInsertAdapter's, whose column list and binding it reuses; the guid is bound last.
 */
class RecordUpdater(database: RoomDatabase, kind: Int) : EntityDeletionOrUpdateAdapter<Any>(database) {
    private val insert = MultiEntityInsertAdapter(database, kind)
    private val columnCount = columns().size

    private fun columns(): List<String> =
        Regex("`(\\w+)`").findAll(insert.createQuery().substringBefore(" VALUES"))
            .map { it.groupValues[1] }.drop(1).toList()

    override fun createQuery(): String {
        val table = Regex("INTO `(\\w+)`").find(insert.createQuery())!!.groupValues[1]
        return "UPDATE OR ABORT `$table` SET " + columns().joinToString(",") { "`$it` = ?" } +
            " WHERE `guid` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        insert.bind(statement, entity)
        statement.bindString(columnCount + 1, (entity as SyncedItem).guid)
    }

    fun update(entity: Any) = handle(entity)
}
