package app.pumping

import android.app.Application
import app.baby.feeding.PumpingRecord
import app.baby.ui.RecordViewModel

/*
 * The names under which the pumping timer's continuations and the tracker's shared action
 * dispatcher (app.ui.detail.DispatchLambda, cases 14 and 16) call the timer's steps.
 */

/** The record changed on this device: stamped and queued for the next sync. */
fun PumpingRecord.markChanged() = touch()

/** The application, for the sync that follows each step. */
val PumpingViewModel.application: Application get() = getApplication()

suspend fun pausePumpingContinuation(viewModel: PumpingViewModel) = viewModel.pausePumping()

suspend fun resumePumpingContinuation(viewModel: PumpingViewModel) = viewModel.resumePumping()

/** The amount dialog after a finished session saves its form into the session (ApplyFormToRecord). */
suspend fun timerActionCoroutine(viewModel: RecordViewModel) = ApplyFormToRecord(viewModel)()
