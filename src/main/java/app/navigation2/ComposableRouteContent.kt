package app.navigation2

import C.p_2
import C.t_2
import androidx.navigation.NavHostController as J_2
import android.app.Application
import android.content.Context
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.diary.edit.EditViewModelFactory
import app.screens.DiaryEditScreen
import kotlin.jvm.internal.Lambda
import androidx.compose.animation.AnimatedContentScope as l_2
import C.*

// Route content that shows the diary edit screen with a factory bound to the application.
class ComposableRouteContent(val navController: J_2) : Lambda<Unit>(4), Function4<l_2, androidx.navigation.NavBackStackEntry, p_2?, Int, Unit> {
    override fun invoke(p0: l_2, p1: androidx.navigation.NavBackStackEntry, p2: p_2?, p3: Int) {
        val localContext = LocalContext
        val composer: t_2 = p2 as t_2
        // The application context must be an Application, or the cast throws ClassCastException.
        val context: Context = (composer.k(localContext) as Context).applicationContext as Application
        val application: Application = context as Application
        // A new factory is created on every invoke and bound to the application context, never to
        // the activity.
        val factory: EditViewModelFactory = EditViewModelFactory(application)
        val companion: Modifier.Companion = Modifier
        DiaryEditScreen.Content(navController, factory, companion, composer, 456)
    }
}
