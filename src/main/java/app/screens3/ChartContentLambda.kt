package app.screens3

import android.graphics.Typeface
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chart.rememberEdgeSpacing
import app.chart.rememberMoodChartStyle
import app.mood.MoodLevel
import app.filter.ChartUIState

class ChartContentLambda(val uiState: ChartUIState, val colors: List<Color>)
 {
     @Composable
    operator fun invoke() {
        val chartData = m6.k_2.E().b.a
        val view = Modifier.fillMaxSize().padding(all = 16.dp)
        // The last line gets 40 at its first two sides, the first line 40 at its last two.
        val items =
            remember(chartData) { chartData.mapIndexed { index, entry -> V4.b_2(entry.n(), entry.m, V4.f_2.a(if (index == chartData.lastIndex) 40 else 0, if (index == chartData.lastIndex) 40 else 0, if (index == 0) 40 else 0, if (index == 0) 40 else 0)) } }
        val invoke = q5.m_2.s(items)
        // Only series 0 to 4 are passed, so series needs at least five entries or this throws.
        val intsListImpl = E5.a_2.V(arrayOf(this.uiState.series[0], this.uiState.series[1], this.uiState.series[2], this.uiState.series[3], this.uiState.series[4]))
        val moodChartStyle = rememberMoodChartStyle(this.uiState.axisValues())
        val edgeSpacing = rememberEdgeSpacing(this.uiState)
        val scrollState = t5.g_2.E()
        // One legend entry per colour; its index picks the mood level, with "N/A" when fromIndex
        // finds none.
        val legendItems = this.colors.mapIndexed { index, color ->
            val icon = A4.a_2.b(V4.f_2.a, color)
            val maxValue = m6.k_2.E().a
            // Legend labels use 12sp bold text.
            val componentHeight = A4.a_2.c(maxValue.a, 12.sp, 0, null, null, Typeface.DEFAULT_BOLD, null)
            E5.a_2.w0(icon, componentHeight, MoodLevel.fromIndex(index)?.label ?: "N/A")
        }
        x4.f_2.a(invoke, intsListImpl, view, moodChartStyle, edgeSpacing, E5.a_2.v0(legendItems, 8.dp, 10.dp, 4.dp, v2.a_2.m(8.dp)), scrollState)
    }
}
