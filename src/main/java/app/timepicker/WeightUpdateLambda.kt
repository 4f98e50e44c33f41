/*
 * Turns a slider's numeric callback into a `Weight` update: each value is truncated to `Int`, so
 * 5.9 becomes 5, and written into a copy that goes to `onChange`. The held `weight` stays
 * unchanged.
 */
package app.timepicker

import android.util.Log

internal class WeightUpdateLambda(val onChange: (Weight) -> Unit, val weight: Weight, val id: Int) :
    (Number) -> Unit {

    // Id 0 replaces the pounds, any other id the ounces
    override fun invoke(value: Number) {
        when (id) {
            0 -> {
                onChange(weight.copy(lbs = value.toInt()))
            }
            else -> {
                Log.d("XXX", "oz: "+value.toInt())
                onChange(weight.copy(oz = value.toInt()))
            }
        }
    }
}
