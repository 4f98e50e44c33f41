/*
 * Measures one spacer child and the other children for a horizontal or vertical arrangement, with
 * the axis chosen by the enum constant. The child whose layoutId is "Spacer" is capped at the
 * spacer token size along that axis, and every other child is capped at half the available size.
 * The layout reports the full max constraints in both branches. Placement goes to
 * HorizontalSpacerPlacement or VerticalSpacerPlacement, with content placeables in measurables
 * order.
 */
package app.scope

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import tokens.SpacingTokens

enum class SpacerMeasurePolicy : MeasurePolicy {
    HorizontalSpacer, VerticalSpacer;

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        return if (this@SpacerMeasurePolicy == HorizontalSpacer) {
            // first throws NoSuchElementException when no child has layoutId "Spacer", so one
            // child must carry that id.
            val spacerMeasurable = measurables.first { it.layoutId == "Spacer" }
            // minWidth is reset to 0 so the spacer can be narrower than the incoming minimum.
            // Height constraints pass through unchanged.
            val spacerPlaceable = spacerMeasurable.measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = SpacingTokens.spacerSize.roundToPx()
                )
            )
            // Every other child gets at most half of the available width.
            val contentPlaceables = measurables.filter { it.layoutId != "Spacer" }.map {
                // Example: with maxWidth 400, each child may be up to 200 px wide regardless of
                // how many children there are. The Spacer child is filtered out so it is not
                // measured a second time.
                it.measure(
                    constraints.copy(
                        minWidth = 0,
                        maxWidth = constraints.maxWidth / 2
                    )
                )
            }
            layout(
                constraints.maxWidth,
                constraints.maxHeight,
                placementBlock = HorizontalSpacerPlacement(contentPlaceables, spacerPlaceable)
            )
        } else {
            // This branch follows the same flow on the vertical axis: heights are capped and width
            // constraints pass through.
            val spacerMeasurable = measurables.first { it.layoutId == "Spacer" }
            val spacerPlaceable = spacerMeasurable.measure(
                constraints.copy(
                    minHeight = 0,
                    maxHeight = SpacingTokens.spacerSize.roundToPx()
                )
            )
            // Every other child gets at most half of the available height.
            val contentPlaceables = measurables.filter { it.layoutId != "Spacer" }.map {
                it.measure(
                    constraints.copy(
                        minHeight = 0,
                        maxHeight = constraints.maxHeight / 2
                    )
                )
            }
            layout(
                constraints.maxWidth,
                constraints.maxHeight,
                placementBlock = VerticalSpacerPlacement(contentPlaceables, spacerPlaceable)
            )
        }
    }
}
