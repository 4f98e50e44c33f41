/*
 * Renders one of three editor decorations chosen by kind: 0 shows the editor label text, while 1
 * and 2 both draw the same field icon with the same content description. The companion holds one
 * shared instance per kind for the editor text fields; any other kind renders nothing.
 */
package app.appointment2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.icons.EditorIcons
import app.scope.AppText
import app.scope.VectorImage

internal class EditorLambda(
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> AppText(stringResource(R.string.editor_label))
            1 -> VectorImage(
                imageVector = EditorIcons.fieldIcon(),
                contentDescription = stringResource(R.string.editor_icon_description),
            )
            2 -> VectorImage(
                imageVector = EditorIcons.fieldIcon(),
                contentDescription = stringResource(R.string.editor_icon_description),
            )
        }
    }

    companion object {
        val TEXT_LAMBDA = EditorLambda(0)
        val ICON_LAMBDA = EditorLambda(1)
        val ICON_LAMBDA_ALT = EditorLambda(2)
    }
}
