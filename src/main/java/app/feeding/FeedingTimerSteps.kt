package app.feeding

import app.appointment.AppointmentEditViewModel
import feeding.ActivityTimestampUpdater
import feeding.FeedingTimerSaveJob
import feeding.FeedingViewModel
import feeding.runAlert

/* The names under which app.ui.detail.DispatchLambda (cases 2 and 5) calls the feeding timer's steps. */

/** The bottle timer resumes: the running record gets a new start (ActivityTimestampUpdater). */
suspend fun activityTimestampUpdater(viewModel: FeedingViewModel) = ActivityTimestampUpdater(viewModel).update()

/** The bottle timer pauses with its time kept (runAlert). */
suspend fun feedingAlertCoroutine(viewModel: FeedingViewModel) = viewModel.runAlert()

/** The amount after a bottle timer is saved into its record (FeedingTimerSaveJob). */
suspend fun feedingTimerSaveJob(viewModel: AppointmentEditViewModel) = FeedingTimerSaveJob(viewModel).save()
