/*
 * Holds a layout dimension as a Dp value, a symbol or neither, and turns it into a DimensionSpec.
 */
package app.baby.records

import android.util.Log
import androidx.compose.ui.unit.Dp
import app.scheduler.DimensionFactory
import app.scheduler.DimensionSpec
import app.scheduler.FixedDimension

/** The layout dimension description (a Dp value or a symbol) that had been merged into TemperatureDao. */
class DimensionDescription {
    val database: Any?
    val adapter: Any?
    val converter: Any?

    constructor(value: Dp?, symbol: String?, name: String?) {
        database = value
        adapter = symbol
        converter = name
    }

    /**
     * The Dp value wins over the symbol. With both null, it logs the name kept in converter and
     * falls back to the "wrap" symbol, so it never fails.
     */
    fun toDimensionSpec(): DimensionSpec {
        val value = database as Dp?
        if (value != null) {
            return FixedDimension(value.value)
        }
        val symbol = adapter as String?
        if (symbol != null) {
            return DimensionFactory.fromSymbol(symbol)
        }
        Log.e(
            "CCL",
            "DimensionDescription: Null value & symbol for " + (converter as String?) + ". Using WrapContent."
        )
        return DimensionFactory.fromSymbol("wrap")
    }
}
