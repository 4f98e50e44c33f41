package app.billing

import androidx.room.withTransaction
import app.database.AppPurchaseInfo
import app.database.BabyDao

/**
 * Writes a changed purchase row over the stored one, matched by guid. saveApp inserts with OR
 * IGNORE, which leaves a stored row untouched, so a purchase or expiry recorded on the existing
 * row goes through here.
 */
suspend fun BabyDao.updatePurchaseInfo(info: AppPurchaseInfo) {
    database.withTransaction { appUpdateAdapter.handle(info) }
}
