package app.feeding

import feeding.BottleFeedingSyncCoroutine
import feeding.BottleFeedingViewModel

/** The solid-food editor's save: the form goes into the record, which is stored, then a sync starts. */
suspend fun bottleFeedingSaveCoroutine(viewModel: BottleFeedingViewModel) = BottleFeedingSyncCoroutine(viewModel).run()
