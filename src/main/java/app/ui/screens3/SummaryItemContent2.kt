/*
 * Renders the total item of the editor list: a bold heading above an S_2.b element whose content
 * shows the record's duration. The duration is read from the edit state and formatted with
 * AppUtils.formatDuration in TOTALS mode during composition, so the label follows state changes. A
 * click runs FlagToggleAction kind 1, which calls toggleVisibility on the model.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.baby.ui.CurrentScreenState
import app.util.TotalsKind
import app.pumping.PumpingRecordEditUIState
import app.util.AppUtils
import app.screens2.OutlinedButtonContent
import app.scope.S_2

class SummaryItemContent2(private val stateHolder: State<PumpingRecordEditUIState>, private val model: CurrentScreenState) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.label_total),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                val volumeText = AppUtils.formatDuration(
                    stateHolder.value.duration,
                    TotalsKind.TOTALS
                )
                // weight(1f) lets this element take the width the row has left. The content lambda
                // calls OutlinedButtonContent with the formatted duration and passes its own
                // receiver scope on to it.
                S_2.b(
                    onClick = FlagToggleAction(1, model),
                    modifier = Modifier.weight(1f),
                    content = { OutlinedButtonContent(volumeText, 5)(this) }
                )

            }
        }
    }
}
