package app.alarm.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.info.TitledInfoRow

class ComposableTextLambda(
    val variant: Int,
    private val label: String,
    private val value: String,
    val count: Int,
) : Function2<Composer?, Int?, Unit> {

    @Composable
    override fun invoke(composer: Composer?, changed: Int?) {
        // Only variant 0 renders a date header. Every other value shows a titled row with the same
        // label and value.
        when (variant) {
            0 -> DateHeader(label, value)
            else -> TitledInfoRow(
                title = label,
                value = value,
            )
        }
    }
}
