/*
 * Acts as a restart lambda: when Compose recomposes this scope, it calls DateFields.DateField
 * again with the captured owner, selected date and callback.
 */
package app.alarm.ui

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import java.time.LocalDate
import kotlin.jvm.internal.Lambda

class DateFieldContent(
    val owner: SymptomWithDevice,
    val selectedDate: LocalDate?,
    val onDateSelected: Function1<*, *>,
    actions: KeyboardActions,
    options: KeyboardOptions,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Bit 1 is set on the captured changed flags so that the call is forced to recompose;
        // defaultFlags passes through as it is.
        DateFields.DateField(
            owner,
            selectedDate,
            onDateSelected,
            p1,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
