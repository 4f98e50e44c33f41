/*
 * Keeps the date bar's two arrow icons as stored composable slots; neither icon sets a content
 * description.
 */
package app.alarm.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** The arrows of the date bar's previous and next buttons (DateRangeScreen). */
object DateNavigationIcons {
    /**
     * AutoMirrored icons flip in right-to-left layouts, so previous still points backwards.
     */
    val previous: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null) }

    val next: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) }
}
