package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the editors' text fields. */
object EditorIcons {
    /** The leading icon of an editor's text field. */
    fun fieldIcon(): ImageVector = Icons.Filled.Edit
}
