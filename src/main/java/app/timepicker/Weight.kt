package app.timepicker

import java.text.NumberFormat

data class Weight(val lbs: Int, val oz: Int) {

    // Total weight in kilograms with at most two fraction digits
    fun formatKilograms(): String {
        return NumberFormat.getInstance()
            .apply { maximumFractionDigits = 2 }
            .format((lbs * 0.45359237) + (oz * 0.02835))
    }
}
