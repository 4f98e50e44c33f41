/*
 * Picks the record to edit, either a fresh DiagnosisRecord for the current child and device or the
 * stored one for the guid, and seeds the edit state from it.
 */
package agenda

import app.appointment.AppointmentEditViewModel
import app.baby.records.dao
import app.baby.records.record
import app.baby.records.uiState
import app.baby.records.DiagnosisRecord
import app.baby.records.IdNameRow
import java.time.LocalDateTime

internal fun loadDiagnosisEdit(editor: AppointmentEditViewModel, guid: String?, isNew: Boolean) {
    // The !! throws if the DAO returns no record for a non-null guid.
    val record = if (guid == null) DiagnosisRecord(editor.profileDao.currentChild?.guid, editor.profileDao.currentDevice?.guid) else editor.dao.getDiagnosisRecord(guid)!!
    editor.record = record
    editor.uiState.value = DiagnosisRecordEditUIState(
        dateTime = record.date ?: LocalDateTime.now(),
        notes = record.notes ?: "",
        isNew = isNew,
        diagnosis = IdNameRow.fromValue(record.dg1Value)
    )
}
