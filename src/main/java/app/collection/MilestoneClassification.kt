/*
 * Sorts a child's milestone records by how each falls against its milestone's age group, and
 * counts the results. The first loop classifies every record by the child's age on the record's
 * date. The second looks at milestones with no record and marks one late when another record
 * shares its age group and currentAge().days() exceeds the group's toMonth. In the summary,
 * lateItems carries the EARLY count, earlyItems the COMPLETE count, and totalItems every LATE
 * milestone from both loops.
 */
package app.collection

import app.baby.records.Milestone
import app.baby.records.MilestoneRecord
import app.baby.records.MilestoneSummary
import app.baby.records.RangeStatus
import app.baby.records.items
import app.baby.records.milestoneId
import app.database.Child
import java.time.LocalDate

fun classifyMilestones(
    milestones: List<Milestone>,
    records: List<MilestoneRecord>,
    child: Child,
): MilestoneSummary {
    val groups = records.map { it.milestoneId }
    val items3 = milestones.filter { it.id !in groups }
    val items4 = mutableListOf<Milestone>()
    val items5 = mutableListOf<Milestone>()
    var completed = 0
    var frequencyRange = 0
    var scaleRange = 0
    // A record without a date is classified against today. findMilestoneById throws
    // NoSuchElementException for an unknown id.
    for (record in records) {
        val toLocalDate = record.date?.toLocalDate() ?: LocalDate.now()
        val ageOn = child.ageOn(toLocalDate, true)
        // Each record is classified on its own, so two records of one milestone count twice and
        // add that milestone twice to a list.
        val milestone = findMilestoneById(record.milestoneId)
        when (milestone.findByAgeGroup().classify(ageOn)) {
            RangeStatus.EARLY -> {
                items4.add(milestone)
                frequencyRange++
            }

            RangeStatus.COMPLETE -> scaleRange++
            RangeStatus.LATE -> {
                items5.add(milestone)
                completed++
            }

            else -> Unit
        }
    }
    val days = child.currentAge().days()
    // A milestone with no record of its own can only be counted as late when some record falls in
    // its age group.
    for (milestone in items3) {
        val findByAgeGroup = milestone.findByAgeGroup()
        var count = 0
        for (record in records) {
            // Guards the counter against Int overflow.
            if (findByAgeGroup.items.contains(record.milestoneId) && ++count < 0) throwCountOverflow()
        }
        if (count > 0) {
            val toMonth = findByAgeGroup.toMonth
            if ((if (days > toMonth) RangeStatus.LATE else RangeStatus.NONE) == RangeStatus.LATE) {
                items5.add(milestone)
                completed++
            }
        }
    }
    // For example, records for A (EARLY) and B (LATE), plus an unrecorded C in B's group with days
    // past toMonth, give items 2, lateItems 1, earlyItems 0, totalItems 2 and completedLateItems
    // [B, C].
    return MilestoneSummary(
        items = records.size,
        lateItems = frequencyRange,
        earlyItems = scaleRange,
        totalItems = completed,
        totalMilestones = milestones.size,
        completedEarlyItems = items4,
        completedLateItems = items5
    )
}


/**
 * Searches the static Milestone.milestones list, not the milestones passed to classifyMilestones.
 */
fun findMilestoneById(id: Int): Milestone = Milestone.milestones.first { it.id == id }

fun throwCountOverflow(): Nothing = throw ArithmeticException("Count overflow has happened.")

/** The summary as classifyMilestones names its counts, in the constructor's order. */
fun MilestoneSummary(
    items: Int,
    lateItems: Int,
    earlyItems: Int,
    totalItems: Int,
    totalMilestones: Int,
    completedEarlyItems: List<Milestone>,
    completedLateItems: List<Milestone>,
) = MilestoneSummary(items, lateItems, earlyItems, totalItems, totalMilestones, ArrayList(completedEarlyItems), ArrayList(completedLateItems))
