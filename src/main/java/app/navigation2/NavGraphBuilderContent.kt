/*
 * Renders the screen for one navigation destination. The kind fixed at construction picks a
 * branch, which gets the Application from the composition, builds or recalls a view model and
 * hands it, with the shared NavHostController, to the screen composable. View models are held with
 * remember, so each lives as long as this destination's composition. The two branches that read a
 * "guid" route argument rebuild theirs when that argument changes.
 */
package app.navigation2

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.alarm.ui.ProfileScreen
import app.baby.ui.ChildEditViewModel
import app.backup.BackupStatusViewModel
import app.backup.BackupViewModel
import app.backup.DataSyncViewModel
import app.screen.WindowThemeHolder
import app.settings.backup.BackgroundBox
import app.settings.backup.LazyListScreen
import app.settings.backup.LoginScreen
import app.settings.backup.SyncScreen
import app.style.TermsNavHost
import app.viewmodel.AppViewModel
import com.obreno.apps.baby.MainActivity

// Content of one navigation destination, selected by kind.
class NavGraphBuilderContent(
    private val navController: NavHostController,
    private val kind: Int,
) {
    /**
     * Called with the destination's animation scope and back stack entry; only the entry's
     * arguments are read, and only by kind 4 and the default branch.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        when (kind) {
            0 -> {
                // Casts the window theme local to MainActivity; this throws if the provided value
                // is any other type.
                val activity = WindowThemeHolder.windowThemeLocal.current as MainActivity
                val context = LocalContext.current.applicationContext as Application
                BackgroundBox(activity, remember { DataSyncViewModel(context) }, 16.dp, navController, {})
            }

            1 -> {
                val context = LocalContext.current.applicationContext as Application
                SyncScreen(remember { BackupViewModel(context) }, navController)
            }

            2 -> {
                val context = LocalContext.current.applicationContext as Application
                LazyListScreen(remember { BackupViewModel(context) }, navController)
            }

            3 -> {
                val context = LocalContext.current.applicationContext as Application
                LoginScreen(remember { BackupStatusViewModel(context) }, navController)
            }

            // The guid comes from the route arguments and is null when absent; remember(guid)
            // creates a fresh view model whenever it changes, and keeps the old one otherwise.
            4 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = entry.arguments?.getString("guid")
                ProfileScreen(remember(guid) { ChildEditViewModel(guid, context) }, navController)
            }

            5 -> {
                // Unlike the other branches, viewModel() is scoped to the nearest
                // ViewModelStoreOwner rather than to the composition.
                val termsViewModel: AppViewModel = viewModel()
                TermsNavHost(navController, termsViewModel)
            }

            6 -> {
                val context = LocalContext.current.applicationContext as Application
                LoginScreen(remember { BackupStatusViewModel(context) }, navController, true)
            }

            // Passes a null guid rather than reading one from the route, along with the same true
            // flag that kind 6 and the default branch pass.
            7 -> {
                val context = LocalContext.current.applicationContext as Application
                ProfileScreen(remember { ChildEditViewModel(null, context) }, navController, true)
            }

            else -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = entry.arguments?.getString("guid")
                ProfileScreen(remember(guid) { ChildEditViewModel(guid, context) }, navController, true)
            }
        }
    }
}
