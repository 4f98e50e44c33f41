package app.pumping

import app.baby.ui.RecordViewModel

/** The pumping editor's delete: the record is stored as removed, then a sync starts (PumpingRecordInitJob). */
suspend fun pumpingRecordInitJob(viewModel: RecordViewModel) = PumpingRecordInitJob(viewModel).run()
