package app.scope

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

/**
 * Semantics of an image that has a content description: the description, read by accessibility
 * services, and the Image role.
 */
class ContentDescriptionSemantics(
    private val contentDescription: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = contentDescription
        receiver.role = Role.Image
    }
}
