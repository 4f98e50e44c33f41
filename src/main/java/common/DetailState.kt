package common

/** How the pumping timer's list shows its amounts (the tracker lists' display settings). */
typealias DetailState = app.baby.ui.DisplaySettings
