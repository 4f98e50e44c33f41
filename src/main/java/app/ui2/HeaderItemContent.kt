/*
 * Header item of the diagnosis list, showing a bold title, then a button that toggles the view
 * model's visibility, then the chosen diagnosis name when there is one. The diagnosis is read
 * through a Compose State, so the header recomposes whenever that state changes.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import agenda.DiagnosisRecordEditUIState
import app.appointment.AppointmentEditViewModel
import androidx.compose.material3.Button as c

class HeaderItemContent(

    val stateHolder: MutableState<DiagnosisRecordEditUIState>,

    val viewModel: AppointmentEditViewModel

) {

    /**
     * Declared on LazyItemScope, so it can only be invoked with a lazy list item as receiver.
     */
    @Composable
    operator fun LazyItemScope.invoke() {

        // The Material3 Button, imported as c, gets a DismissAction, so clicking it calls
        // toggleVisible on the view model.
        Column(

            modifier = Modifier.fillMaxWidth(),

            verticalArrangement = Arrangement.spacedBy(6.dp),

            horizontalAlignment = Alignment.Start

        ) {

            // 标题

            Text(

                text = stringResource(R.string.title_diagnosis),

                style =
                    MaterialTheme.typography.bodyLarge,

                fontWeight = FontWeight.Bold

            )

            // 按钮

            c(

                DismissAction(viewModel, 1),

                content =
                    ListHeaderSingletons.buttonContent

            )

            // 当前诊断

            val diagnosis =
                stateHolder.value.diagnosis

            // When no diagnosis is selected, the name line is left out entirely and no 12dp bottom
            // padding is added.
            if (diagnosis != null) {

                Text(

                    text =
                        diagnosis.recordName,

                    modifier =
                        Modifier.padding(bottom = 12.dp)

                )
            }
        }
    }
}
