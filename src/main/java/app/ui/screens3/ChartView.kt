package app.ui.screens3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** The pumping editor's shared button content: the delete button's label (ScreenContent's Card). */
object ChartView {
    val buttonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.delete)) }
}
