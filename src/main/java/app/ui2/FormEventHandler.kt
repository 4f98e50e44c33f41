package app.ui2

import N5.A_2
import kotlinx.coroutines.Dispatchers
import agenda.SaveEntryTask
import androidx.lifecycle.S_2
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNamePair
import java.text.NumberFormat
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda

class FormEventHandler(
    val presenter: AppointmentEditViewModel,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * p1 is cast to the type each kind expects, so a wrong argument throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val date = p1 as LocalDate
                val uiState = presenter.uiState
                val current = uiState.value.dateTime
                // Keeps the chosen time of day; a null dateTime makes atTime throw
                // NullPointerException.
                val newDateTime = date.atTime(current?.toLocalTime())
                // Retry until the state is replaced without a concurrent change.
                while (true) {
                    val value = uiState.value
                    if (uiState.j(value, value.copy(dateTime = newDateTime))) break
                }
            }
            1 -> {
                val time = p1 as LocalDateTime
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.j(value, value.copy(dateTime = time))) break
                }
            }
            2 -> { presenter.setName(p1 as String) }
            3 -> {
                val uiState = presenter.uiState
                // Nothing is saved while the name is empty.
                if (uiState.value.name.isNotEmpty()) {
                    val format = NumberFormat.getNumberInstance()
                    val fVal = uiState.value.amount
                    // An empty amount saves null; parsing uses the default locale, so in a US
                    // locale "1,234.5" gives 1234.5, and unparseable text throws ParseException.
                    val amount = if (fVal.isNotEmpty()) format.parse(fVal)?.toDouble() else null
                    A_2.w(S_2.i(presenter), Dispatchers.IO, null, SaveEntryTask(presenter, amount, null), 2)
                }
            }
            4 -> { presenter.dismiss() }
            5 -> {
                val selected = p1 as IdNamePair
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.j(
                            value,
                            value.copy(
                                selectedItem = if (uiState.value.selectedItem == selected) null else selected
                            )
                        )
                    ) break
                }
            }
            6 -> {
                val text = p1 as String
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.j(value, value.copy(amount = text))) break
                }
            }
            // Same call as kind 2.
            7 -> { presenter.setName(p1 as String) }
            else -> {
                // Every kind above 7 lands here and stores the description.
                val text = p1 as String
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.j(value, value.copy(description = text))) break
                }
            }
        }
    }
}
