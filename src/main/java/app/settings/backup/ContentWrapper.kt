package app.settings.backup

import androidx.compose.runtime.Composable

/**
 * Arguments feed differently named parameters: type goes to icon, iconRes to title, label to
 * subtitle, subtitleRes to value.
 */
internal class ContentWrapper(private val type: Int, private val iconRes: Int?, private val label: String?, private val subtitleRes: Int?, private val content: () -> Unit) {

    @Composable
    operator fun invoke() {
        ClickableIconRow(
            icon = type,
            title = iconRes,
            subtitle = label,
            value = subtitleRes,
            onClick = content
        )
    }
}
