package app.options

import androidx.compose.runtime.Composable
import app.settings.backup.ClickableIconRow

/** The settings rows: the list's row (ClickableIconRow) under the name the list headers call it by. */
object OptionRows {
    @Composable
    fun OptionRow(labelRes: Int, subtitleRes: Int?, value: String?, iconRes: Int?, onClick: () -> Unit) =
        ClickableIconRow(labelRes, subtitleRes, value, iconRes, onClick)
}

/** A row's click that does nothing. */
object OptionCallbacks {
    val none: () -> Unit = {}
}
