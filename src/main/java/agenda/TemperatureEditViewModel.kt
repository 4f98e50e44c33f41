/*
 * Backs the temperature edit screen: the edit state as a flow, the record being edited and two
 * DAOs from the shared database. Construction launches a loader on the IO dispatcher. The record
 * is lateinit, so reading it before it is assigned throws.
 */
package agenda

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.baby.records.TemperatureRecord
import app.baby.records.TemperatureDao
import app.database.BabyDao
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import java.text.NumberFormat
import java.text.ParsePosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TemperatureEditViewModel(recordId: String?, private val application: Application) : AndroidViewModel(application) {
    private val _uiState = MutableStateFlow(TemperatureRecordEditUIState())
    val uiState get() = _uiState
    val stateFlow = _uiState.asStateFlow()
    lateinit var record : TemperatureRecord

    val temperatureDao : TemperatureDao
    val profileDao : BabyDao

    init {
        val babyDatabase = BabyDatabase.getInstance(application)
        temperatureDao = babyDatabase.temperatureDao()
        profileDao = babyDatabase.babyDao()
        val new = recordId == null
        viewModelScope.launch(Dispatchers.IO) { TemperatureEditLoader(this@TemperatureEditViewModel, recordId, new).load() }
    }

    /**
     * Both bounds are metric degrees; addTemperature compares the converted value against them,
     * and the bounds themselves are allowed.
     */
    val minTemperature = 35.5
    val maxTemperature = 42.0
    fun addTemperature(amount: Double) {
        // Parses the shown text from index 0, uses 0.0 when nothing parses and adds the step, e.g.
        // "37.5" plus 0.1 gives 37.6 in the display unit.
        var newTemp = (NumberFormat.getNumberInstance().parse(uiState.value.temperature, ParsePosition(0))?.toDouble() ?: 0.0) + amount
        var metric = AppUtils.toMetricTemperature(newTemp, application)
        // A step whose metric value would leave the 35.5 to 42.0 range is ignored and keeps the
        // old text. Otherwise the text is reformatted to at most one decimal.
        if (!(metric < minTemperature) && !(metric > maxTemperature)) {
            val numberFormat = NumberFormat.getNumberInstance()
            numberFormat.maximumFractionDigits = 1
            uiState.update { it.copy(temperature = numberFormat.format(newTemp)) }
        }
    }
}
