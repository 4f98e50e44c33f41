/*
 * Supplies a value chosen by kind. Kind 1 returns Unit, and every other kind, including 0 and 2,
 * builds a new MutableState holding false with structural equality on each call, so FALSE_STATE
 * and FALSE_STATE_ALT act alike.
 */
package app.alarm.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

class ConstantStateProvider(
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> mutableStateOf(false, structuralEqualityPolicy())
            1 -> Unit
            else -> mutableStateOf(false, structuralEqualityPolicy())
        }

    companion object {
        @JvmField
        val FALSE_STATE = ConstantStateProvider(0)

        @JvmField
        val UNIT_RESULT = ConstantStateProvider(1)

        @JvmField
        val FALSE_STATE_ALT = ConstantStateProvider(2)
    }
}
