/*
 * Draws a rounded plus sign as a composable. On its first run it assembles the vector from path
 * commands and stores it in AddIcon.cachedVector, and later runs reuse that stored vector. The
 * vector goes to VectorImage with a string resource as its description and a white tint.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.scope.VectorImage
import icons.AddIcon

internal val AddIconContent: @Composable () -> Unit = {
    // The "add" vector is built once and cached for later use.
    var addIcon = AddIcon.cachedVector
    if (addIcon == null) {
        // The size is 24 by 24 dp over a 24 by 24 viewport, so path coordinates map one to one
        // onto dp.
        val builder = ImageVector.Builder(
            "Rounded.Add", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false
        )
        val fillType = DefaultFillType
        val color = SolidColor(Color.Black)
        val strokeCap = StrokeCap.Butt
        val strokeJoin = StrokeJoin.Bevel
        val path = PathBuilder()
        // Traced from (18,13), the outline runs to (13,13), down to (13,18), rounds through
        // (12,19) to (11,18), and continues the same way around all four arms. This gives arms 2
        // units wide that span 5 to 19 on each axis.
        path.moveTo(18.0f, 13.0f)
        path.horizontalLineToRelative(-5.0f)
        path.verticalLineToRelative(5.0f)
        path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
        path.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f)
        path.verticalLineToRelative(-5.0f)
        path.horizontalLineTo(6.0f)
        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
        path.horizontalLineToRelative(5.0f)
        path.verticalLineTo(6.0f)
        path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
        path.verticalLineToRelative(5.0f)
        path.horizontalLineToRelative(5.0f)
        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
        path.close()
        // The stroke brush is null, so only the black fill is drawn, and the stroke cap, join and
        // widths have no visible effect.
        addIcon = builder.addPath(
            path.nodes, fillType, "", color, 1.0f, null, 1.0f, 1.0f, strokeCap, strokeJoin, 1.0f
        ).build()
        AddIcon.cachedVector = addIcon
    }
    VectorImage(addIcon, stringResource(2131820684), tint = Color.White)
}
