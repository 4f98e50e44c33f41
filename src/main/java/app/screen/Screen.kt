package app.screen

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.navigation2.TopAppBarContent

/**
 * A destination as the top bar and the bottom bar show it: its route, title and tab icon. As the
 * top bar reads it (AccountData), a tab shows the current child's chip and the settings button.
 */
open class Screen(val route: String, val titleRes: Int, val iconRes: Int) : AccountData {
    override val endpoint: String get() = route
    override val title: Int get() = titleRes
    override fun getHasAccount(): Boolean = true
    override fun getIsSignedIn(): Boolean = true
    override fun isLocked(): Boolean = false
    override fun allowsBackPress(): Boolean = true

    @Composable
    open fun Title() {
        Text(stringResource(titleRes))
    }

    /** A back arrow while there is somewhere to go back to. */
    @Composable
    open fun NavigationIcon(canNavigateBack: Boolean, onNavigateBack: () -> Unit) {
        if (canNavigateBack) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.content_description_back))
            }
        }
    }

    /**
     * The main tabs show the current child, which opens the child switcher, and the settings
     * button; on a tab the top bar's [onNavigateBack] opens the settings (HttpFunctions.StartScreen).
     */
    @Composable
    open fun Actions(onAccountClick: () -> Unit, modifier: Modifier, context: Context, onNavigateBack: () -> Unit) {
        TopAppBarContent(this, onAccountClick, modifier, context, onNavigateBack)()
    }
}

/**
 * The five tabs of the bottom bar.
 */
object ScreenDefaults {
    val Home = Screen("home", R.string.tab_home, R.drawable.ic_home)
    val Memories = Screen("memories", R.string.tab_memories, R.drawable.ic_tab_memories)
    val Health = Screen("health", R.string.tab_health, R.drawable.ic_tab_health)
    val Tools = Screen("tools", R.string.tab_tools, R.drawable.ic_tab_tools)
    val More = Screen("more", R.string.tab_more, R.drawable.ic_tab_more)
}

/**
 * The bottom bar's tabs, in order.
 */
object ScreenList {
    val items = listOf(
        ScreenDefaults.Home,
        ScreenDefaults.Memories,
        ScreenDefaults.Health,
        ScreenDefaults.Tools,
        ScreenDefaults.More,
    )
}

/**
 * Any route that is not a tab, such as the welcome pages: no title and no actions.
 */
object DefaultDestination : Screen("", 0, 0) {
    @Composable
    override fun Title() {}

    @Composable
    override fun Actions(onAccountClick: () -> Unit, modifier: Modifier, context: Context, onNavigateBack: () -> Unit) {}
}
