package app.growth

import app.baby.ui.DialogState

/*
 * The growth tracker screen (app/compose/content/StatsScreenKt.kt) reads the latest measurement's
 * length and head circumference under these names; the state holds them as height and head.
 */
val LastGrowthRecordState.length: Double? get() = height
val LastGrowthRecordState.lengthChange: Double? get() = heightChange
val LastGrowthRecordState.lengthPercentile: Double? get() = heightPercentile
val LastGrowthRecordState.headCircumference: Double? get() = head
val LastGrowthRecordState.headCircumferenceChange: Double? get() = headChange
val LastGrowthRecordState.headCircumferencePercentile: Double? get() = headPercentile

/** The paywall dialog of a refused add is shown while its state is visible. */
val DialogState.isShown: Boolean get() = isVisible

/** A growth report is being written while its email body is filled in; the bar waits for it. */
val GrowthTrackerUIState.isActive: Boolean get() = emailBody.isNotEmpty()
