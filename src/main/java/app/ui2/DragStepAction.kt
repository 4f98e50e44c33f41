package app.ui2

import agenda.TemperatureEditViewModel
import kotlin.jvm.internal.Lambda

/**
 * Direction 0 adds 0.1 to the temperature; any other value subtracts 0.1.
 */
class DragStepAction(
    val dragState: TemperatureEditViewModel,
    val direction: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        when (this.direction) {
            0 -> {
                this.dragState.addTemperature(0.1)
            }
            else -> {
                this.dragState.addTemperature(-0.1)
            }
        }
    }
}

/** The name the temperature editor's number section uses for the step buttons. */
typealias SymptomInput = DragStepAction
