/*
 * Supplies fixed label content for button rows and one custom measure policy. Slots 0 to 14 are
 * RowScope composables that each render a single Text read from a string resource, so any of them
 * fits a Row-based button content parameter. The last slot has the shape a layout modifier
 * expects: it measures its one child once and hands placement to a ModifierRenderer built from
 * that placeable. For example, a child measured at 100 by 40 reports a size of 40 by 100.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints

/**
 * Every slot is a stored lambda created once with the object, so callers get the same instance on
 * every use.
 */
object ButtonLabelContent {

    /**
     * Only three resource ids appear across slots 0 to 14. Slot 2 alone uses 2131820720, and the
     * rest use either 2131820785 or 2131820710, so several slots render identical text.
     */
    val labelSlot0: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820785))
    }

    val labelSlot1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820710))
    }

    val labelSlot2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820720))
    }

    val labelSlot3: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820785))
    }

    val labelSlot4: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820710))
    }

    val labelSlot5: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820785))
    }

    val labelSlot6: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820710))
    }

    val labelSlot7: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820785))
    }

    val labelSlot8: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820710))
    }

    val labelSlot9: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820785))
    }

    val labelSlot10: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820710))
    }

    val labelSlot11: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820710))
    }

    val labelSlot12: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820785))
    }

    val labelSlot13: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820785))
    }

    val labelSlot14: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131820710))
    }

    // Measures the content and reports its size with width and height swapped
    val labelSlot15: MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        layout(placeable.height, placeable.width, placementBlock = ModifierRenderer(placeable))
    }
}
