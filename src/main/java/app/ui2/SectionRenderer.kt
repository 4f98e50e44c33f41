/*
 * Variant 0 renders reminderSection; every other value renders recordDetailsSection. Both get the
 * same state, view model and composer.
 */
package app.ui2

import agenda.SymptomRecordEditUiState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.baby.ui2.BabyRecordViewModel

// Renders one of two record sections, selected by [variant].
class SectionRenderer(private val state: SymptomRecordEditUiState, private val viewModel: BabyRecordViewModel, flags: Int, private val variant: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            // Both branches pass the fixed flags value updateChangedFlags(73), not the incoming
            // changed argument.
            0 -> reminderSection(state, viewModel, composer, updateChangedFlags(73))
            else -> recordDetailsSection(state, viewModel, composer, updateChangedFlags(73))
        }
    }
}
