package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.navigation.RouteNavigationAction
import app.navigation2.AppTopBar
import app.screen.SaveScreen
import app.screen.SaveScreens
import app.screen.ScreenList
import app.navigation2.NavigationBarHost
import app.navigation2.ScaffoldPaddingContent

/**
 * Composables of the app's root: the local-broadcast listener and the main screen.
 */
object HttpFunctions {
    /**
     * A top-bar button's action: the top bar sends [key] as a local broadcast (e.g. "top-bar-save"),
     * and [onClick] runs for each one while the screen is shown.
     */
    @Composable
    fun topBarButton(key: String, onClick: () -> Unit) = OnBroadcast(key, onClick)

    /**
     * Calls [onReceive] for every local broadcast of [action] while this is in the composition.
     */
    @Composable
    fun OnBroadcast(action: String, onReceive: () -> Unit) {
        val context = LocalContext.current
        val currentOnReceive by rememberUpdatedState(onReceive)
        DisposableEffect(context, action) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    currentOnReceive()
                }
            }
            val manager = LocalBroadcastManager.getInstance(context)
            manager.registerReceiver(receiver, IntentFilter(action))
            onDispose { manager.unregisterReceiver(receiver) }
        }
    }

    /**
     * The main screen of an existing account: the main NavHost (app.navigation2.showHome, whose
     * graph is NavGraphLambda(host, 2)) between the top bar (AppTopBar) and the bottom bar
     * (NavigationBarHost).
     */
    @Composable
    fun StartScreen() {
        val navController = rememberNavController()
        // The home tab's badge flag (TabIconContent).
        val homeBadge = remember { mutableStateOf(false) }
        // The top bar: on a tab, the current child's chip, which opens the child switcher
        // (change_child), and the settings button; on an editor, back and Save.
        val route = navController.currentBackStackEntryAsState().value?.destination?.route?.substringBefore("?")
        val screen = (ScreenList.items + SaveScreens.items).firstOrNull { it.route == route }
        Scaffold(
            topBar = {
                if (screen != null) {
                    // On an editor the bar goes back (after Save); on a tab its settings button opens the settings.
                    val onNavigate: () -> Unit = if (screen is SaveScreen) { { navController.navigateUp() } } else { { navController.navigate("settings") } }
                    AppTopBar(screen, screen is SaveScreen, onNavigate, { RouteNavigationAction(navController, 2)() })
                }
            },
            bottomBar = { NavigationBarHost(navController, homeBadge)() },
        ) { ScaffoldPaddingContent(navController)(it) }
    }
}
