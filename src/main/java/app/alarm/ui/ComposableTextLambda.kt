/*
 * Composable lambda that shows label and value as a DateHeader when variant is 0, and as a
 * TitledInfoRow for any other variant. Count is not read here.
 */
package app.alarm.ui

import androidx.compose.runtime.Composable
import app.alarm.ui.DateHeaderBar.DateHeader
import app.ui.screens.TitledInfoRow

class ComposableTextLambda(
    val variant: Int,
    private val label: String,
    private val value: String,
    val count: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (variant) {
            0 -> DateHeader(label, value)
            else -> TitledInfoRow(
                title = label,
                value = value,
            )
        }
    }
}
