package moodscreens

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.appointment.AppointmentEditViewModel

/** The mood editor as its routes (mood_tracker_add_record, mood_tracker_edit_record?guid=) call it: app.screens3.timerScreen. */
@Composable
fun timerScreen(navController: NavController, appointmentEditViewModel: AppointmentEditViewModel) =
    app.screens3.timerScreen(appointmentEditViewModel, navController)
