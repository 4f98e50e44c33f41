/*
 * Copies the name from the view model's UI state onto the device and stamps the update time. It
 * then writes the device inside a Room transaction, and only after that write starts a sync with
 * the application context.
 */
package app.backup

import android.app.Application
import androidx.room.withTransaction
import app.database.Device
import app.database.TagWriteCallable
import app.db.DbQueryUtil
import java.time.LocalDateTime

internal suspend fun saveCurrentDevice(device: Device, vm: AppMembersViewModel) {
    val nickName = vm.uiState.value.currentDeviceName
    device.nickname = nickName
    device.lastUpdated = LocalDateTime.now()
    vm.deviceDao.database.withTransaction { TagWriteCallable(vm.deviceDao, device, 1).call() }
    val syncManager = DbQueryUtil.getSyncManager()
    syncManager.runSync(vm.getApplication<Application>().getApplicationContext())
}
