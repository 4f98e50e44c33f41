/*
 * Saves a pumping record as given, without calling markChanged as finishPumpingRecord does, then
 * runs the sync.
 */
package app.pumping

import app.baby.feeding.PumpingRecord
import app.db.DbQueryUtil

suspend fun PumpingViewModel.savePumpingRecord(record: PumpingRecord) {
    // save to db
    recordDao.insertRecordSuspend(record)
    DbQueryUtil.formRenderer().runSync(application.applicationContext)
}
