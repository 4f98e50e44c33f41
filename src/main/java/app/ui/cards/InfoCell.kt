/*
 * Shows one figure as a centred two-line column: the value, then its caption. It keeps no state.
 */
package app.ui.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal

/** One figure of a summary's row: [value] in bold over the caption [label] (a string id). */
@Composable
fun InfoCell(label: Int, value: String) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // label must be a string resource id, because stringResource looks it up. The caption
        // colour comes from ColorsLocal, so it follows whatever the enclosing composition
        // provides.
        Text(stringResource(label), color = ColorsLocal.current.captionColor, textAlign = TextAlign.Center)
    }
}
