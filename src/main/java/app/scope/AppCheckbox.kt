package app.scope

import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * An icon button that shows whether it is [checked] (material3's IconToggleButton); a tap calls
 * [onClick]. [description], where given, is read by accessibility services.
 */
@Composable
fun AppCheckbox(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    description: String? = null,
    content: @Composable () -> Unit,
) = IconToggleButton(
    checked = checked,
    onCheckedChange = { onClick() },
    modifier = if (description != null) modifier.semantics { contentDescription = description } else modifier,
    content = content,
)
