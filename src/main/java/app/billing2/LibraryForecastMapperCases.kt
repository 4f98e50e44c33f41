package app.billing2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import coil.size.Dimension
import coil.size.Size as CoilSize
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

/*
 * Coil's own cases that R8 had merged into ForecastMapper (modes 1 and 2: a Compose size or layout
 * constraints to an image request size, Coil's size resolvers). The real Coil 2.7.0 is used; this
 * file is not built. The lines were moved as they stand.
 */
internal suspend fun libraryForecastMapperCases(mode: Int, value: Any?, downstream: FlowCollector<Any?>) {
        when (mode) {
            // Maps a Compose size to an image request size; unspecified means original size.
            1 -> {
                val size = value as Size
                val result = if (size == Size.Unspecified) {
                    CoilSize.ORIGINAL
                } else if (size.width >= 0.5 && size.height >= 0.5) {
                    CoilSize(
                            if (size.width.isFinite()) Dimension.Pixels(size.width.roundToInt())
                            else Dimension.Undefined,
                            if (size.height.isFinite()) Dimension.Pixels(size.height.roundToInt())
                            else Dimension.Undefined
                    )
                } else {
                    null
                }
                if (result != null) downstream.emit(result)
            }
            // Maps layout constraints to an image request size; unbounded sides stay undefined.
            2 -> {
                val constraints = value as Constraints
                // Zero constraints produce no emission at all, so downstream keeps its previous
                // size.
                val result = if (constraints.isZero) {
                    null
                } else {
                    // A side is unbounded when its max is Constraints.Infinity. Reporting that as
                    // pixels would ask for an enormous image, so it stays Undefined.
                    CoilSize(
                            if (constraints.hasBoundedWidth) Dimension.Pixels(constraints.maxWidth)
                            else Dimension.Undefined,
                            if (constraints.hasBoundedHeight) Dimension.Pixels(constraints.maxHeight)
                            else Dimension.Undefined
                    )
                }
                if (result != null) downstream.emit(result)
            }
        }
}
