/*
 * Header for a panel with the same layout as PaddedColumnContent: a centered column with the drag
 * handle, the pages title in the theme's title style, a 10dp gap and a full-width divider.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.scope.AppText
import androidx.compose.material3.Divider
import app.scope.SpacerHelper
import app.scope.TypographyLocal

val StatusColumnContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SpacerHelper.dragHandle()
        // This title has no horizontal padding, so a long title can reach the column edges.
        AppText(
            stringResource(R.string.pages),
            style = TypographyLocal.local.current.titleStyle
        )
        Spacer(Modifier.height(10.dp))
        Divider()
    }
}
