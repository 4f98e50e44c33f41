/*
 * Fills the screen with the theme background, aligns children top-start, and hands all its inputs
 * to BackgroundBoxContent. The content callback is wrapped rather than passed on directly.
 */
package app.settings.backup

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.backup.DataSyncViewModel
import com.obreno.apps.baby.MainActivity

/**
 * Full-size box on the theme background that hosts the upgrade screen; [content] runs when it is
 * closed.
 */
@Composable
fun BackgroundBox(
    activity: MainActivity,
    viewModel: DataSyncViewModel,
    padding: Dp = 0.dp,
    navController: J_2? = null,
    content: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // remember keyed on content returns the same wrapper lambda across recompositions while
        // the caller passes the same content instance. A new content instance produces a new
        // wrapper, so the call stays current.
        val onContent = remember(content) { { content() } }
        BackgroundBoxContent(activity, viewModel, padding, navController, onContent)
    }
}
