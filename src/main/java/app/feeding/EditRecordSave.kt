package app.feeding

import app.baby.ui.RecordViewModel
import feeding.EditRecordSaveCoroutine

/** The bottle editor's delete: the record is stored as removed, then a sync starts (EditRecordSaveCoroutine). */
suspend fun editRecordSaveCoroutine(viewModel: RecordViewModel) = EditRecordSaveCoroutine(viewModel).run()
