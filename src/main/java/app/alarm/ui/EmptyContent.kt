package app.alarm.ui

import androidx.compose.runtime.Composable

/**
 * Emits nothing.
 */
@Composable
fun EmptyContent() {
}
