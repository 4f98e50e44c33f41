/*
 * Acts as a composable lambda that uses variant to pick which text field to render with the given
 * text and content callback. The composer and changed arguments are not read.
 */
package app.alarm.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.appointment2.EditorComponents

class ComposableLambdaWrapper(
    val variant: Int,
    private val text: String,
    private val content: (Any?) -> Unit,
) : Function2<Composer?, Int?, Unit> {

    @Composable
    override fun invoke(composer: Composer?, changed: Int?) {
        // Variants 0 to 2 map to fixed fields, and any other value falls through to the secure
        // text field.
        when (variant) {
            0 -> FormSections.nameField(text, content)
            1 -> EntryRenderer.entryField(text, content)
            2 -> EditorComponents.showEditorTextField(text, content)
            else -> EditorComponents.showSecureTextField(text, content)
        }
    }
}
