package app.baby.ui2

import app.age.Age
import app.baby.records.DevelopmentalRecord
import app.baby.records.DevelopmentalRecordWithDevice
import app.baby.records.Milestone
import app.baby.records.MilestoneSummary
import app.baby.records.TitledItem
import app.database.Child

/** Whole months of an age (years and months). */
internal fun Age.toMonths(): Int = months()

/** A group's milestone ids (TitledItem.getItems). */
internal fun TitledItem.items(): List<*> = getItems()

/** A group's milestones (TitledItem.getTemplates). */
@Suppress("UNCHECKED_CAST")
internal fun TitledItem.templates(): List<Milestone> = getTemplates() as List<Milestone>

/** The name milestone rows sort by: the title. */
internal fun Milestone.name(): String = title

/** No summary without a current child. */
internal fun classifyMilestones(milestones: List<Milestone>, records: List<DevelopmentalRecord>, child: Child?): MilestoneSummary? =
    child?.let { app.collection.classifyMilestones(milestones, records, it) }

/** No groups without a current child. */
internal fun TrackerGroupBuilder.buildGroups(child: Child?, records: List<DevelopmentalRecordWithDevice>): List<MilestoneGroupUiState> =
    if (child == null) emptyList() else buildGroups(child, records)
