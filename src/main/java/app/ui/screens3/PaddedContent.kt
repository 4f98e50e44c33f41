/*
 * Shows a start-padded button that clears the appointment's volume field and then triggers the
 * navigation event.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentEditViewModel

@Composable
private fun PaddedContent(
    viewModel: AppointmentEditViewModel,
    navigation: NavigationEvent,
) {
            // onFieldCleared runs before navigation.invoke, so on each tap the clear is requested
            // first.
            Button(

                onClick = {
                    viewModel.onFieldCleared(AppointmentFieldKey.VOLUME)
                    navigation.invoke()
                },
                modifier = Modifier.padding(start = 12.dp),
            ) {

            }
}
