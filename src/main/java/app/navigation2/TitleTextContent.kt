/*
 * Shows the title string resource of the given AccountData as a single line of text, cutting
 * longer titles off with an ellipsis.
 */
package app.navigation2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.screen.AccountData

class TitleTextContent(
    private val accountData: AccountData
) {
    @Composable
    operator fun invoke() {
        val resource = stringResource(accountData.title)
        Text(
            text = resource,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

    }
}
