package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal

/**
 * A right-pointing chevron: `ChevronIcon()` draws it as an icon button's content in the text
 * colour, `ChevronIcon.apply { drawChevron(tint) }` draws it on a Canvas the caller sized.
 */
object ChevronIcon {
    @Composable
    operator fun invoke(modifier: Modifier = Modifier) {
        val tint = ColorsLocal.current.textColor
        Canvas(modifier.fillMaxSize()) { drawChevron(tint) }
    }

    fun DrawScope.drawChevron(tint: Color) {
        val w = size.width
        val h = size.height
        val stroke = 2.dp.toPx()
        drawLine(tint, Offset(w * 0.35f, h * 0.25f), Offset(w * 0.65f, h * 0.5f), stroke, StrokeCap.Round)
        drawLine(tint, Offset(w * 0.65f, h * 0.5f), Offset(w * 0.35f, h * 0.75f), stroke, StrokeCap.Round)
    }
}
