/*
 * Marks a finished pumping record changed, saves it through the DAO and then runs the sync.
 */
package app.pumping

import app.baby.feeding.PumpingRecord
import app.db.DbQueryUtil

suspend fun PumpingViewModel.finishPumpingRecord(record: PumpingRecord) {
    // save to db
    record.markChanged()
    recordDao.insertRecordSuspend(record)
    DbQueryUtil.formRenderer().runSync(application.applicationContext)
}
