package app.ui

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

/** Placement lambda: places a measured [placeable] shifted left by [offset] along x. */
class PlaceableOffsetPlacer(
    @JvmField val placeable: Placeable,
    @JvmField val offset: Int,
) : Lambda<Unit>(1), (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // A negative x moves the child left by offset, so the left padding falls outside this
        // layout's bounds.
        val x = -offset
        with(scope) {
            placeable.place(x, 0)
        }
    }
}
