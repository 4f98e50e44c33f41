package app.navigation2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import kotlin.jvm.internal.Lambda

// Variant 0 returns Unit; the other variant creates a state holding false.
class FalseStateSupplier(arity: Int, val variant: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? {
        // Any variant other than 0 takes the else branch, so FalseStateInstance makes a new state on each
        // invocation.
        return when (variant) {
            0 -> Unit
            else -> mutableStateOf(false, structuralEqualityPolicy())
        }
    }

    companion object {
        @JvmField
        val UnitSupplier: FalseStateSupplier = FalseStateSupplier(0, 0)

        @JvmField
        val FalseStateInstance: FalseStateSupplier = FalseStateSupplier(0, 1)
    }
}
