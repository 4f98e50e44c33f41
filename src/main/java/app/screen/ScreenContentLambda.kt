/*
 * Root composable: it provides the activity through the window-theme composition local, then
 * renders the main content inside AppTheme.
 */
package app.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.theme.AppTheme
import com.obreno.apps.baby.MainActivity

@Composable
fun ScreenContent(activity: MainActivity) {
    CompositionLocalProvider(WindowThemeHolder.windowThemeLocal provides activity) {
        AppTheme(false) {
            MainContentLambda.MainContent(activity)
        }
    }
}
