package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The welcome flow's pending step: a progress indicator while [onLoaded] runs once, which moves
 * the launch on (in the welcome flow it records that the paywall was left).
 */
@Composable
fun LoadingScreen(onLoaded: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
    LaunchedEffect(Unit) { onLoaded() }
}
