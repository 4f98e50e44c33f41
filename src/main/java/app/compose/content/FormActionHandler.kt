/*
 * Routes form events from the growth record editor to the view model. Each handler is built with
 * an integer kind, and invoking it with the event's value casts that value to the type the kind
 * expects, then forwards it. Imperial kinds are converted to metric first, and the date kind
 * merges the picked day into the stored date-time. The save kind parses the three measurement
 * strings and launches saveRecord on an IO coroutine.
 */
package app.compose.content

import androidx.lifecycle.viewModelScope
import app.growth.GrowthRecordEditViewModel
import app.units.FractionalInches as ImperialLength
import app.timepicker.Weight as ImperialWeight
import java.text.NumberFormat
import java.time.LocalDate
import java.time.LocalTime
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Some kinds share a target: 2 and 6 set head, 5 and 12 set height, and 4 and 9 set weight. Any
 * kind not listed here toggles height editing.
 */
class FormActionHandler(val model: GrowthRecordEditViewModel, val kind: Int) : (Any?) -> Unit {

            override fun invoke(value: Any?) {
                if(kind == 6){
                    // The cast throws when the value is null or not a String.
                    val record = value as String
                    model.setHead(record)
                } else if (kind == 5){
                    val record = value as String
                    model.setHeight(record)

                } else if(kind == 4){
                    val record = value as String
                    model.setWeight(record)
                } else if(kind == 10){
                    model.toggleWeightEditing()
                } else if(kind == 9){
                    val record = value as String
                    model.setWeight(record)

                } else if(kind == 8){
                    val record = value as ImperialWeight
                    // The kilogram text and the imperial value are written in one update, so they
                    // stay in step.
                    model.mutableUiState.update {
                        it.copy(
                            weight = record.formatKilograms(),
                            imperialWeight = record
                        )
                    }
                } else if(kind == 7){
                    save(model)
                } else  if(kind == 12){
                    val record = value as String
                    model.setHeight(record)

                } else if(kind == 3){
                   model.toggleHeadEditing()

                } else if(kind == 2){
                    val record = value as String
                    model.setHead(record)

                } else if(kind == 1){
                    val record = value as ImperialLength

                    // Inches become centimetres: a whole of 10 and a fraction of 0.5 give 10.5 ×
                    // 2.54 ≈ 26.67, which is passed on as its toString text.
                    model.setHead(((record.wholeInches+record.fractionInches)*2.54).toString())

                } else if(kind == 0){
                    val record = value as LocalDate
                    // The time of day is kept from the current record, or midnight when it has none
                    val time = record.atTime(model.mutableUiState.value.dateTime?.toLocalTime() ?: LocalTime.MIDNIGHT)
                    model.mutableUiState.update {
                        it.copy(
                            dateTime = time
                        )
                    }

                }  else if(kind == 11){
                      val record = value as ImperialLength

                    model.setHeight(((record.wholeInches+record.fractionInches)*2.54).toString())
                 } else {
                    model.toggleHeightEditing()
                }
            }


    private fun save(model: GrowthRecordEditViewModel) {
        val state = model.mutableUiState.value
        val weight = state.weight
        val height = state.height
        val head = state.head
        // Nothing is saved when all three fields are blank.
        if (weight.isEmpty() && height.isEmpty() && head.isEmpty()) return

        // Values entered with a decimal comma are parsed with a French number format
        val num = if (weight.isEmpty()) null
            else if (model.weightCommaDecimal) NumberFormat.getInstance(Locale.FRANCE).parse(weight)?.toDouble()
            else weight.toDouble()
        val num2 = if (height.isEmpty()) null
            else if (model.heightCommaDecimal) NumberFormat.getInstance(Locale.FRANCE).parse(height)?.toDouble()
            else height.toDouble()
        val num3 = if (head.isEmpty()) null
            else if (model.headCommaDecimal) NumberFormat.getInstance(Locale.FRANCE).parse(head)?.toDouble()
            else head.toDouble()
        if (num == null && num2 == null && num3 == null) return

        // saveRecord runs on Dispatchers.IO inside viewModelScope, so it leaves the main thread
        // and is cancelled if the view model is cleared.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.saveRecord(num, num2, num3)
        }
    }
}
