package app.settings.backup

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The settings screens' text-field colours: the field sits on the list's background. */
internal object DefaultFieldColors {
    val colors: TextFieldColors
        @Composable get() = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
        )
}
