/*
 * Returns a composable that shows one button inset 12dp from the start. A click runs
 * DispatchLambda with selector 5, the view model and onAction. The button's label comes from
 * GrowthDao.buttonContent.
 */
package app.timer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentEditViewModel
import androidx.compose.material3.Button as AppButton
import app.ui.detail.DispatchLambda

fun PaddedListContent(
    viewModel: AppointmentEditViewModel,
    onAction: ProfileInfo
): @Composable () -> Unit = {
    AppButton(
        onClick = DispatchLambda(5, viewModel, onAction),
        modifier = Modifier.padding(start = 12.dp),
        content = GrowthDao.buttonContent
    )
}
