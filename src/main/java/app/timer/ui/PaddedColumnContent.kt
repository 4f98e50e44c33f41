/*
 * Header for a panel: a full-width, top-aligned, horizontally centered column that stacks the
 * SpacerHelper drag handle, the cell title in the theme's title style, a 10dp gap and a divider.
 * It uses the same layout as StatusColumnContent.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

val PaddedColumnContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SpacerHelper.dragHandle()
        // Unlike the StatusColumnContent header, this title has 16dp padding on each side, so its
        // text stays clear of the column edges.
        AppText(
            stringResource(R.string.cell),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TypographyLocal.local.current.titleStyle
        )
        // The gap keeps the divider from touching the title.
        Spacer(Modifier.height(10.dp))
        Divider()
    }
}
