/*
 * Wraps a navigation step as a callable: invoking it navigates to the add-record route picked by
 * recordType, then runs onAddRecord. 0, 1 and 2 pick symptom, medication and temperature; any
 * other value, negatives included, picks diagnosis.
 */
package app.ui2

import androidx.navigation.NavController

class AddRecordAction(private val analytics: NavController, private val onAddRecord: () -> Unit, private val recordType: Int) : () -> Unit {
    override fun invoke() {
        when(recordType) {
            0 -> {
                analytics.navigate("symptom_add_record")
                onAddRecord.invoke()
            }
            1 -> {
                analytics.navigate("medication_add_record")
                onAddRecord.invoke()
            }
            2 -> {
                analytics.navigate("temperature_add_record")
                onAddRecord.invoke()
            }
            else -> {
                analytics.navigate("diagnosis_add_record")
                onAddRecord.invoke()
            }
        }
    }
}
