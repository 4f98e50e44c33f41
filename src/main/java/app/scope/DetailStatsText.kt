package app.scope

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * One count of a summary row: the count in bold over the label of annotatedStringResId, and the
 * subtext (an average) after the label, or on its own line when forceNewline is set.
 */
@Composable
fun AppText(annotatedStringResId: Int, count: String, subtext: String?, forceNewline: Boolean) {
    val label = stringResource(annotatedStringResId)
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(count, fontWeight = FontWeight.Bold, style = TypographyLocal.current.headline, textAlign = TextAlign.Center)
        if (subtext == null) {
            Text(label, textAlign = TextAlign.Center)
        } else if (forceNewline) {
            Text(label, textAlign = TextAlign.Center)
            Text(subtext, color = ColorsLocal.current.captionColor, textAlign = TextAlign.Center)
        } else {
            Text("$label ($subtext)", textAlign = TextAlign.Center)
        }
    }
}
