package app.baby.records

import java.util.concurrent.Callable

/**
 * Writes one TemperatureRecord: kind 0 a new record, any other kind an existing one. Both go
 * through the DAO's INSERT OR REPLACE, which writes an existing record over its row.
 */
class TemperatureWriteTask(
    private val dao: TemperatureDao,
    private val record: TemperatureRecord,
    private val kind: Int,
) : Callable<Unit> {
    override fun call() = dao.insertRecords(record)
}
