/*
 * Measures layout children through a MeasureStrategy and applies sizes to LayoutParams.
 * measureChild fills a single MeasureResult, reused by every call, with a child's behaviors and
 * size, lets the strategy measure, then copies the measured size and baseline back into the state.
 * applyLayoutSize sets a target's size and then lays out the stored LayoutParams.
 */
package app.baby.records

import app.scheduler.LayoutParams
import app.scheduler.MeasureResult
import app.scheduler.MeasureState
import app.scheduler.MeasureStrategy

/** The layout's child measurer that had been merged into TemperatureDao. */
class ChildMeasurer {
    val database: Any?
    val adapter: Any?
    val converter: Any?

    constructor(container: LayoutParams) : super() {
        converter = container
        adapter = MeasureResult()
        database = ArrayList<Any>()
    }

    fun measureChild(
        strategy: MeasureStrategy, state: MeasureState, shouldApply: Boolean
    ): Boolean {
        // Index 0 of dimensionBehaviors is horizontal and index 1 is vertical, as the assignments
        // below read them.
        val available = state.dimensionBehaviors
        val measure = adapter as MeasureResult
        measure.horizontalBehavior = available[0]
        measure.verticalBehavior = available[1]
        measure.horizontalDimension = state.getWidth()
        measure.verticalDimension = state.getHeight()
        measure.needsSolverPass = false
        measure.useCurrentDimensions = shouldApply
        val horizontalMatch = available[0] == 3
        val verticalMatch = available[1] == 3
        val horizontalRatio = horizontalMatch && state.dimensionRatio > 0.0f
        val verticalRatio = verticalMatch && state.dimensionRatio > 0.0f
        val resolvedDefaults = state.resolvedMatchConstraintDefault
        // For example, behaviors [3, 2] with ratio 1.5 and resolved defaults [4, 0] set
        // horizontalBehavior to 1. Vertical stays 2 because its behavior is not 3.
        if (horizontalRatio && resolvedDefaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalRatio && resolvedDefaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        strategy.measure(state, measure)
        state.setWidth(measure.measuredWidth)
        state.setHeight(measure.measuredHeight)
        state.hasBaseline = measure.measuredHasBaseline
        state.baselineDistance = measure.measuredBaseline
        state.hasBaseline = measure.measuredBaseline > 0
        // The flag is cleared because the same MeasureResult object is reused by the next call.
        measure.useCurrentDimensions = false
        return measure.needsSolverPass
    }

    fun applyLayoutSize(target: LayoutParams, width: Int, height: Int) {
        val minWidth = target.minWidth
        val minHeight = target.minHeight
        // Both minimums are zeroed while the new size is set. They are then restored, with a
        // negative minimum becoming 0; for example, a minWidth of -5 comes back as 0.
        target.minWidth = 0
        target.minHeight = 0
        target.setWidth(width)
        target.setHeight(height)
        target.minWidth = if (minWidth >= 0) minWidth else 0
        target.minHeight = if (minHeight >= 0) minHeight else 0
        (converter as LayoutParams).layout()
    }
}
