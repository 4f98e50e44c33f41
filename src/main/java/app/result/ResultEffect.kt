package app.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Runs [onResult] with [key] once when the screen enters composition, and again only when [key]
 * changes (the tracker screen's first sync under the "sync" key).
 */
@Composable
fun ResultEffect(key: String, onResult: suspend (String) -> Unit) {
    LaunchedEffect(key) { onResult(key) }
}
