package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ZoomClampLambda(private val scaleState: MutableState<Float>) :
    (Offset, Offset, Float, Float) -> Unit {
    // The current scale is clamped to [0.5, 3]; only an in-range scale is multiplied by the zoom factor
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // The range check runs before multiplying, so one event can overshoot: 2.9 × 1.2 = 3.48,
        // snapped back to 3 next event.
        scaleState.value = if (scaleState.value < 0.5F) {
            0.5F
        } else if (scaleState.value > 3.0F) {
            3.0F
        } else {
            scaleState.value * zoom
        }
    }
}
