package chart

import android.icu.util.DateInterval
import app.baby.ui.Category
import app.baby.ui.ChartPeriod
import java.time.LocalDate

/**
 * The period a tracker's history shows: the categories offered and the one shown, the chosen period
 * (its index in the category's periods), the day it ends on and its interval; summary is false for
 * the periods of a single day.
 */
data class ChartGeneratorState(
    val categories: List<Category>,
    val category: Category,
    val periodIndex: Int = 0,
    val interval: DateInterval? = null,
    val period: ChartPeriod = ChartPeriod.LASTWEEK,
    val date: LocalDate = LocalDate.now(),
    val summary: Boolean = true,
)
