/*
 * Draws a bottom bar whose buttons only forward taps. The order is back, then the title, then
 * edit, info and summary.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.R

/** A screen's bottom bar: back, the title, an edit action, the info text and the summary. */
@Composable
fun ActionBar(title: String, onEdit: () -> Unit, onBack: () -> Unit, onInfo: () -> Any, onSummary: () -> Any) {
    BottomAppBar {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.navigate_up_description))
        }
        // The title takes the weighted space and is cut to one line with an ellipsis, so a long
        // title does not crowd out the icons.
        Text(title, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
        IconButton(onClick = onEdit) { Icon(Icons.Filled.Edit, stringResource(R.string.edit)) }
        // onInfo and onSummary return Any, so each is wrapped in a lambda to fit onClick's () ->
        // Unit, and its result is dropped.
        IconButton(onClick = { onInfo() }) { Icon(Icons.Filled.Info, stringResource(R.string.content_desc_info)) }
        IconButton(onClick = { onSummary() }) { Icon(Icons.Filled.DateRange, stringResource(R.string.summary)) }
    }
}
