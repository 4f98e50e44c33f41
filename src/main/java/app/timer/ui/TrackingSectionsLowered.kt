package app.timer.ui

import C.call
import androidx.compose.runtime.Composer
import app.baby.ui.RecordViewModel
import feeding.BottleFeedingEditUIState

/** The bottle editor's start-time section in the compiled form its list items call it: TrackingScreens.StartTimeSection. */
fun TrackingScreens.timeRangeSection(uiState: BottleFeedingEditUIState, viewModel: RecordViewModel, composer: Composer?, changed: Int) =
    composer.call { StartTimeSection(uiState, viewModel) }

/** The bottle editor's notes section in the compiled form: TrackingScreens.NotesSection. */
fun TrackingScreens.notesSection(uiState: BottleFeedingEditUIState, viewModel: RecordViewModel, composer: Composer?, changed: Int) =
    composer.call { NotesSection(uiState, viewModel) }
