package agenda

import app.appointment.AppointmentEditViewModel
import app.baby.records.MedicationRecord
import app.util.ChartMath
import java.time.LocalDateTime

internal suspend fun loadRecordState(
    viewModel: AppointmentEditViewModel,
    recordId: String?,
    isNew: Boolean
) {
    // A given id must resolve to a stored record or `!!` throws; without an id, a new MedicationRecord
    // takes the current child and device, either possibly null.
    viewModel.currentRecord = recordId?.let { viewModel.dao.getRecordByGuid(it)!! }
        ?: MedicationRecord(
            viewModel.profileDao.getCurrentChild()?.guid,
            viewModel.profileDao.getCurrentDevice()?.guid
        )

    // Missing date falls back to now; missing notes and quantity become empty text.
    viewModel.uiState.value = EditorUiState(
        dateTime = viewModel.getTemperatureRecord().dateTime ?: LocalDateTime.now(),
        notes = viewModel.getTemperatureRecord().notes ?: "",
        isNew = isNew,
        label = viewModel.getTemperatureRecord().label,
        quantityText = viewModel.getTemperatureRecord().quantity
            ?.toString().orEmpty(),
        unit = ChartMath.unitForId(viewModel.getTemperatureRecord().unitId)
    )
}
