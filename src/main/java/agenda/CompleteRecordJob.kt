package agenda

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.records.DaoWriteCallable
import app.sync.SyncManager
import app.coroutine.g_2

suspend fun completeRecord(editor: AppointmentEditViewModel) {
    val record = editor.record
    record.completed = true
    record.touch()
    // Always uses the existing-record write, so the record must already be stored.
    g_2.m(editor.dao.database, DaoWriteCallable(editor.dao, record, 1))
    SyncManager.instance.runSync(editor.getApplication<Application>().applicationContext)
}
