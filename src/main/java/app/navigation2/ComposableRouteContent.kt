/*
 * Renders the diary edit route. invoke gets the Application from the composition's context and
 * builds an EditViewModelFactory from it. It passes that factory, the held navController and the
 * bare Modifier to DiaryEditScreen.Content, and reads neither the animation scope nor the back
 * stack entry.
 */
package app.navigation2

import androidx.navigation.NavHostController as J_2
import android.app.Application
import android.content.Context
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.diary.edit.EditViewModelFactory
import app.screens.DiaryEditScreen
import androidx.compose.animation.AnimatedContentScope as l_2
import androidx.compose.runtime.Composable

// Route content that shows the diary edit screen with a factory bound to the application.
class ComposableRouteContent(val navController: J_2) {
    @Composable
    operator fun invoke(p0: l_2, p1: androidx.navigation.NavBackStackEntry) {
        val context: Context = LocalContext.current.applicationContext as Application
        val application: Application = context as Application
        val factory: EditViewModelFactory = EditViewModelFactory(application)
        val companion: Modifier.Companion = Modifier
        DiaryEditScreen.Content(navController, factory, companion)
    }
}
