/*
 * Returns a composable lambda instead of being composable, so callers can build it outside
 * composition and invoke it later. The background is applied before the paddings, so the theme
 * colour also fills the inset and bottom margin area. The 64 dp adds to the bottom inset: a 24 dp
 * inset leaves 88 dp.
 */
package app.settings.backup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * Full-size surface on the theme background, kept inside the safe drawing insets and 64 dp clear of the bottom.
 */
fun safeDrawingBox(content: () -> Unit): @Composable () -> Unit = {
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(WindowInsets.safeDrawing.asPaddingValues())
            .padding(bottom = 64.dp),
        shape = RectangleShape
    ) {
        // The captured content is forwarded without being called here.
        SafeDrawingBoxContent(content)
    }
}
