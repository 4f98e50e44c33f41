package agenda

import app.appointment.AppointmentEditViewModel
import app.baby.records.MedicationRecord
import app.chart.ChartMath
import java.time.LocalDateTime

internal suspend fun loadRecordState(
    viewModel: AppointmentEditViewModel,
    recordId: String?,
    isNew: Boolean
) {
    // A given id must resolve to a stored record or `!!` throws; without an id, a new MedicationRecord
    // takes the current child and device, either possibly null.
    viewModel.currentRecord = recordId?.let { viewModel.dao.getMedicationRecordByGuid(it)!! }
        ?: MedicationRecord(
            viewModel.profileDao.currentChild?.guid,
            viewModel.profileDao.currentDevice?.guid
        )

    // Missing date falls back to now; missing notes and quantity become empty text.
    viewModel.uiState.value = EditorUiState(
        dateTime = viewModel.getTemperatureRecord().date ?: LocalDateTime.now(),
        notes = viewModel.getTemperatureRecord().notes ?: "",
        isNew = isNew,
        label = viewModel.getTemperatureRecord().label,
        quantityText = viewModel.getTemperatureRecord().quantity
            ?.toString().orEmpty(),
        unit = ChartMath.findUnitById(viewModel.getTemperatureRecord().unitId)
    )
}
