/*
 * Places up to four measured children, shifting each child's y by topOffset and rounding it to
 * whole pixels. The start child is centred horizontally and sits ItemLayout.startOffset above the
 * end child's y. The middle child is placed only when it is shown or its offset flag is nonzero.
 */
package app.scope

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import kotlin.math.roundToInt

class SpacedPlacementBlock(
    val startPlaceable: Placeable?,
    val showMiddle: Boolean,
    val middleOffsetFlag: Float,
    val middlePlaceable: Placeable,
    val middleX: Int,
    val middleY: Float,
    val topOffset: Float,
    val endPlaceable: Placeable,
    val endX: Int,
    val endY: Float,
    val trailingPlaceable: Placeable,
    val trailingX: Int,
    val trailingY: Float,
    val containerWidth: Int,
    val measureScope: MeasureScope,
) : Function1<PlacementScope, Unit> {
    override fun invoke(scope: PlacementScope) {
        with(scope) {
            // Integer division centres the child: a container 101 wide and a child 40 wide give x
            // = 30.
            startPlaceable?.let {
                it.placeRelative(
                    (containerWidth - it.width) / 2,
                    (endY - with(measureScope) {
                        ItemLayout.startOffset.roundToPx()
                    } + topOffset).roundToInt()
                )
            }
            // With showMiddle false and middleOffsetFlag 0f, the middle child is never placed, so
            // it is not drawn.
            if (showMiddle || middleOffsetFlag != 0f) {
                middlePlaceable.placeRelative(
                    middleX,
                    (middleY + topOffset).roundToInt()
                )
            }
            endPlaceable.placeRelative(endX, (endY + topOffset).roundToInt())
            trailingPlaceable.placeRelative(
                trailingX,
                (trailingY + topOffset).roundToInt()
            )
        }
    }
}
