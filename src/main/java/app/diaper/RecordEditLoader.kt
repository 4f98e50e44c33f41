/*
 * Prepares the edit screen. load picks the record, stores it on the view model, looks up a recent
 * record, then replaces uiState with values read from the stored record. A null guid builds a
 * fresh record for the current child and device, with its type taken from typeCode. Any other guid
 * fetches the stored row. RecordSaver later reads both measureRecord and uiState, so load must run
 * first.
 */
package app.diaper

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import app.profile.PreferenceStore
import app.baby.feeding.StoolColor
import java.time.LocalDate
import java.time.LocalDateTime

/** Loads a record by guid, or creates a new record if guid is null. */
internal class RecordEditLoader(
    val viewModel: AppointmentEditViewModel, val recordGuid: String?,
    val typeCode: String?,
    val isNew: Boolean
) {

    suspend fun load() {
        val measureRecord = if (recordGuid == null) {
            val childGuid = viewModel.profileDao.currentChild?.guid
            val deviceGuid = viewModel.profileDao.currentDevice?.guid
            // A typeCode that is not numeric throws NumberFormatException here.
            val type = DiaperType.toDiaperType(typeCode?.toInt())
            DiaperRecord(childGuid, deviceGuid).apply {
                this.type = type.code
            }
        } else {
            // Throws NullPointerException when no row has this guid.
            viewModel.dao.getRecordByGuid(recordGuid)!!
        }
        viewModel.measureRecord = measureRecord

        val weekAgo = LocalDate.now().minusWeeks(1).atStartOfDay()
        // The window runs from midnight a week ago to the record's date, or to today's midnight if
        // the record has no date. Only the first row the query returns is used.
        val latestRecord = viewModel.dao.getRecordsBetween(
            weekAgo,
            viewModel.measureRecord.date ?: LocalDate.now().atStartOfDay()
        ).firstOrNull()

        viewModel.uiState.value =
            DiaperRecordEditUIState(
                startDateTime = viewModel.measureRecord.date ?: LocalDateTime.now(),
                type = DiaperType.toDiaperType(viewModel.measureRecord.type),
                color = StoolColor.fromCode(viewModel.measureRecord.color),
                rash = DiaperRash.toDiaperRash(if (isNew) latestRecord?.rash else viewModel.measureRecord.rash),
                consistency = PreferenceStore.fromCode(viewModel.measureRecord.texture).toConsistency()
                    ?: DiaperConsistency.NONE,
                tags = viewModel.measureRecord.getStyleTags(),
                photo = viewModel.measureRecord.imageData,
                notes = viewModel.measureRecord.notes ?: "",
                isNew = isNew,
            )
    }

}
