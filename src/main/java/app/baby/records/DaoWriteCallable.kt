package app.baby.records

import java.util.concurrent.Callable

/**
 * Writes one DiagnosisRecord: kind 0 a new record, any other kind an existing one. Both go through
 * the DAO's INSERT OR REPLACE, which writes an existing record over its row.
 */
class DaoWriteCallable(
    private val dao: DiagnosisRecordDao,
    private val record: DiagnosisRecord,
    private val kind: Int,
) : Callable<Unit> {
    override fun call() = dao.insertDiagnosisRecords(record)
}
