/*
 * Draws a full-width column centred horizontally, top to bottom: the SpacerHelper handle, the add
 * text in heading style, a 10dp gap and a divider.
 */
package app.appointment2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.scope.AppText
import androidx.compose.material3.Divider
import app.scope.SpacerHelper
import app.scope.TypographyLocal

object EmptyStateContent {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SpacerHelper.Handle()
            // Typography comes from the TypographyLocal composition local, so the heading follows
            // whatever style the surrounding theme provides.
            AppText(stringResource(R.string.text_add), style = TypographyLocal.current.heading)
            Spacer(modifier = Modifier.height(10.dp))
            Divider()
        }
    }
}
