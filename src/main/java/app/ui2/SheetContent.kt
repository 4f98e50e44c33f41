/*
 * Builds the top part of the diagnosis bottom sheet. It shows a drag handle, then a row with the
 * title at the start and an action at the end, then a spacer and a divider. The action wraps an
 * OnAddRecord built from the back navigator, the M3_2 value and the view model. The sheet header
 * only forwards those three values and does not use them itself.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.OnAddRecord
import app.appointment.AppointmentEditViewModel
import app.scheduler.heap.BackNavigator
import app.scope.M3_2
import app.scope.a

class SheetContent(

    val onBack: BackNavigator,

    val selectedState: M3_2,

    val viewModel: AppointmentEditViewModel

) {

    /**
     * Opt-in is needed because BottomSheetDefaults.DragHandle is an experimental Material3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {

        Column(

            modifier = Modifier.fillMaxWidth(),

            verticalArrangement = Arrangement.Top,

            horizontalAlignment = Alignment.CenterHorizontally

        ) {

            BottomSheetDefaults.DragHandle()

            // SpaceBetween pushes the title to the start and the action to the end of the
            // 16dp-padded row.
            Row(

                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),

                horizontalArrangement =
                    Arrangement.SpaceBetween,

                verticalAlignment =
                    Alignment.CenterVertically

            ) {

                Text(

                    text =
                        stringResource(R.string.title_diagnosis),

                    modifier =
                        Modifier.padding(end = 8.dp),

                    style =
                        MaterialTheme.typography.titleLarge
                )

                // The OnAddRecord built here receives mode 5 and is passed as the first argument
                // to a, with its content taken from GrowthReferenceData.sheetActionContent.
                a(

                    OnAddRecord(
                        onBack,
                        selectedState,
                        viewModel,
                        5
                    ),

                    content = GrowthReferenceData.sheetActionContent
                )
            }

            // The 10dp spacer keeps the divider from sitting directly under the title row.
            Spacer(
                modifier = Modifier.height(10.dp)
            )

            HorizontalDivider()
        }
    }
}
