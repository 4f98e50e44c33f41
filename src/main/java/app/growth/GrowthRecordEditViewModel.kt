/*
 * Backs the screen that creates or edits one growth record. Construction reads the unit
 * preferences and then, on an IO coroutine, loads the stored record or builds a new one for the
 * current child and device, and publishes its values as text in one state. The setters, toggles
 * and dialog helpers change only that state. saveRecord passes the record and metric numbers to
 * saveGrowthRecord, which reads dateTime, notes and isNew from the same state.
 */
package app.growth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.baby.records.GrowthRecord
import app.baby.records.GrowthRecordDao
import app.database.BabyDao
import app.profile.PreferenceStore
import app.timepicker.Weight
import app.units.FractionalInches
import app.util.AppUtils.poundsAndOunces
import com.obreno.apps.baby.model.BabyDatabase
import java.text.NumberFormat
import java.time.LocalDateTime

class GrowthRecordEditViewModel(guid: String?, application: Application) : AndroidViewModel(application) {

    /**
     * Assigned only inside the init coroutine; reading it before that coroutine runs, as save and
     * delete do, throws UninitializedPropertyAccessException.
     */
    lateinit var record: GrowthRecord

    /**
     * saveGrowthRecord reads this flow's value directly; uiState is a read-only view of the same
     * flow.
     */
    val mutableUiState = MutableStateFlow(GrowthRecordEditUIState())
    val uiState = mutableUiState.asStateFlow()

    val recordDao : GrowthRecordDao
    private val deviceDao : BabyDao

    private val isMetricWeight : Boolean
    private val isMetricHeight : Boolean
    private val isMetricHead : Boolean

    init {

        val database = BabyDatabase.getInstance(application)
        recordDao = database.growthRecordDao()
        deviceDao = database.babyDao()

        // Values for Metric or Imperial Weight/Height/Head
        val preferences = PreferenceStore.getInstance()
        // Read once and copied into the state, so a later change to these preferences doesn't
        // reach this view model.
        isMetricWeight = preferences.hasBooleanPreference(application, "pref_is_metric_weight" )
        isMetricHeight = preferences.hasBooleanPreference(application, "pref_is_metric_height" )
        isMetricHead = preferences.hasBooleanPreference(application, "pref_is_metric_head" )

        // A null guid means a new record; isNew goes into the state, and saveGrowthRecord uses it
        // to choose how the record is written.
        val isNew = (guid==null)

        viewModelScope.launch(Dispatchers.IO) {

            record = if (guid==null) {
                val child = deviceDao.currentChild
                val device = deviceDao.currentDevice
                GrowthRecord(child?.guid,device?.guid)
            }
            else {
                // If no record matches the guid, !! throws a NullPointerException here, and the
                // state is never filled.
                recordDao.getGrowthRecord(guid)!!
            }


            // Uses the default locale with at most one decimal: 3.46 becomes "3.5", or "3,5" where
            // the comma is the decimal mark, which the CommaDecimal properties detect.
            val df = NumberFormat.getInstance()
            df.maximumFractionDigits = 1

            val metricWeight = if (record.weight != null) df.format(record.weight) else ""
            val metricHeight = if (record.height != null) df.format(record.height) else ""
            val metricHead = if (record.head != null) df.format(record.head) else ""
            // The weight is scaled by 35.274 before poundsAndOunces splits it; with no weight the
            // value is that of 0.0.
            val imperialWeight =  if (record.weight!=null) {
                val grams = record.weight
                if (grams == null) {
                    Weight(0, 0)
                }
                else {
                    val pounds = grams * 35.274
                    poundsAndOunces(pounds).let { Weight(it.first, it.second) }
                }
            }
            else {
                poundsAndOunces(0.0 * 35.274).let { Weight(it.first, it.second) }
            }

            // One assignment replaces the whole state, so any isEditing flag set before loading
            // finished goes back to false; a record without a date shows the current time.
            mutableUiState.value = GrowthRecordEditUIState(dateTime = record.date ?: LocalDateTime.now(),
                notes = record.notes ?: "",
                isNew = isNew,
                height = metricHeight,
                weight = metricWeight,
                imperialWeight = imperialWeight,
                head = metricHead,
                isMetricWeight = this@GrowthRecordEditViewModel.isMetricWeight,
                isMetricHeight = this@GrowthRecordEditViewModel.isMetricHeight,
                isMetricHead = this@GrowthRecordEditViewModel.isMetricHead)
        }

    }

    /**
     * update reruns the lambda if another write lands in between, so two quick toggles both take
     * effect.
     */
    fun toggleHeadEditing() {
        mutableUiState.update { currentState ->
            currentState.copy(isEditingHead = !currentState.isEditingHead)
        }
    }

    fun toggleHeightEditing() {
        mutableUiState.update { currentState ->
            currentState.copy(isEditingHeight = !currentState.isEditingHeight)
        }
    }

    fun toggleWeightEditing() {
        mutableUiState.update { currentState ->
            currentState.copy(isEditingWeight = !currentState.isEditingWeight)
        }
    }

    fun setHead(head:String) {
        mutableUiState.update { currentState ->
            currentState.copy(head = head)
        }
    }

    fun setHeight(height:String) {
        mutableUiState.update { currentState ->
            currentState.copy(height = height)
        }
    }

    fun setWeight(weight:String) {
        mutableUiState.update { currentState ->
            currentState.copy(weight = weight)
        }
    }

    // Text typed with a decimal comma (e.g. "3,5"): the save parses it in a comma-decimal locale.
    val weightCommaDecimal get() = uiState.value.weight.contains(',')
    val heightCommaDecimal get() = uiState.value.height.contains(',')
    val headCommaDecimal get() = uiState.value.head.contains(',')

    /**
     * The values must already be metric (kg, cm); saveGrowthRecord stores a 0.0 as no value.
     */
    suspend fun saveRecord(kgWeight: Double?, cmHeight: Double?, cmHead: Double?) =
        saveGrowthRecord(this, kgWeight, cmHeight, cmHead)

    // The imperial dialogs: each is open while its editing flag is set.
    fun showHeightDialog() = toggleHeightEditing()
    fun showHeadDialog() = toggleHeadEditing()
    fun dismissWeightDialog() = toggleWeightEditing()
    fun dismissHeightDialog() = toggleHeightEditing()
    fun dismissHeadDialog() = toggleHeadEditing()

    /** Pounds and ounces also set the metric text (kg) that the save reads. */
    fun setWeightUnit(weight: Weight) {
        mutableUiState.update { it.copy(weight = weight.formatKilograms(), imperialWeight = weight) }
    }

    fun confirmWeight(weight: Weight) {
        setWeightUnit(weight)
        // The value is set first, then the flag flips; this closes the dialog only while
        // isEditingWeight is true, and with the flag false it would open it.
        toggleWeightEditing()
    }

    /** Inches are stored as centimetres, 2.54 to the inch. */
    fun setHeightInches(length: FractionalInches) = setHeight(((length.wholeInches + length.fractionInches) * 2.54).toString())
    fun setHeadInches(length: FractionalInches) = setHead(((length.wholeInches + length.fractionInches) * 2.54).toString())
    fun setMetricHeight(cm: String) = setHeight(cm)
    fun setMetricHead(cm: String) = setHead(cm)

    fun confirmHeight(length: FractionalInches) {
        setHeightInches(length)
        toggleHeightEditing()
    }

    fun confirmHead(length: FractionalInches) {
        setHeadInches(length)
        toggleHeadEditing()
    }
}
