/*
 * Loads a one-year health trend summary for the trends screen. The state starts with no summary
 * and an empty event list. A coroutine on the IO dispatcher then builds a TrendsRepository over
 * the app database and summarizes the window from a year before today to a day after. It writes
 * the summary and the trend events into the state in one update, and screens observe uiState, its
 * read-only view.
 */
package agenda

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.billing2.BasePaywallViewModel
import com.obreno.apps.baby.model.BabyDatabase
import app.diary.TrendsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.baby.ui.Category
import java.time.LocalDate

class HealthTrackerTrendsViewModel(application: Application) : BasePaywallViewModel(application) {
    val mutableUiState = MutableStateFlow(HealthTrackerTrendsUIState(null, emptyList()))
    val uiState: StateFlow<HealthTrackerTrendsUIState> = mutableUiState.asStateFlow()

    init {
        val database = BabyDatabase.getInstance(application)
        database.diagnosisRecordDao()
        database.medicationDao()
        database.symptomRecordDao()
        database.temperatureRecordDao()

        viewModelScope.launch(Dispatchers.IO) {
            val repository = TrendsRepository(database)
            val summary = repository.summarize(LocalDate.now().minusYears(1L), LocalDate.now().plusDays(1L))

            // update applies the copy against the latest value, so both fields change together.
            mutableUiState.update {
                it.copy(
                    summary = summary,
                    events = repository.getTrends()
                )
            }
        }
    }

    override fun buildUiState(): Category? {
        return null
    }

    override fun setBusy(busy: Boolean) {
    }
}
