/*
 * Renders the volume details item of the editor list: a bold heading above a VolumeSettingsContent
 * block. The class holds the edit state, the detail state and the model. Its invoke reads both
 * states during composition, so the item recomposes when either one changes. Each input of the
 * settings block reaches the model through its own callback object: four VolumeActionHandler kinds
 * and two FlagToggleAction kinds.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import app.pumping.PumpingDetailUIState
import app.pumping.PumpingRecordEditUIState

class DetailsItemContent(
    val stateHolder: State<PumpingRecordEditUIState>,
    val itemHolder: State<PumpingDetailUIState>,
    val model: CurrentScreenState
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Takes the edit state's isNew flag, which becomes the first argument of
        // VolumeSettingsContent; reading it here keeps the block in step when that flag changes.
        val isNull = stateHolder.value.isNew
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.text_pumping_details),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            // FlagToggleAction kinds 2 and 3 flip isLeftUsed and isRightUsed on the model's
            // dataSource, and VolumeActionHandler kinds 4 to 7 also go to the model.
            VolumeSettingsContent(
                isNull,
                itemHolder.value,
                false,
                VolumeActionHandler(4, model),
                VolumeActionHandler(5, model),
                VolumeActionHandler(6, model),
                VolumeActionHandler(7, model),
                FlagToggleAction(2, model),
                FlagToggleAction(3, model)
            )
        }
    }
}
