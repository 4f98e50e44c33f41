/*
 * Single-argument callback whose integer mode picks which edit action runs against the appointment
 * view model's UI state. The actions are saving the chosen diagnosis, toggling visibility on an
 * error, toggling a diagnosis pick, setting the date, setting the full date-time, or setting
 * notes. Each branch casts the untyped parameter to the type that mode expects, so a mismatched
 * argument throws a ClassCastException.
 */
package app.ui2

import android.content.Intent
import androidx.lifecycle.viewModelScope
import agenda.saveDiagnosis
import app.baby.records.uiState
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNameRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime

class FilterCallbacks(
    val viewModel: AppointmentEditViewModel,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(param: Any?) {

        // Modes 0 to 4 are matched explicitly, and any other value falls through to the notes
        // branch.
        when (mode) {

            0 -> {

                val intent = param as Intent

                // ================= 保存诊断 =================

                val diagnosis = viewModel.uiState.value.diagnosis
                    ?: return

                // Runs the save on the IO dispatcher inside viewModelScope, so the work is
                // cancelled if the view model is cleared.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = { saveDiagnosis(viewModel, diagnosis) }
                )
            }


            1 -> {

                val ignored = param as Throwable

                viewModel.toggleVisible()
            }


            2 -> {

                // ================= 选择诊断 =================

                val diagnosis = param as IdNameRow

                val state = viewModel.uiState

                // Picking the diagnosis that is already selected clears it to null, and any other
                // pick replaces it.
                state.update {

                    it.copy(

                        diagnosis =
                            if (state.value.diagnosis == diagnosis)
                                null
                            else
                                diagnosis
                    )
                }
            }


            3 -> {

                // ================= 设置日期 =================

                val date = param as LocalDate

                val state = viewModel.uiState

                val time =
                    state.value.dateTime?.toLocalTime()

                // Keeps the time of day already stored: with 14:30 stored, the new date is set at
                // 14:30, and with nothing stored it falls back to midnight.
                val selected =
                    if (time != null) date.atTime(time) else date.atStartOfDay()

                state.update {

                    it.copy(

                        dateTime = selected
                    )
                }
            }


            4 -> {

                // ================= 设置时间 =================

                val dateTime = param as LocalDateTime

                val state = viewModel.uiState

                state.update {

                    it.copy(

                        dateTime = dateTime
                    )
                }
            }


            else -> {

                // ================= 设置备注 =================

                val notes = param as String

                val state = viewModel.uiState

                state.update {

                    it.copy(

                        notes = notes
                    )
                }
            }
        }
    }
}
