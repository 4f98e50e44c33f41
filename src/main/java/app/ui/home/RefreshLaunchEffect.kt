package app.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * The tracker screens' first sync (`RefreshLauncher("sync") { viewModel.sync() }`): runs [block]
 * once when the screen enters composition, and again only when [key] changes.
 */
@Composable
fun RefreshLauncher(key: String, block: suspend () -> Unit) {
    LaunchedEffect(key) { block() }
}
