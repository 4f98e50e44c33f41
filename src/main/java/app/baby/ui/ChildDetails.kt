package app.baby.ui

/** How the diaper tracker's list shows its rows: the tracker lists' display settings. */
typealias ChildDetails = DisplaySettings
