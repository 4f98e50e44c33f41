package app.schedule

import java.time.LocalDateTime

/** One two-hour slot of a pattern-chart day: its start and one point per record, in record order. */
data class SleepChartDay(val slot: LocalDateTime, val cells: List<ChartPoint>)
