/*
 * Draws a check mark icon inside a row when the checked flag is set, and draws nothing otherwise.
 * The icon's vector is built once from a single filled path and then kept in a file-level
 * variable, so later calls reuse the same ImageVector.
 */
package app.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.scope.VectorImage

// Check mark icon, built on first use and cached afterwards.
private var checkIcon: ImageVector? = null

@Composable
internal fun RowScope.CheckButtonContent(
    checked: Boolean
) {
        run {
            if (checked) {
                // The elvis reuses the cached vector when one is present. Otherwise the builder
                // runs and also() stores the result, so later checked calls skip the build. The
                // variable is not tied to a composition, so every use in the process shares the
                // cached icon.
                VectorImage(
                    imageVector = checkIcon ?: ImageVector.Builder(
                        name = "Filled.Check",
                        defaultWidth = 24.0.dp,
                        defaultHeight = 24.0.dp,
                        viewportWidth = 24.0f,
                        viewportHeight = 24.0f
                    ).apply {
                        addPath(
                            pathData = addPathNodes("M9 16.17L4.83 12l-1.42 1.41L9 19 21 7l-1.41-1.41z"),
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0f,
                            strokeAlpha = 1.0f,
                            strokeLineWidth = 1.0f,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0f
                        )
                    }.build().also { checkIcon = it },
                    contentDescription = stringResource(R.string.done)
                )
            }
        }
}
