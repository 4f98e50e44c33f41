package app.alarm.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.R
import app.scope.VectorImage

/** Pieces of a list entry. */
object EntryRenderer {
    /** The chevron at the end of a row that opens another screen. */
    @Composable
    fun TrailingContent(modifier: Modifier) {
        VectorImage(ImageVector.vectorResource(R.drawable.ic_chevron_forward_24), null, modifier)
    }
}
