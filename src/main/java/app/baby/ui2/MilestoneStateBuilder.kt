/*
 * Turns the milestone list and the child's developmental records into per-milestone display
 * states, sorted by name. A milestone is completed when a record's sequence equals its id, and its
 * date, notes and completion age come from that record. buildResult passes the same inputs to
 * classifyMilestones instead.
 */
package app.baby.ui2

import app.database.Child
import app.baby.records.DevelopmentalRecord
import app.baby.records.Milestone
import app.baby.records.RangeStatus
import app.collection.classifyMilestones
import java.time.LocalDate

internal class MilestoneStateBuilder(
    private val viewModel: MilestoneReviewViewModel
) {

    fun buildStates(
        child: Child?,
        records: List<DevelopmentalRecord>
    ): List<DevelopmentMilestoneUIState> {
        if (child == null) return emptyList()

        val childAge = child.currentAge()
        val milestones: List<Milestone> = viewModel.milestoneSource.get()

        return milestones.map { milestone ->
            val recordItem = records.firstOrNull { record -> record.sequence == milestone.id }
            val isCompleted = recordItem != null

            val completedDate = recordItem?.date?.toLocalDate()
            val notes = recordItem?.notes
            val completedAge = recordItem?.date?.toLocalDate()?.let { date ->
                child.ageOn(date, forCorrectedAge = false)
            }

            // A completed milestone is classified by corrected age on its completion date, or on
            // today if the record has no date. With no records at all, open milestones are NONE.
            // Otherwise an open milestone is LATE once the child's current age in months exceeds
            // the age group's toMonth, so 10 months against toMonth 9 gives LATE.
            val rangeStatus = when {
                isCompleted -> {
                    milestone
                        .findByAgeGroup()
                        .classify(child.ageOn(completedDate ?: LocalDate.now(), forCorrectedAge = true))
                }

                records.isEmpty() -> RangeStatus.NONE

                else -> {
                    milestone.findByAgeGroup().let { ageRange ->
                        if (childAge.toMonths() > ageRange.toMonth) {
                            RangeStatus.LATE
                        } else {
                            RangeStatus.NONE
                        }
                    }
                }
            }

            DevelopmentMilestoneUIState(
                milestone = milestone,
                isCompleted = isCompleted,
                notes = notes,
                date = completedDate,
                age = completedAge,
                status = rangeStatus
            )
        }.sortedBy { it.milestone.name() }
    }

    fun buildResult(
        child: Child?,
        records: List<DevelopmentalRecord>
    ) = classifyMilestones(viewModel.milestoneSource.get(), records, child)
}
