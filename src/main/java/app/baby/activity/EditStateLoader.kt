/*
 * Prepares an AppointmentEditViewModel for editing an activity record: it picks or creates the
 * record, then seeds the edit UI state from it.
 */
package app.baby.activity

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ActivityRecord
import app.baby.feeding.ActivityRecordDao
import app.database.BabyDao
import java.time.LocalDateTime

internal class EditStateLoader(
    val viewModel: AppointmentEditViewModel,
    val guid: String?,
    val isNew: Boolean
) {

    fun load() {

        // A null guid creates a new record tied to the current child and device. Otherwise the
        // stored record is loaded, and the !! throws if no record has that guid.
        this.viewModel.record = if (guid == null) {
            ActivityRecord(
                (this.viewModel.profileDao as BabyDao).currentChild?.guid,
                (this.viewModel.profileDao as BabyDao).currentDevice?.guid
            )
        } else {
            (this.viewModel.dao as ActivityRecordDao).findByGuid(this.guid)!!
        }

        // Initialize UI state
        this.viewModel.getUiState().value = ActivityRecordEditUIState(
            startDateTime = this.viewModel.getBathRecord().date ?: LocalDateTime.now(),
            notes = this.viewModel.getBathRecord().notes ?: "",
            isNew = this.isNew,
            name = this.viewModel.getBathRecord().name ?: "",
            duration = this.viewModel.getBathRecord().duration ?: 0.0
        )
    }
}
