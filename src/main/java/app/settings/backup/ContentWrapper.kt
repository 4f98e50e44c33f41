package app.settings.backup

import androidx.compose.runtime.Composable

/**
 * The fields feed ClickableIconRow in order: type is the label, iconRes the subtitle, label the
 * value and subtitleRes the icon.
 */
internal class ContentWrapper(private val type: Int, private val iconRes: Int?, private val label: String?, private val subtitleRes: Int?, private val content: () -> Unit) {

    @Composable
    operator fun invoke() {
        ClickableIconRow(type, iconRes, label, subtitleRes, onClick = content)
    }
}
