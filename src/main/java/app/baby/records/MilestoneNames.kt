package app.baby.records


/*
 * The milestone model under the names its callers use: a milestone's record is the
 * DevelopmentalRecord (its milestone id is the record's sequence, column milestoneId), a group's
 * items are TitledItem's getItems.
 */
typealias MilestoneRecord = DevelopmentalRecord

var DevelopmentalRecord.milestoneId: Int
    get() = sequence
    set(value) { sequence = value }

val TitledItem.items: ArrayList<*> get() = getItems()
