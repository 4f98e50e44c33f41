package app.baby.ui2

import app.age.Age
import app.baby.records.MilestoneSummary
import app.baby.records.RangedMilestone
import app.baby.records.TitledItem

/**
 * One card of the milestone summary: an age group or a category (group), the child's age, and
 * the counts of its milestones (result, read by the card as summary).
 */
data class MilestoneGroupUiState(
    val age: Age,
    val group: TitledItem?,
    val result: MilestoneSummary?,
) {
    val summary: MilestoneSummary? get() = result

    /** The age group the child is in now (from-month to to-month); a category never is. */
    fun isCurrentGroup(): Boolean =
        group is RangedMilestone && age.months() >= group.fromMonth && age.months() <= group.toMonth
}
