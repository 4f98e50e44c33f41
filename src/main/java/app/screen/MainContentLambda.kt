/*
 * Builds the root Compose UI: a full-size surface in the theme's background colour, showing a
 * screen picked from the subscription view model's state. Broadcast handlers either start a sync
 * on the IO dispatcher or set the state to NEW, and the new state recomposes into another screen.
 * The second state shows the start screen and may ask once for notification permission. The third
 * hosts the navigation graph under a top bar that follows the current route.
 */
package app.screen

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.billing2.ComposeAppState
import app.billing2.SubscriptionViewModel
import app.navigation2.AppTopBar
import app.navigation2.WelcomeNavGraph
import app.profile.PreferenceStore
import app.style.SplashScreen
import app.ui.HttpFunctions
import com.obreno.apps.baby.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

object MainContentLambda {

    @Composable
    fun MainContent(activity: MainActivity) {
        WindowThemeHolder.applyWindowTheme()
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            AppContent(activity)
        }
    }

    @Composable
    fun AppContent(activity: MainActivity) {
        // viewModel() returns the instance held by the composition's store owner, so the state
        // survives recomposition.
        val viewModel = viewModel<SubscriptionViewModel>()
        val uiState by
            viewModel.state.collectAsState()

        // The sync is launched in the view model's scope, so it is not tied to this composable's
        // lifetime.
        HttpFunctions.OnBroadcast("sync") {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.sync()
            }
        }

        HttpFunctions.OnBroadcast("leave-app") {
            viewModel.mutableState.update { it.copy(state = ComposeAppState.NEW) }
        }

        // Screens are chosen by the position of the state in ComposeAppState
        when (uiState.state.ordinal) {
            0 -> SplashScreen.SplashContent()
            1 -> {
                HttpFunctions.StartScreen()
                // Notification permission is requested at runtime only from API 33.
                if (Build.VERSION.SDK_INT >= 33) {
                    val requested = PreferenceStore.getInstance()
                        .getBooleanPreferenceOrDefault(activity, "pref_request_notifications_permission", false)
                    val notGranted = ContextCompat.checkSelfPermission(
                        activity,
                        "android.permission.POST_NOTIFICATIONS",
                    ) != PackageManager.PERMISSION_GRANTED
                    val launchCount = PreferenceStore.getInstance().getIntPreference(activity, "pref_launch_count")
                    // Asks at most once, and only after five or more launches. The flag is stored
                    // before the request, so a launch count of 4 skips and 5 asks unless the
                    // permission is already granted.
                    if (!requested && notGranted && launchCount >= 5) {
                        PreferenceStore.getInstance()
                            .putBooleanPreference(activity, "pref_request_notifications_permission", true)
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf("android.permission.POST_NOTIFICATIONS"),
                            1,
                        )
                    }
                }
            }
            2 -> {
                val navController = rememberNavController()
                val backStackEntry by navController.currentBackStackEntryAsState()
                // Routes with arguments keep only the text before '?', so edit_child?guid=x
                // becomes edit_child and can match ScreenList. With no back stack entry the route
                // is empty.
                var route = backStackEntry?.destination?.route ?: ""
                if (route.contains("?")) {
                    route = route.substring(0, route.indexOf("?"))
                }
                // Unmatched routes, including the empty one, fall back to DefaultDestination.
                val currentScreen = ScreenList.items.firstOrNull { route == it.route } ?: DefaultDestination
                Scaffold(
                    topBar = {
                        AppTopBar(currentScreen, navController.previousBackStackEntry != null, { navController.navigateUp() }, {})
                    },
                    bottomBar = {},
                    content = { innerPadding ->
                        WelcomeNavGraph.buildWelcomeGraph(navController, Modifier.padding(innerPadding))
                    },
                )
            }
            else -> {}
        }
    }
}
