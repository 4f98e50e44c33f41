package app.alarm.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The label of the duration dialog's confirm button (PaddedActionContent): "OK". */
object ActionButtonLabels {
    val content: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ok)) }
}
