package app.alarm.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.scope.ColorsLocal
import app.scope.TypographyLocal

/** The feeding summary's totals (app.timer.ui.TotalsSummaryItem): a card and a labelled figure. */
object InfoCard {
    /**
     * The label of [titleRes] with [title] and [subtitle] under it, and [value] in bold; the
     * [average] follows the value when [averageEnabled] (a period longer than a day).
     */
    @Composable
    fun InfoCardContent(titleRes: Int, title: String? = null, subtitle: String? = null, average: String, value: String, averageEnabled: Boolean) =
        InfoCard(
            title = stringResource(titleRes),
            subtitle = listOfNotNull(title, subtitle).joinToString("\n").ifEmpty { null },
            value = if (averageEnabled) "$value · $average" else value,
            selected = true,
        )

    /** The label of [labelRes] over [value] in bold and, when given, [details]. */
    @Composable
    fun InfoItem(labelRes: Int, value: String, details: String? = null) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(labelRes), color = ColorsLocal.current.captionColor)
            Text(value, fontWeight = FontWeight.Bold, style = TypographyLocal.current.titleMedium)
            if (details != null) Text(details, color = ColorsLocal.current.captionColor)
        }
    }
}
