/*
 * Holds a button's title, subtitle, enabled and expanded flags and four optional content slots,
 * and on invoke passes every one unchanged to Button, so a configured button can be stored and
 * rendered later.
 */
package app.ui.icons

import androidx.compose.runtime.Composable

internal class ButtonWrapper(
    val title: String,
    val subtitle: String,
    val enabled: Boolean,
    val expanded: Boolean,
    val leadingContent: (() -> Unit)?,
    val titleContent: (() -> Unit)?,
    val subtitleContent: (() -> Unit)?,
    val trailingContent: (() -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        Button(
            title = title,
            subtitle = subtitle,
            enabled = enabled,
            expanded = expanded,
            leadingContent = leadingContent,
            titleContent = titleContent,
            subtitleContent = subtitleContent,
            trailingContent = trailingContent,
        )
    }
}
