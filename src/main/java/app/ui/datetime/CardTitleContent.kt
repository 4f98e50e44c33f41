/*
 * Shows the screen's current error message as bold text in the theme's error colour, with 16 dp
 * padding, inside a column such as the error card in DetailScreen.
 */
package app.ui.datetime

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.sleep.SleepRecordEditUIState

/**
 * The error message is force-unwrapped, so callers must only compose this while errorMessage is
 * non-null; otherwise it throws.
 */
@Composable
fun ColumnScope.CardTitleContent(uiState: State<SleepRecordEditUIState>) = Text(
    text = stringResource(uiState.value.errorMessage!!),
    modifier = Modifier.padding(16.dp),
    fontWeight = FontWeight.Bold,
    color = MaterialTheme.colorScheme.error
)
