package app.scope

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Shape
import app.tokens.ShapeKeys

/** The shape of a [ShapeKeys] entry; badges and indicators are full circles, as in material3. */
@Composable @ReadOnlyComposable
fun shapeOf(key: ShapeKeys): Shape = when (key) {
    ShapeKeys.Badge, ShapeKeys.indicator -> CircleShape
}

/** The theme's shapes looked up by key: `ColorSchemeLocal.shapeFor(ShapeKeys.indicator)`. */
object ColorSchemeLocal {
    @Composable @ReadOnlyComposable
    fun shapeFor(key: ShapeKeys): Shape = shapeOf(key)
}
