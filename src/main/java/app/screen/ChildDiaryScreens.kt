package app.screen

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.ActionDispatchLambda

/**
 * An editor as the main screen's top bar shows it: its title and Save, which sends "top-bar-save"
 * to the open editor and goes back half a second later (ActionDispatchLambda's save broadcast).
 */
class EditorScreen(route: String, titleRes: Int) : Screen(route, titleRes, 0) {
    @Composable
    override fun Actions(onAccountClick: () -> Unit, modifier: Modifier, context: Context, onNavigateBack: () -> Unit) {
        TextButton(onClick = ActionDispatchLambda(context, onNavigateBack), modifier) { Text(stringResource(R.string.button_save)) }
    }
}

/** The main graph's child and diary editors (routes less their arguments), which save through the top bar. */
object ChildDiaryScreens {
    val items = listOf(
        EditorScreen("add_child", R.string.menu_profile),
        EditorScreen("edit_child", R.string.menu_profile),
        EditorScreen("diary_entry_add", R.string.tab_memories),
        EditorScreen("diary_entry_edit", R.string.tab_memories),
    )
}
