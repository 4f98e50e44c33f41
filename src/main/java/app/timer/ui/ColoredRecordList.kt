package app.timer.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.graphics.Typeface
import U3.ChartUIState
import V4.ComponentShapes
import V4.MarkerRenderer
import app.ui3.ChartDefaults
import app.util.AppUtils
import app.coroutine.NetworkUtils
import app.collection.s
import app.support.SharedHelpers
import x4.ModifierRenderer2
import E5.TypeLookup
import A4.ComposeStyles

@Composable
fun ColoredRecordList(
    state: ChartUIState,
    colors: List<Color>
) {
    val columns = AppUtils.currentChartStyle().columnChart.columns
    // Rebuild the column components with a fixed 16f thickness, keeping color and shape
    val markers = remember(columns) {
        columns.map { column ->
            MarkerRenderer(column.color, 16f, column.shape)
        }
    }
    val chartState = s(markers)
    // Reads indexes 0 to 2, so state.series must hold at least three series or this throws.
    val model = TypeLookup.modelOf(state.series[0], state.series[1], state.series[2])

    val bgSize = ChartDefaults.startAxis()
    val xRenderer = ChartDefaults.bottomAxis(state)
    val trendRenderer = NetworkUtils.rememberScrollSpec()

    val headers = colors.mapIndexed { index, color ->
        val header = ComposeStyles.shapeComponent(ComponentShapes.legendShape, color)
        val numberStyle = ComposeStyles.textComponent(
            AppUtils.currentChartStyle().axis.labelColor,
            12.sp,
            typeface = Typeface.DEFAULT_BOLD
        )
        // Only the first three colors get labels. Any further color gets the empty string
        // resource, and fewer than three colors leaves labels unused.
        val textRes = when (index) {
            0 -> R.string.totalActivity
            1 -> R.string.totalBottle
            2 -> R.string.totalDiaper
            else -> R.string.empty
        }
        TypeLookup.legendItem(header, numberStyle, stringResource(textRes))
    }

    ModifierRenderer2.Chart(
        chartState = chartState,
        model = model,
        modifier = Modifier.fillMaxSize().padding(16.dp),
        bgSize = bgSize,
        xRenderer = xRenderer,
        dotRenderer = TypeLookup.legend(
            items = headers,
            width = 8.dp,
            height = 10.dp,
            spacing = 4.dp,
            rendererConfig = SharedHelpers.dimensions(8.dp)
        ),
        trendRenderer = trendRenderer
    )

}
