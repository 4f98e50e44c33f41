package app.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

object WindowThemeHolder {

    /**
     * Has no usable default, so every read needs an ancestor provider, as ScreenContent supplies.
     */
    val windowThemeLocal = staticCompositionLocalOf(LocalActivityDefault)

    @Composable
    fun applyWindowTheme() {
        val systemBars = rememberSystemUiController()

        // Runs after every successful composition; bars stay black, with light icons under every
        // system theme.
        SideEffect {
            systemBars.setSystemBarsColor(color = Color.Black, darkIcons = false)
        }
    }
}
