@file:Suppress("UNUSED_PARAMETER")

package app.alarm.ui

import C.call
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import app.schedule.ChartPoint
import app.schedule.PatternDay

/**
 * The sleep pattern chart's pieces in the compiled form its rows call them: the day's label
 * (DateLabel) and one sleep period inside a two-hour cell.
 */
object SleepChart {
    fun DayLabel(day: PatternDay, composer: Composer?, changed: Int): Unit = composer.call<Unit> { DateLabel(day) }

    fun PeriodBlock(point: ChartPoint, composer: Composer?, changed: Int): Unit = composer.call<Unit> { PeriodBlock(point) }
}

/**
 * A sleep period as a bar across the cell's height, from its start to its end (fractions of the
 * cell's two hours), in its colour.
 */
@Composable
fun PeriodBlock(point: ChartPoint) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawRect(
            color = point.color,
            topLeft = Offset(point.start * size.width, 0f),
            size = Size((point.end - point.start) * size.width, size.height),
        )
    }
}
