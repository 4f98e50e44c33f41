package app.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import database.MultiEntityInsertAdapter

/**
 * The record DAOs' insert adapter. Its kinds count three ahead of MultiEntityInsertAdapter's
 * (13 AppointmentQuestionRecord, 17 GrowthRecord, 18 ImmunizationRecord, 21 TemperatureRecord,
 * 22 ActivityRecord, 26 PumpingRecord, ...), whose statement and binding it uses. Every statement
 * of those kinds is INSERT OR REPLACE, so handle and upsert write an existing record over its row.
 */
class RecordInserter(database: RoomDatabase, kind: Int) : EntityInsertionAdapter<Any>(database) {
    private val statement = MultiEntityInsertAdapter(database, kind - 3)

    override fun createQuery(): String = statement.createQuery()

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        this.statement.bind(statement, entity)
    }

    fun handle(entity: Any) = insert(entity)

    fun upsert(entity: Any) = insert(entity)
}
