package app.data.stats

/** A milestone's status against its age range (before, in or after it). */
typealias ProgressStatus = app.baby.records.RangeStatus
