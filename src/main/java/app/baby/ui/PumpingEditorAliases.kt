package app.baby.ui

/**
 * The pumping record editor's model (the screen pieces of app.ui.screens3 name it so): the
 * RecordViewModel built for pumping (mode 3), whose uiState holds the PumpingRecordEditUIState and
 * dataSource the PumpingDetailUIState.
 */
typealias CurrentScreenState = RecordViewModel
