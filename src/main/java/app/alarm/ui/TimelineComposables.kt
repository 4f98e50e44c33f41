/*
 * Draws a sleep-pattern timeline. TimelineScreen places a row of rotated hour labels above a
 * scrolling list that has one row per day: a date label, then a bar. RangeBar divides its width
 * into twelve slots and draws each slot's cells as line segments. HourLabels divides the same
 * width into twelve equal labels, so each label sits over the slot it names. This alignment
 * depends on a shared 60dp left column, because HourLabels pads its start by 60dp and each day row
 * reserves 60dp for its date.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp

import app.baby.ui3.PatternChartUiState
import app.schedule.ChartPoint
import app.schedule.PatternDay
import app.schedule.SleepChartDay
import y.l

import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun TimelineScreen(uiState: PatternChartUiState) {
    Column (modifier = Modifier
        .fillMaxSize()
        .wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        HourLabels()
        // weight(1f) gives the list all the height left below the 60dp label row, so days scroll
        // under fixed labels.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // If the days list is empty, only the hour labels show.
                items(uiState.days.size) { index ->
                    val day = uiState.days[index]
                    Row{
                        // The date takes DateLabel's 60dp, the HourLabels inset, and the bar the rest.
                        Box(modifier = Modifier.width(60.dp)) {
                            DateLabel(day = day )
                        }
                        // This is the only weighted child in the Row, so it takes all the
                        // remaining width; the value 7 does not change the result.
                        Box(modifier = Modifier.weight(7f)) {
                            RangeBar(day)
                        }
                    }

                }
            }
        }

    }

}

@Composable
fun RangeBar(day: PatternDay) {
    // The size is reported by onSizeChanged. Until then it is IntSize.Zero, and every segment
    // computes to x = 0, y = 0.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Example: with a 600px bar, slot 3 and a cell from 0.25 to 0.75, the line runs from x = 162.5
    // to x = 187.5 at mid-height. Each period must be a SleepChartDay, or the cast throws. A
    // period past the twelfth slot, or a cell outside 0..1, is drawn outside its slot.
    Box(modifier = Modifier
        .fillMaxSize()
        .onSizeChanged { size = it }
        .drawBehind {
            // Each two-hour slot spans width / 12; a point's start and end are fractions of its slot.
            day.periods.forEachIndexed { slotIndex, slot -> (slot as SleepChartDay).cells.forEach { range ->
            drawLine(
                color = range.color,
                start = Offset(x = (slotIndex + range.start) * size.width / 12f, y = size.center.y.toFloat()),
                end = Offset(x = (slotIndex + range.end) * size.width / 12f, y = size.center.y.toFloat()),
                strokeWidth = 8f
            ) } }
        },
        contentAlignment = Alignment.TopStart) {

        }

}

@Composable
fun HourLabels(){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 60.dp)
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Generate labels every two hours from 12 AM through 10 PM
        val hours = mutableListOf<String>()
        // Only the time of day matters here; today's date is just a starting point.
        var timeBlock = LocalDate.now().atStartOfDay()
        // Produces labels such as "2 AM", using the default locale's AM/PM text.
        val formatter = DateTimeFormatter.ofPattern("h a")
        // Twelve labels, two hours apart, one at the start of each of the bar's twelve slots.
        for(i in 0 until 12){
            hours.add(formatter.format(timeBlock))
            timeBlock = timeBlock.plusHours(2)
        }

        // weight(1f) gives each of the 12 labels an equal slot.
        hours.forEach { hour ->
            Box(modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .height(60.dp), contentAlignment = Alignment.TopStart) {
                // Without the swapped layout below, the row would reserve the label's unrotated
                // width and height. For example, a 40×16px text reports a 16×40 box.
                Box(
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .align(Alignment.CenterStart)
                        .rotate(-90f)
                        // Swap width and height so the rotated label takes its vertical footprint
                        .layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            layout(placeable.height, placeable.width) {
                                // In that example the text is placed at x = -12, y = 12, which
                                // puts its centre at the box centre (8, 20), so rotating about
                                // that centre fills the box.
                                placeable.place(
                                    x = -(placeable.width - placeable.height) / 2,
                                    y = -(placeable.height - placeable.width) / 2
                                )
                            }
                        }
                        .offset(x = 0.dp, y = -8.dp)
                ) {
                    // An unbounded wrapContentSize together with visible overflow lets a label
                    // wider than its slot draw in full instead of being clipped or wrapped.
                    Text(
                        text = hour,
                        modifier = Modifier.wrapContentSize(unbounded = true),
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Visible,
                        style = MaterialTheme.typography.l,
                    )
                }
            }

        }
    }
}

@Composable
fun DateLabel(day:PatternDay){
    // Of the 60dp width, 6dp padding on each side leaves 48dp, and the text is right-aligned so
    // each date sits against its bar.
    Row(
        modifier = Modifier
            .width(60.dp)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Gives dates such as "Mar 5". day.date must supply month and day fields, or format
        // throws.
        val formatter = DateTimeFormatter.ofPattern("MMM d")
        Text(text = formatter.format(day.date), style = MaterialTheme.typography.l)
    }
}
