/*
 * Draws a full-width column with a header row and then calls K1_2.b(). The header row shows the
 * temperature subtitle text and a button, with the button's label taken from HeaderButtonLabel.
 * The three parameters are used only to build the button's ClickAction.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.ClickAction
import app.baby.ui2.BabyRecordViewModel
import app.scheduler.heap.HeapScheduler
import androidx.compose.material3.Button as AppButton
import app.scope.AppText
import app.scope.SpacerHelper
import app.scope.TypographyLocal
import app.scope.K1_2
import app.scope.M3_2

/**
 * The parameter names do not match their types: onAction is a HeapScheduler and navigator is a
 * BabyRecordViewModel. All three are handed unchanged to ClickAction.
 */
@Composable
fun ContentColumnComposable(
    onAction: HeapScheduler,
    viewModel: M3_2,
    navigator: BabyRecordViewModel,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SpacerHelper.spacer()
        // SpaceBetween pushes the subtitle to the left edge and the button to the right, inside
        // 16dp of horizontal padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The 8dp end padding keeps a gap between the text and the button when the text grows
            // long enough to reach it.
            AppText(
                text = stringResource(R.string.fragment_temperature_subtitle),
                style = TypographyLocal.current.body,
                modifier = Modifier.padding(end = 8.dp)
            )
            // A new ClickAction is built each time this row recomposes; the literal 8 is passed to
            // it unchanged.
            AppButton(
                onClick = ClickAction(
                    onAction, viewModel, navigator, 8
                ),
                content = HeaderButtonLabel.content
            )
        }
        // This 10dp gap and the K1_2.b() call below are the same as in EmptyStateComposable, so
        // the two layouts line up below their top sections.
        Spacer(modifier = Modifier.height(10.dp))
        K1_2.b()
    }
}
