package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.style.DisclaimerWebView

/**
 * Route contents of the welcome graph that take no view model: the disclaimer page (the content
 * of ComposableRoute's last index, the bundled disclaimer in a web view).
 */
object NavWelcomeScreens {
    val disclaimer: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { DisclaimerWebView() }
}
